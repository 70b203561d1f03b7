/*
 * Splits a '$'-separated reply into fields. Field 0 is the status checked for "ok", and the other
 * getters return fixed positions in the split.
 */
package com.ellazo.ucpid.opp;

import com.ellazo.ucpid.util.CertStatus;

/**
 * @FileName	: OppParser.java
 */
public class OppParser {

	private String response = null;
	private String rep[] = null;
	
	public OppParser(byte opCode, String response) {
		this.response = response;
		parse(opCode);
	}
	
	private void parse(byte opCode) {
		// split drops trailing empty strings, so "ok$name$" yields two fields, and indexes past
		// the end throw; a null response fails here with a NullPointerException.
		rep = response.split("\\$");
	}
	
	public boolean isOk() {
		// The comparison ignores case, so "OK" also counts as success.
		return rep[0].equalsIgnoreCase("ok")?true:false;
	}
	
	public String getErrorMsg() {
		return !rep[0].equalsIgnoreCase("ok")?rep[1]:null;
	}
	
	public String getRealName() {
		return rep[1];
	}
	
	public String getDn() {
		return rep[6];
	}
	
	public String getRegidentNumber() {
		return rep[7];
	}
	
	/**
	 * 기관에서 사용하는 타입의 인증서효력 상태인지 검사한다.
	 */
	public boolean isValidStatus() {
		return CertStatus.isValid(rep[1]);
	}
	
	/**
	 * 인증서 상태값을 반환한다.
	 */
	public String getStatus() {
		return rep[1];
	}
}
