package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.util.BitUtils;

/**
 * VersionInfo 클래스 ASN.1 구조에 대하여 정의함
 *  
 */
public final class VersionInfo extends DERSequence {
	/**
	 * 모듈 버전 메이저 번호
	 */
	private int major = 2;
	/**
	 * 모듈 버전 마이너 번호
	 */
	private int minor = 1;
	/**
	 * 모듈 버전 빌드 번호
	 */
	private int build = 1;
	/**
	 * 모듈 버전 개정 번호
	 */
	private int revision = 1;
	/**
	 * 클래스이름
	 */
	private String className = VersionInfo.class.getName();
	
	/**
	 * 생성자
	 */
	public VersionInfo() {
		this.addObject(new DERInteger(this.major));
		this.addObject(new DERInteger(this.minor));
		// build and revision are optional: -1 would leave the element out. With the fixed values
		// here, all four numbers are encoded. Tags 0 and 1 tell the two apart if only one is
		// present.
		if(this.build != -1) {
			this.addObject(new DERTaggedObject(0, new DERInteger(this.build)));
		}
		if(this.revision != -1) {
			this.addObject(new DERTaggedObject(1, new DERInteger(this.revision)));
		}
	}
	
	/**
	 * ASN.1 구조체의 정보를 문자열 형태로 반환해주는 함수
	 * Override - java.lang.Object
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(BitUtils.formatDump(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n" +
				"\t1.major: %d\n" +
				"\t2.minor: %d\n" +
				"\t3.build: %d\n" +
				"\t4.revision: %d\n",
				this.major, this.minor, this.build, this.revision));
		String retStr = sb.toString();
		sb.setLength(0);
		return retStr;
	}
	
}
