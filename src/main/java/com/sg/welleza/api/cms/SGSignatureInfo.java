package com.sg.welleza.api.cms;

import com.sg.welleza.api.key.SGCertificate;

/**
 * SignedData의 SignerInfo의 인증서 정보를 가지고 있는 클래스.
 * 
 * 생성자를 통해 Signed Data의 인증서와 서명시간을 입력받는다.
 *
 */
public class SGSignatureInfo {
	/**
	 * The sign time is kept as the given string, with no parsing or check. Both fields stay null
	 * until set.
	 */
	private String      signTime        = null;
	private SGCertificate sgCertificate = null;
	
	/**
	 * Leaves the certificate and the sign time null.
	 */
	public SGSignatureInfo() {
		
	}
	
	public SGSignatureInfo(SGCertificate sgCertificate, String signTime) {
		this.signTime = signTime;
		this.sgCertificate  = sgCertificate;
	}
	
    /**
     * 서명자 인증서를 SGCertificate의 형태로 리턴한다.
     *
     * @return SGCertificate 인증서
     */
	public SGCertificate getSignCertificate() {
		return sgCertificate;
	}
	
	public void setSignCertificate (SGCertificate sgCertificate) {
		this.sgCertificate = sgCertificate;
	}
	
    /**
     * 서명 시간을 리턴한다.
     *
     * @return String 서명 시간
     */
	public String getSignTime() {
		return signTime;
	}
	
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	
}
