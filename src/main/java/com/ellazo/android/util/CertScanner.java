/*
 * Walks directory trees looking for signing certificate files and records a CertInfo2 for each one
 * whose first policy OID matches the configured lists. scanPath, scanPaths and scanDefault feed
 * root directories to scanDirectory. scanDirectory recurses into every entry and passes candidate
 * files to checkFile. checkFile loads the certificate, reads its policies and appends matches to
 * certInfos, which builds up across scans until read with getCertInfos. If neither allowedPolicies
 * nor policyPatterns holds an entry, no certificate is recorded.
 */
package com.ellazo.android.util;

import android.content.Context;

import com.ellazo.android.vo.StoragePaths;
import com.sg.welleza.api.asn1.x509.SimpleCertificate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/****************************************************
 *
 * 경로를 스캔해서 인증서를 탐색함
 *
 ****************************************************/
public class CertScanner {

    /* 스캔을 수행하는 컨텍스트 객체 */
    Context context = null;
    
    /* 전자서명 인증서, 키 파일명 */
    final String signCertName = "signcert.der";
    final String signKeyName = "signpri.key";
    
    final String kmCertName = "kmcert.der";
    final String kmKeyName = "kmpri.key";
    
    /* 대문자가 섞인 전자서명 인증서, 키 파일명 */
    final String signCertNameIgnoreCase = "signCert.der";
    final String signKeyNameIgnoreCase = "signPri.key";
    
    ArrayList<CertInfo2> certInfos = null;
    
    CertInfo2 currentInfo = null;
    
    // 검색하고자하는 정책이름
    ArrayList<String> allowedPolicies = null;
    
    // 검색하고자하는 정책이름 패턴
    ArrayList<String> policyPatterns = null;
    
    
    public CertScanner() {
        certInfos = new ArrayList<>();
        allowedPolicies = new ArrayList<>();
        policyPatterns = new ArrayList<>();
    }

    /**
     * A file returns at once because isRegularFile is true for it. In a directory, each entry
     * whose path text contains "der" or "key" is checked, then every entry is scanned in turn. A
     * missing or unreadable directory makes listFiles return null and is skipped.
     */
    private void scanDirectory(File dir, String name, int index) {
        if(!isRegularFile(dir)) {
            File[] items = dir.listFiles();

            if( items != null ) { 
                for(int i=0; i<items.length; i++) {
                    if (items[i].toString().indexOf("der") > -1 || items[i].toString().indexOf("key") > -1)
                    {
                        checkFile(items[i], name, i);
                    }
                    scanDirectory(items[i], name, i);
                }
            }
        }
    }
    
    private void checkFile(File file, String name, int index) {
        // Only the file name is lower-cased, so "signCert.der" and "SIGNCERT.DER" both match
        // "signcert.der".
        if(file.getName().toLowerCase().equals(name)) {
            SimpleCertificate cert = null;
                           
            try {
                // An IOException while reading leaves cert null, so the file is skipped below.
                cert = new SimpleCertificate(file.getPath());
            } catch (IOException e) {
                
            }
            
            // 읽을 수 없는 인증서는 건너뜀
            if(cert == null) return;
            
            String[] polices = policiesOf(cert);
            
            if(allowedPolicies == null || policyPatterns == null) {
                String directory = file.getPath().substring(0, file.getPath().lastIndexOf(File.separator));
                String sep = File.separator;
                
                CertInfo2 info = new CertInfo2();
                info.setPath(directory + sep);
                info.setSubjectDN(cert.getSubjectDN());
                info.setEndDate(cert.getEndDateString());
                if(polices != null)
                    info.setPolicy(polices[0]);
                
                certInfos.add(info);
                return;
            }
            
            // A certificate with no readable policy can match neither list.
            if(polices == null) return;
            
            // The containing directory is kept with a trailing separator: ".../user1/signCert.der"
            // gives ".../user1/".
            String directory = file.getPath().substring(0, file.getPath().lastIndexOf(File.separator));

            // An exact match of the first policy OID against allowedPolicies records the
            // certificate.
            for(String e : allowedPolicies) {
                if(polices[0].equals(e)) {

                    String sep = File.separator;
                    
                    CertInfo2 info = new CertInfo2();
                    info.setPath(directory + sep);
                    info.setSubjectDN(cert.getSubjectDN());
                    info.setEndDate(cert.getEndDateString());
                    info.setPolicy(polices[0]);
                    
                    certInfos.add(info);
                    break;
                }
            }
            
            for(String e : policyPatterns) {
                if((e.indexOf(polices[0]) > -1) || 
                   (e.trim().equals("*")) ||
                   (e.trim().equals(""))) {
                    String sep = File.separator;
                    
                    CertInfo2 info = new CertInfo2();
                    info.setPath(directory + sep);
                    info.setSubjectDN(cert.getSubjectDN());
                    info.setEndDate(cert.getEndDateString());
                    info.setPolicy(polices[0]);
                    
                    certInfos.add(info);
                    break;
                }
            }
        }
    }
    
    /** Policy OIDs of the certificate; null when it names none or they cannot be read. */
    private static String[] policiesOf(SimpleCertificate cert) {
        try {
            String[] ids = cert.getPolicyIdentifiers();
            // An empty array is returned as null, so callers can index [0] after one null check.
            return (ids == null || ids.length == 0) ? null : ids;
        } catch (IOException e) {
            return null;
        }
    }

    private boolean isRegularFile(File file) {
        if(file.isFile()) {
            return true;
        }
        else {
            return false;
        }

    }
    
    /**
     * Returns the list field itself, so later scans keep adding to what callers hold.
     */
    public ArrayList<CertInfo2> getCertInfos() {
        return certInfos;
    }
    
    /*
     * scanPath
     *  - 탐색을 수행하는 기준 경로를 명시한다.
     *  - 존재하지 않는 경로를 명시했더라도 Exception이 발생되지는 않지만
     *    아무 동작도 수행되지 않는다.
     */
    public void scanPath(String path) {
        this.scanPaths(new String[] {path});
    }
    
    /**
     * Each path is treated as a root and searched only for the lower-case signing certificate
     * name; results add to those of earlier scans.
     */
    public void scanPaths(String[] paths) {
        for(int i=0; i<paths.length; ++i) {
            File dir = new File(paths[i]);
            scanDirectory(dir, signCertName, -1);
        }
    }
    
    /**
     * Scans the directory that StoragePaths.getNpkiDir returns for the given context.
     */
    public void scanDefault(Context context) {
        this.scanPath(StoragePaths.getNpkiDir(context));
    }
    
    /**
     * checkFile reads the patterns while scanning, so they must be added before a scan starts.
     */
    public void addPolicyPattern(String policyPattern) {
        this.policyPatterns.add(policyPattern);
    }
}
