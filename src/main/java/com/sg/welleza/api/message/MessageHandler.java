/*
 * Base for handlers that turn a parameter map into a PKIMessage for one user; createHandler picks
 * the concrete subclass from an integer message type, and every subclass receives the UserInfo
 * through this constructor, kept in the protected field.
 */
package com.sg.welleza.api.message;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.message.handler.CertConfirmHandler;
import com.sg.welleza.api.message.handler.GeneralMessageHandler;
import com.sg.welleza.api.message.handler.KeyUpdateHandler;
import com.sg.welleza.api.message.handler.ResponseHandler;
import com.sg.welleza.api.message.handler.RevocationHandler;
import com.sg.welleza.api.message.handler.RootCertHandler;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;

import java.util.Map;

public abstract class MessageHandler {
	protected UserInfo userInfo;
	
	public MessageHandler(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public abstract PKIMessage buildMessage(Map param) throws CMPException;
	
	/**
	 * 메시지타입으로 메시지 핸들러 객체를 생성한다
	 * @param ctrlType 메시지타입
	 * @param user 사용자 정보
	 * @return 메시지 핸들러
	 * @throws IllegalArgumentException 지원하지 않는 메시지타입인 경우
	 */
	synchronized public static MessageHandler createHandler(int ctrlType, UserInfo user) {
		// Codes map as 0 to GeneralMessageHandler, 7 to RevocationHandler, 9 to ResponseHandler,
		// 11 to KeyUpdateHandler, 19 to CertConfirmHandler and 21 to RootCertHandler; any other
		// code throws IllegalArgumentException naming the rejected type. Each call returns a new
		// handler.
		switch(ctrlType) {
		case 0:
			return new GeneralMessageHandler(user);
		case 7:
			return new RevocationHandler(user);
		case 9:
			return new ResponseHandler(user);
		case 11:
			return new KeyUpdateHandler(user);
		case 19:
			return new CertConfirmHandler(user);
		case 21:
			return new RootCertHandler(user);
		default :
			throw new IllegalArgumentException("Illegal Message Type ,TYPE=" + ctrlType);
		}
	}
}
