package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import java.util.Map;

/** The initial issue (ir) request for the subscriber's signing and key-management key pairs. */
public class IR extends RequestBuilder {
	public IR(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage getRequest(Map extensions) throws CMPException {
		return CertRequests.build(org.bouncycastle.asn1.cmp.PKIBody.TYPE_INIT_REQ, userInfo, extensions);
	}
}
