package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.UcpidException;
import com.ellazo.ucpid.util.BitUtils;

import java.io.ByteArrayInputStream;

/**
 * PersonInfoReq 클래스로 사용자 정의 ASN.1 구조에 대하여 정의함
 *  
 */
public class PersonInfoReq extends DERSequence {
	/**
	 * 사용자 본인확인 방법
	 */
	private String userAgreement = null;
	/**
	 * 사용자 본인확인 및 인증서 발급동의 여부 (비트열로 구성)
	 */
	private String userAgreeInfo = null;
	/**
	 * 클래스 이름
	 */
	private String className = this.getClass().getName();	

	/**
	 * 생성자
	 * @param userAgreement 사용자 본인확인 방법
	 * @param isAgree 사용자 본인확인 및 인증서 발급동의 정보
	 */
	public PersonInfoReq(String userAgreement, String isAgree) {
		this.userAgreement = userAgreement;
		this.userAgreeInfo = isAgree;
		// construct encodes the fields at once, so both must be set before it runs; a null isAgree
		// throws NullPointerException there.
		construct();
	}
	
	/**
	 * 생성자
	 * @param der ASN.1 구조체 데이터
	 * @throws UcpidException 인증서자동발급모듈 처리 과정에서 발생하는 예외처리 클래스
	 */		
	public PersonInfoReq(byte[] der) throws UcpidException {
		doDecode(der);
	}
	
	/**
	 * ASN.1 구조체를 구성함
	 */
	private void construct() {
		this.addObject(new DERUTF8String(this.userAgreement));
		// Pads on the right, e.g. "101" becomes "10100000"; the padded value is stored, so
		// getUserAgreeInfo returns eight characters. Beyond eight, only the first eight are
		// encoded.
		while(this.userAgreeInfo.length() < 8) {
			this.userAgreeInfo += "0";
		}
		byte[] isAgreeArr = new byte[1];
		// All eight flags travel in one byte, first character as the most significant bit.
		isAgreeArr[0] = BitUtils.toByte(this.userAgreeInfo);
		this.addObject(new DERBitString(isAgreeArr));	
	}
	
	/**
	 * ASN.1 구조체를 디코딩하여, 필드별 값을 저장함
	 * @param plain ASN.1 구조체 데이터
	 * @throws UcpidException 인증서자동발급모듈 처리 과정에서 발생하는 예외처리 클래스
	 */
	public void doDecode(byte[] plain) throws UcpidException {
		ASN1InputStream asn1is = null;
		try {
			asn1is = new ASN1InputStream(new ByteArrayInputStream(plain));
			// A top-level object that is not a sequence throws ClassCastException, which the catch
			// below reports as 1002.
			ASN1Sequence asn1seq = (ASN1Sequence)asn1is.readObject();
			if(asn1seq == null) {
				// The 1001 and 1004 exceptions thrown here are caught below and rewrapped as 1002,
				// with the original as cause.
				throw new UcpidException(1001, new Object[] {this.className});
			}
			// Exactly two elements are expected: the UTF8 string, then the bit string.
			if(asn1seq.size() != 2) {
				throw new UcpidException(1004, new Object[] {this.className, 2});
			}
			this.userAgreement = ((DERUTF8String)asn1seq.getObjectAt(0)).getString();
			// Only the first byte is read; an empty bit string throws and ends as 1002.
			this.userAgreeInfo = BitUtils.toBitString(((DERBitString)asn1seq.getObjectAt(1)).getBytes()[0]);
			// The decoded string is already eight characters, so construct adds no padding.
			this.construct();
		}catch(Exception e){
			throw new UcpidException(1002, new Object[] {this.className}, e);			
		}finally{
			if(asn1is != null) {
				try {
					// A failure on close is also reported as 1002 and replaces any exception
					// thrown from the try block.
					asn1is.close();
				} catch (Exception e) {
					throw new UcpidException(1002, new Object[] {this.className}, e);
				}
			}
		}
	}
	
	/**
	 * 클라이언트 모듈에서 사용자 본인확인 및 인증서 발급동의 여부를 참조하기 위한 함수
	 * @return 사용자 본인확인 및 인증서 발급동의 여부
	 */
	public String getUserAgreeInfo() {
		return this.userAgreeInfo;
	}

	/**
	 * 클라이언트 모듈에서 사용자 본인확인 방법을 참조하기 위한 함수
	 * @return 사용자 본인확인 방법
	 */
	public String getUserAgreement() {
		return this.userAgreement;
	}	

	/**
	 * ASN.1 구조체의 정보를 문자열 형태로 반환해주는 함수
	 * Override - java.lang.Object
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(BitUtils.formatDump(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n" +
				"\t1.userAgreement: %s\n" +
				"\t2.isAgree: %s\n",
				this.userAgreement, this.userAgreeInfo));
		String retStr = sb.toString();
		sb.setLength(0);
		return retStr;
	}

}
