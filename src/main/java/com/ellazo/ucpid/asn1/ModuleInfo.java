package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.util.BitUtils;

/**
 * ModuleInfo 클래스 ASN.1 구조에 대하여 정의함
 *  
 */
public final class ModuleInfo extends DERSequence {
	/**
	 * 모듈 이름 
	 */
	private String moduleName = "ACME_UCPID_COMMON";
	/**
	 * 모듈 벤더명 
	 */
	private String moduleVendorName = "ACME";
	/**
	 * 모듈 버전정보
	 */
	private DEREncodable moduleVersion = null;
	/**
	 * 클래스이름
	 */
	private String className = ModuleInfo.class.getName();
	
	/**
	 * 생성자
	 * @param moduleVersion 모듈 버전정보
	 */
	public ModuleInfo(DEREncodable moduleVersion) {
		// The sequence is complete when the constructor returns; name and vendor are fixed, so
		// every instance encodes the same first two strings.
		this.moduleVersion = moduleVersion;
		this.addObject(new DERUTF8String(this.moduleName));
		this.addObject(new DERUTF8String(this.moduleVendorName));
		// moduleVersion is added as given; ClientRequest always passes a new VersionInfo.
		this.addObject(this.moduleVersion);
	}

	/**
	 * ASN.1 구조체의 정보를 문자열 형태로 반환해주는 함수
	 * Override - java.lang.Object
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(BitUtils.formatDump(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n" +
				"\t1.moduleName: %s\n" +
				"\t2.moduleVendorName: %s\n" +
				"\t3.moduleVersion: %s\n",
				this.moduleName, this.moduleVendorName, this.moduleVersion));
		String retStr = sb.toString();
		sb.setLength(0);
		return retStr;
	}
	
}
