package com.ellazo.ucpid.exception;

import com.ellazo.ucpid.resource.Lang;

import java.text.MessageFormat;

/**
 * 인증서자동발급모듈의 공통 예외처리 클래스
 *
 */
public class CodedException extends Exception{
	
	/**
	 * Kept separately so getMessage returns the formatted text built from the code and args, the
	 * same text given to the superclass.
	 */
	private String message = null;
	
	/**
	 * 생성자
	 * @param code 에러코드
	 * @param args 에러코드에 대응하는 에러메시지에 치환자가 있을 경우, 치환할 값
	 * @param e 해당 예외를 발생시킨 예외정보
	 */
	public CodedException(int code, Object[] args, Exception e) {
		// The code is looked up as its decimal string, e.g. 1002 becomes the key "1002", and args
		// fill that message's placeholders.
		super(MessageFormat.format(Lang.getString(Integer.toString(code)), args), e);
		message = MessageFormat.format(Lang.getString(Integer.toString(code)), args);
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * 생성자
	 * @param code 에러코드
	 * @param args 에러코드에 대응하는 에러메시지에 치환자가 있을 경우, 치환할 값
	 */
	public CodedException(int code, Object[] args) {
		super(MessageFormat.format(Lang.getString(Integer.toString(code)), args));
		message = MessageFormat.format(Lang.getString(Integer.toString(code)), args);
	}
	
}
