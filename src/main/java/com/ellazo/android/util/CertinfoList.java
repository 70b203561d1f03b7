package com.ellazo.android.util;

import com.sg.welleza.api.asn1.x509.SimpleCertificate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CertinfoList {
	/**
	 * Certificate names are lowercase because doFile lowercases file names before comparing them.
	 * This means "signCert.der" as written by CMPUtil also matches. The key is looked up by its
	 * exact name, as CMPUtil writes it.
	 */
	final String signCertname = "signcert.der";
	final String signKeyname = "signPri.key";
	final String kmCertname = "kmcert.der";
	final String kmKeyname = "kmpri.key";

	// Object
	ArrayList<CertSet> certsetlist = null;
	CertSet selectCertSet = null;
	
	// 인증서 Allow oid 
	ArrayList<String> allowOids = null;
	ArrayList<String> oidPatterns = null;
	
	// Constructor
	public CertinfoList() {
		certsetlist = new ArrayList<CertSet>();
		allowOids = new ArrayList<String>();
		oidPatterns = new ArrayList<String>();
	}
	
	/**
	 * load 함수입니다.
	 */
	public void load() {
		String basepath = "/sdcard/NPKI/";
		load(basepath);
	}	
	
	/**
	 * load 함수입니다.
	 * @param basepath
	 * 인증서 저장소 설정 
	 */
	public void load(String basepath) {
		String[] basepathlist = {basepath};
		load(basepathlist);
	}
	
	
	/**
	 * load 함수입니다.
	 * @param basepathlist
	 * 인증서 저장소 설정 -다중
	 */
	public void load(String[] basepathlist) {
		for (int i = 0; i < basepathlist.length; i++) {
			File f = new File(basepathlist[i]);
			
			// 재귀함수 호출 
			doDir(f,signCertname,-1);
		}
	}
	
	/**
	 * setAllowOid 함수입니다.
	 * @param oids
	 * 원하는 OID만 OID로 설정 
	 */
	public void setAllowOid(String oids) {
		allowOids.add(oids);
	}
	
	/**
	 * setAllowOid 함수입니다.
	 * @param oids
	 * 원하는 OID만 OID로 설정 - 다중 
	 */
	public void setAllowOid(String[] oids) {
		allowOids.addAll(Arrays.asList(oids));
	}
	
	/**
	 * setAllowOidPattern 함수입니다.
	 * @param oidpattern
	 * 원하는 OID는 ...=OID
	 */
	public void setAllowOidPattern(String oidpattern) {
		oidPatterns.add(oidpattern);
	}	
	
	/**
	 * setAllowOidPattern 함수입니다.
	 * @param oidpattern
	 * 원하는 OID는 ...=OID - 다중
	 */
	public void setAllowOidPattern(String[] oidpattern) {
		oidPatterns.addAll(Arrays.asList(oidpattern));
	}
	
	/**
	 * getSearchCert 함수입니다.
	 * @param index
	 * 선택된 인증서의 ArrayList index
	 */
	public CertSet getSearchCert(int index) {
		// An index outside the list throws IndexOutOfBoundsException. A valid index also becomes
		// the selection returned by getCert().
		selectCertSet = certsetlist.get(index);
		return selectCertSet;
	}
	
	/**
	 * getCert 함수입니다.
	 * 선택된 인증서 개체 리턴
	 */
	public CertSet getCert() {
		return selectCertSet;
	}
	
	/**
	 * getCertSetList 함수입니다.
	 * 현재 Device에 있는 인증서 목록을 리턴합니다.
	 */
	public ArrayList<CertSet> getCertSetList() {
		return certsetlist;
	}
	
	/**
	 * clear 함수입니다.
	 * Object를 초기화 합니다.
	 */
	public void clear() {
		// After clear(), getCertSetList() returns a new empty list.
		certsetlist = new ArrayList<CertSet>();
		selectCertSet = null;
	}
	
	/************************************************************************
	 Private function
	*************************************************************************/
	
	/** Policy OIDs of the certificate; null when it names none or they cannot be read. */
	private static String[] policiesOf(SimpleCertificate cert) {
		try {
			String[] ids = cert.getPolicyIdentifiers();
			return (ids == null || ids.length == 0) ? null : ids;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * isFile 함수입니다
	 * @param f
	 * 파일여부 리턴
	 */
	private boolean isFile(File f) {
		return f.isFile();
	}
	
	private void doDir(File f,String name,int filecount) {
		File[] objects;
		int count = 0; 
		// 파일이 아니면 하위 항목을 재귀적으로 탐색
		if (!isFile(f)){
		  objects = f.listFiles();
		  // listFiles() returns null for unreadable directories and non-directories, which ends
		  // this branch.
		  if (objects == null) return;
		  for ( int i = 0; i<objects.length; i++) {
			  // This is a substring test on the full path, so it also matches folders whose names
			  // contain "der" or "key". doFile then filters by exact file name.
			  if(objects[i].toString().indexOf("der") >-1||objects[i].toString().indexOf("key") >-1) {
				  doFile(objects[i],name,count);
			  }
			  doDir(objects[i],name,count);
			  count++;
		  }
		}
	}
	
	private void doFile(File f,String name,int filecount) {
		
	    	
		if(f.getName().toLowerCase().equals(name)) {
			SimpleCertificate signcertutil=null;
			try {
				signcertutil = new SimpleCertificate(f.getPath());
			} catch (IOException e) {
				// 읽을 수 없는 인증서는 아래에서 건너뜀
			}
			// An unreadable certificate is skipped instead of stopping the scan.
			if (signcertutil == null) {
				return;
			}
			// Only the first policy OID is compared. Certificates without policy OIDs are not
			// listed when filtering.
			String[] poliyoidlist = policiesOf(signcertutil);
			if(allowOids.isEmpty() && oidPatterns.isEmpty()) {
				String certpath = f.getPath().substring(0, f.getPath().lastIndexOf(File.separator));
				String tempsignprikey = certpath+File.separator+signKeyname;
				File tempfile = new File(tempsignprikey);
				// A certificate is listed only when its signing key sits in the same folder.
				if (tempfile.exists())
				{
					CertSet certset = new CertSet();
					certset.setCertPath(certpath+File.separator);		
					certset.setSubjectDN(signcertutil.getSubjectDN());
					certset.setNotAfter(signcertutil.getEndDateString());
					if(poliyoidlist != null) {
						certset.setPolicyOid(poliyoidlist[0]);
					}
					certsetlist.add(certset);
				}			
			}
			else {
				if(poliyoidlist != null) {
					String certpath = f.getPath().substring(0, f.getPath().lastIndexOf(File.separator));
				    
					// oids 
					for (String allowOid : allowOids) {
						if(poliyoidlist[0].equals(allowOid)) {
							String tempsignprikey = certpath+File.separator+signKeyname;
							File tempfile = new File(tempsignprikey);
							if (tempfile.exists())
							{
								CertSet certset = new CertSet();
								certset.setCertPath(certpath+File.separator);		
								certset.setSubjectDN(signcertutil.getSubjectDN());
								certset.setNotAfter(signcertutil.getEndDateString());
								certset.setPolicyOid(poliyoidlist[0]);
								certsetlist.add(certset);
							} 
							// Stops at the first matching allowed OID, so the OID list adds a
							// certificate at most once.
							break;
						}
					}
					// oidPatterns
					for (String pattern : oidPatterns) {
						// A pattern matches if it contains the OID as a substring, or if it is "*"
						// or blank. Each matching pattern adds another entry, on top of any entry
						// already added from the OID list.
						if(pattern.indexOf(poliyoidlist[0])>-1||pattern.trim().equals("*")||pattern.trim().equals("")) {
							String tempsignprikey = certpath+File.separator+signKeyname;
							File tempfile = new File(tempsignprikey);
							if (tempfile.exists())
							{
								CertSet certset = new CertSet();
								certset.setCertPath(certpath+File.separator);		
								certset.setSubjectDN(signcertutil.getSubjectDN());
								certset.setNotAfter(signcertutil.getEndDateString());
								certset.setPolicyOid(poliyoidlist[0]);
								certsetlist.add(certset);
							} 
							break;
						}
					}
				}
			}
		}
	}
}
