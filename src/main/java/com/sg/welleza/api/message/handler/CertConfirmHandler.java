package com.sg.welleza.api.message.handler;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.message.MessageHandler;

import java.util.Map;

/** Builds the confirmation of received certificates (certConf). */
public class CertConfirmHandler extends MessageHandler {
	public CertConfirmHandler(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage buildMessage(Map param) throws CMPException {
		return RequestBuilder.getInstance(RequestBuilder.PKICONF, userInfo).getRequest(param);
	}
}
