package com.ellazo.ucpid.util;

public class BitUtils {
	/**
	 * 8자리 비트열을 바이트로 변경하는 함수
	 * @param s 변환할 비트열
	 * @return 바이트 데이터
	 */
	public static byte toByte(String s) {
		byte ret = 0;
		for(int i = 0; i < 8; i++) {
			// Character 7-i sets bit i, so "10100000" gives 0xA0. Any character other than '1'
			// counts as 0; fewer than eight characters throws StringIndexOutOfBoundsException.
			ret = (byte)((s.charAt(7-i) == '1') ? ret | (1 << i) : ret | 0 << i);
		}
		return ret;
	}
	
	/**
	 * 1바이트 데이터를 비트열 형태로 변환하는 함수
	 * @param b 변환할 바이트 데이터
	 * @return 1바이트 데이터를 비트열 형태로 변환한 데이터
	 */
	public static String toBitString(byte b) {
		StringBuilder sb = new StringBuilder("00000000");
		for(int i = 0; i < 8; i++) {
			// Inverse of toByte; sign extension of a negative byte does not matter because only
			// the low eight bits are tested.
			if(((b >> i) & 1) > 0) {
				sb.setCharAt(7-i, '1');
			}
		}
		String retStr = sb.toString();
		sb.setLength(0);
		
		return retStr;
	}

	/**
	 * 클래스이름과 ASN.1 구조내에 정보를 추가하여 반환하는 함수
	 * @param className 클래스이름
	 * @param asn1 ASN.1 구조내의 정보
	 * @return 클래스이름과 ASN.1 구조내에 정보를 추가된결과 
	 */	
	public static String formatDump(String className, String asn1) {
		return String.format("\n----- %s \n %s", className, asn1);
	}	
}
