package com.ellazo.ucpid.exception;

/**
 * 인증서자동발급모듈 처리 과정에서 발생하는 예외처리 클래스
 *
 */
public final class UcpidException extends CodedException{

	/**
	 * 생성자
	 * @param code 에러코드 (사용되지 않으며, 항상 1002가 사용됨)
	 * @param args 에러코드에 대응하는 에러메시지에 치환자가 있을 경우, 치환할 값
	 * @param e 해당 예외를 발생시킨 예외정보
	 */
	public UcpidException(int code, Object[] args, Exception e) {
		super(1002, args, e);
	}

	/**
	 * 생성자
	 * @param code 에러코드
	 * @param args 에러코드에 대응하는 에러메시지에 치환자가 있을 경우, 치환할 값
	 */	
	public UcpidException(int code, Object[] args) {
		// Unlike the three-argument constructor, this one passes the given code through unchanged.
		super(code, args);
	}

}
