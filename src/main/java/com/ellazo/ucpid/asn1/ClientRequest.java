package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.util.BitUtils;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * ClientRequest 클래스 ASN.1 구조에 대하여 정의함
 *  
 */
public class ClientRequest extends DERSequence {
	/**
	 * 버전 정보
	 */
	private int version = 2;
	/**
	 * 요청에 추가할 난수
	 */
	private byte[] nonce = null;
	/**
	 * 본인확인정보, 본인확인 및 인증서 발급동의 정보
	 */
	private DEREncodable personInfo = null;
	/**
	 * 모듈정보
	 */
	private DEREncodable moduleInfo = null;
	/**
	 * ISP URL 정보
	 */
	private String ispUrlInfo = null;
	/**
	 * 클래스이름
	 */
	private String className = this.getClass().getName();	

	/**
	 * 생성자
	 * @param personInfo 본인확인정보, 본인확인 및 인증서 발급동의 정보
	 * @param ispUrlInfo ISP URL 정보
	 */
	public ClientRequest(DEREncodable personInfo, String ispUrlInfo) {
		// A fresh 20-byte random nonce per request, so two requests with equal personInfo still
		// encode differently.
		this.nonce = new byte[20];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(this.nonce);
		this.personInfo = personInfo;
		// ModuleInfo and VersionInfo hold only fixed values, so every request carries the same
		// module identification.
		this.moduleInfo = new ModuleInfo(new VersionInfo());
		this.ispUrlInfo = ispUrlInfo;
		construct();
	}
	
	/**
	 * ASN.1 구조체를 구성함
	 */
	private void construct() {
		// The add order is the encoded field order: version, nonce, person info, module info, ISP
		// URL; reordering changes the encoding.
		this.addObject(new DERInteger(this.version));
		this.addObject(new DEROctetString(this.nonce));
		this.addObject(this.personInfo);
		this.addObject(this.moduleInfo);
		this.addObject(new DERUTF8String(this.ispUrlInfo));
	}
	
	/**
	 * ASN.1 구조체의 정보를 문자열 형태로 반환해주는 함수
	 * Override - java.lang.Object
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(BitUtils.formatDump(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n" +
				"\t1.version: %d\n" +
				"\t2.nonce: %s\n" +
				"\t3.persionInfo: %s\n" +
				"\t4.moduleInfo: %s\n" +
				"\t5.ispUrlInfo: %s\n",
				this.version, Arrays.toString(this.nonce), this.personInfo, this.moduleInfo, this.ispUrlInfo));
		String retStr = sb.toString();
		sb.setLength(0);
		return retStr;
	}
		
}
