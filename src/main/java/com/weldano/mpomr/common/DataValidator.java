/*
 * Validates an MPOMRData send request before it goes out. checkValidData runs its checks in a
 * fixed order and stops at the first failure. On failure it stores a result code and message,
 * which callers read through the getters after a false return. The checks cover the presence of OC
 * and AK, the message size in EUC-KR bytes, the recipient list, a 500-recipient cap for GROUP
 * sends, and finally that no bundle value is null.
 */
package com.weldano.mpomr.common;

import android.util.Log;

import com.weldano.mpomr.data.MPOMRData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class DataValidator
{
    /**
     * These hold the outcome of the last failed check. A true result does not reset them, so they
     * keep whatever an earlier failed call stored, or null.
     */
    private String resultCode;
    private String resultMessage;
    
    /**
     * 전송할 데이터의 유효성 체크를 하는 메소드.
     * API_ID와 APP_KEY, 메시지와 수신자 번호 및 기타 정보의 유효성 체크를 한다.
     
     * @param  data      전송할 데이터
     */
    public boolean checkValidData(MPOMRData data)
    {
    	String oc = data.getString("OC");
    	
    	String ak = data.getString("AK");
    	String message = data.getString("MESSAGE");
    	ArrayList<String> recvMdnList = data.getStringArrayList("RECV_MDN_LIST");
    	
    	// Length is counted in EUC-KR bytes, so 160 Hangul characters at two bytes each make 320
    	// bytes, the SMS limit. If the encoding were unsupported the length stays 0, and an SMS
    	// request then fails as having no message.
    	int message_length = 0;
    	if(message != null) {
        	try {
    			message_length = message.getBytes("EUC-KR").length;
    		} catch (UnsupportedEncodingException e) {}
    	}
    	
    	// The null check must come first, because the length and indexOf calls below would throw
    	// on a null OC or AK.
    	if(oc == null || ak == null) {
    		setResultCode("2100");
			setResultMessage("서버에서 작업이 실패하였습니다");
			Log.e( "MPOMR", "API_ID or APP_KEY is null." );
			
			return false;
    	}
    	
    	// Empty strings are rejected with the same code as null ones.
    	if(oc.length() <= 0 || ak.length() <= 0 ) {
    		setResultCode("2100");
			setResultMessage("서버에서 작업이 실패하였습니다");
			Log.e( "MPOMR", "API_ID or APP_KEY value is  wrong." );
			
			return false;
    	}
    	
    	// SMS/LMS 유효성 체크
    	if(oc.indexOf("SMS") >= 0) {
        	// SMS/LMS 전송시 메시지를 체크한다.
        	if(message_length <= 0) {
    			setResultCode("1300");
    			setResultMessage("전송할 메시지가 없습니다");
    			Log.e( "MPOMR", "No Message" );
    			
        		return false;
        	}
        	if(message_length > 320) {
        		setResultCode("1401");
    			setResultMessage("정해진 메시지 길이를 초과하였습니다");
    			Log.e( "MPOMR", "Exceed a message length." );
    			
    			return false;
    		}
        	
        	// 수신자 전화번호를 체크한다.
        	if(recvMdnList == null || data.getStringArrayList("RECV_MDN_LIST").size() <= 0) {
    			setResultCode("2102");
    			setResultMessage("수신자 번호를 넣어주세요");
    			Log.e( "MPOMR", "No RecvMDN." );
    			
    			return false;
    		}
        	
        	// 수신자 전화번호가 500을 초과하였는지 체크한다.
        	if(oc.indexOf("GROUP") >= 0 && recvMdnList.size() > 500) {
        		// Only OC values containing GROUP are capped: 501 recipients fails here, while 500
        		// passes.
        		setResultCode("2103");
    			setResultMessage("1회 동보 발송 건수를 초과하였습니다");
    			Log.e( "MPOMR", "The send count is not available." );
    			
    			return false;
        	}
        } else if(oc.indexOf("MMS") >= 0) {
        	// MMS 전송시 메시지를 체크한다.
        	if(message_length > 2000) {
        		// MMS allows up to 2000 bytes. An OC containing both SMS and MMS gets only the SMS
        		// rules, because that branch is tested first.
        		setResultCode("1401");
    			setResultMessage("정해진 메시지 길이를 초과하였습니다");
    			Log.e( "MPOMR", "Exceed a message length." );
    			
    			return false;
    		}
        	
        	// 수신자 전화번호를 체크한다.
        	if(recvMdnList == null || data.getStringArrayList("RECV_MDN_LIST").size() <= 0) {
    			setResultCode("2102");
    			setResultMessage("수신자 번호를 넣어주세요");
    			Log.e( "MPOMR", "No RecvMDN." );
    			
    			return false;
    		}
        	
        	// 수신자 전화번호가 500을 초과하였는지 체크한다.
        	if(oc.indexOf("GROUP") >= 0 && data.getStringArrayList("RECV_MDN_LIST").size() > 500) {
        		setResultCode("2103");
    			setResultMessage("1회 동보 발송 건수를 초과하였습니다");
    			Log.e( "MPOMR", "The send count is not available." );
    			
    			return false;
        	}
        }
		
		// 파라미터 중 하나라도 Null이 있으면 False 반환
		for( Iterator<String> iter = data.getDataBundle().keySet().iterator(); iter.hasNext(); )
        {
            // This loop runs for every OC, including ones matching neither branch, so a null value
            // under any key fails with 2100 even after the type-specific checks passed.
            String key = iter.next();
            if( data.getDataBundle().get( key ) == null )
            {
			    setResultCode("2100");
			    setResultMessage("서버에서 작업이 실패하였습니다");
			    Log.e( "MPOMR", "The parameter is a NULL Data" );
			    
			    return false;
            }
		}
		
		return true;
    }

    public String getResultCode()
    {
        return resultCode;
    }

    public String getResultMessage()
    {
        return resultMessage;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage)
    {
        this.resultMessage = resultMessage;
    }

}
