/*
 * Builds a PKCS#7 message from name=value parameters, either signed only or signed and enveloped
 * for a recipient certificate. Callers first load the signing certificate and private key through
 * an init overload, then add parameters, then call an encode overload. When no digest algorithm
 * was given, init picks one from the certificate's signature algorithm. Encoding joins the
 * parameters with "|", signs or envelopes their bytes, and stores the DER result for getDEREncoded
 * and the PEM text for toString. Exceptions in init and encode are printed, not thrown, so earlier
 * results stay in place.
 */
package com.ellazo.encoder;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.cms.P7Utillities;
import com.sg.welleza.api.cms.SGSignedAndEnvelopedDataGenerator;
import com.sg.welleza.api.cms.SGSignedDataGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PKCS7ParamEncoder {
	private SGCertificate signCert;
	private SGPrivateKey signPri;
	
	String Rvalue;
	
	/**
	 * Empty means not yet chosen; init(cert, key) then fills it from the certificate.
	 */
	String digestAlgorithm = "";
	String strOrgData = "";
	
	byte[] byteCert = null;
	StringBuffer sb = null;

	private byte[] PKCS7DerEncode = null;
	
	private String strPKCS7Data = "";

	List orgList;
	
	static {
		// Runs once when the class loads, so the library is initialized before any certificate,
		// key or generator call in this class.
		SGAPI.init();
	}

	public PKCS7ParamEncoder(){
	}


	public PKCS7ParamEncoder(String algorithm){
		this.digestAlgorithm = algorithm;
	}
		
	public void init(String path, String password){
		// Expects the files signCert.der and signPri.key inside the given directory, joined with
		// the platform file separator.
		init(path+File.separator+"signCert.der",path+File.separator+"signPri.key",password);
	}
	
	public void init(String signCertFilename,String signKeyFilename,String password){
		try {
			init(
				SGCertificateFactory
					.getInstance()
					.generateCertificate(new ByteArrayInputStream(SGFile.readBytes(signCertFilename))),
				SGKeyFactory
					.getInstance()
					.generatePrivate(1, SGFile
					.readBytes(signKeyFilename), password));
		
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}


	public void init(SGCertificate cert, SGPrivateKey key){
		//set cert, key
		this.signCert = cert;
		this.signPri = key;
		
		// Detection runs only when the algorithm is empty, so a value from the String constructor
		// takes precedence over the certificate's own algorithm.
		if (this.digestAlgorithm == "" || this.digestAlgorithm.equals(""))digestAlgorithm_init();		
	}
	
	public void digestAlgorithm_init(){
		// Needs signCert already set, as init(cert, key) does before calling this. SHA1 is the
		// fallback: a name such as "SHA256withRSA" lowercases to contain "sha256with" and selects
		// SHA-256, while a name matching neither pattern keeps SHA1.
		this.digestAlgorithm = "SHA1";
		if(this.signCert.getSigAlgName().toLowerCase().indexOf("sha1with") > -1)this.digestAlgorithm = "SHA1";
		else if(this.signCert.getSigAlgName().toLowerCase().indexOf("sha256with") > -1) this.digestAlgorithm = "SHA-256";
	}
	
	

	public String getCertRandomValue(){

		Rvalue = SGBase64.encode(signPri.getRandom());
		
		return Rvalue;
	}

	
	/****************************************************************
	 addParameter : orgList 추가
	 
	 String name, String value
	 
	 orgList = name=value의 pair
	*****************************************************************/
	public void addParameter(String name, String value) {
		//orgData 만듬
		if(orgList == null)orgList = new ArrayList();

		// Entries keep insertion order and duplicates; neither the name nor the value is escaped.
		orgList.add(name+"="+value);
		
	}
	
	public void addParameters(String name, String[] value){
		//orgData 만듬
		StringBuffer sb = new StringBuffer();
		
	   	// Values are joined with "&" and no trailing separator: {"a","b","c"} becomes "a&b&c",
	   	// which is stored as the single entry name=a&b&c.
	   	for(int xx = 0; xx < value.length; xx++){
	   		sb.append(value[xx]);
	   		if(xx < value.length-1) sb.append("&");	   			   		
	   	}
	   	
	   	String orgListValue = (new StringBuilder()).append(sb).toString();
	   	
	   	//예: dnArr = dnArr1 & dnArr2 & dnArr3
	   	addParameter(name, orgListValue);
	}
	
	/**
	 * Entries are joined with "|" in list order, so the entries "x=1" and "y=2" produce "x=1|y=2".
	 */
	private void setOrgData(List orgList){
		if(sb == null)sb = new StringBuffer();

		  //list orgData into strOrgData
  		for (int y=0; y<orgList.size(); y++) {
  			sb.append(orgList.get(y));
  			if(y < orgList.size()-1) sb.append("|");
  		}    
  		
  		strOrgData = (new StringBuilder()).append(sb).toString();

	}
	
	/*****
	pkcs7(signedData) 형태로 서명한다.
	***/
	public void encode() {
		
		try {
			
			//orgList에 있는 내용을 strOrgData에 순서대로 넣는다.
			setOrgData(orgList);
			
			SGSignedDataGenerator pkcs7 = new SGSignedDataGenerator(
					this.digestAlgorithm);
			pkcs7.init();
			pkcs7.addSignerCertificate(this.signCert, this.signPri);
			// getBytes uses the platform default charset, so non-ASCII parameter values are signed
			// in that encoding.
			pkcs7.update(this.strOrgData.getBytes());
			this.PKCS7DerEncode = pkcs7.getEncoded();
			this.strPKCS7Data = pkcs7.getEncodedString();

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/*****
	pkcs7(signedAndEnvelopedData) 형태로 암호화한다.
	***/
	public void encode(SGCertificate serverCert) {

		try {
			//orgList에 있는 내용을 strOrgData에 순서대로 넣는다.
			setOrgData(orgList);
						
			SGSignedAndEnvelopedDataGenerator pkcs7 = new SGSignedAndEnvelopedDataGenerator(
					"SEED/CBC/PKCS5", this.digestAlgorithm);
			pkcs7.init();
			pkcs7.addRecipient(serverCert);
			pkcs7.addSignerCertificate(this.signCert, this.signPri);
			pkcs7.update(this.strOrgData.getBytes());
			pkcs7.doFinal();
			this.PKCS7DerEncode = pkcs7.getEncoded();
			this.strPKCS7Data = pkcs7.getEncodedString();
						
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
	
	//수신자의 인증서를 Base64 문자열로 받는다.
	public void encode(String serverCert){

		// The recipient certificate arrives as Base64 text; it is decoded to DER bytes, parsed,
		// and passed on to encode(SGCertificate).
		byteCert = SGBase64.decode(serverCert);
		
		try {
			this.encode(
					SGCertificateFactory
					.getInstance()
					.generateCertificate(byteCert)
						);

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	//암호화 데이터를 byte[]로 리턴
	public byte[] getDEREncoded() {
		return this.PKCS7DerEncode;
	}

	//암호화 데이터를 PEM String으로 리턴
	public String toString() {

		// Rebuilds the PEM text from the stored DER on every call and overwrites strPKCS7Data with
		// it.
		this.strPKCS7Data = P7Utillities.toPEM(this.PKCS7DerEncode);		
		
		return this.strPKCS7Data;
	}
	
	/**
	 * Clears the signing credentials; an init overload must run again before the next encode.
	 */
	public void certReSet(){
		this.signCert = null;
		this.signPri = null;
	}
}
