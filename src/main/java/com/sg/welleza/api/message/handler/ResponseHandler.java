package com.sg.welleza.api.message.handler;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.message.MessageHandler;

import java.util.Map;

/** Builds the certificate request answering the CA's issue authorization (ir). */
public class ResponseHandler extends MessageHandler {
	public ResponseHandler(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage buildMessage(Map param) throws CMPException {
		return RequestBuilder.getInstance(RequestBuilder.IR, userInfo).getRequest(param);
	}
}
