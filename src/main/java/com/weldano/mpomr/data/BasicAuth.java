/*
 * Java side of a native library, loaded once when the class initializes. Each native method
 * returns an int status, and callers then read the auth value or error message through the
 * getters.
 */
package com.weldano.mpomr.data;

import android.content.Context;

public class BasicAuth {
	
	static {
		// Loading at class initialization makes the library available before any native method can
		// be called; a missing library makes class initialization fail.
		System.loadLibrary("BasicAuth");
	}

    private String authValue = null;

	private String url = null;

    private String errmsg = null ;
    
    public Context mContext ;
    
    public String getAuthValue() {
		return authValue;
	}
    
	public String getErrmsg() {
		return errmsg;
	}
    
	public String getUrlValue() {
		return url;
	}

	public void setAuthValue(String authValue) {
		this.authValue = authValue;
	}
	
	
	public native int doProcAuth1ST(String AppKey);
	
	public native int doProcAuth1STSecure(String AppKey);
	
	
	// 인증값 요청하기
	public native int doProcAuth2ND(String APIURL, String AuthChallenge, String svcKey);
		
	// 일반인증값 생성 요청
	public native int  doProcAuth(
			String svcKey, String UniqueID, String resType, String token);

	// 보안인증값 생성 요청
	public native int doProcAuthSecure(
			String svcKey, String UniqueID, String resType, String token);
}
