package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import java.util.Map;

/** The key recovery (krr) request for the subscriber's signing and key-management key pairs. */
public class KRR extends RequestBuilder {
	public KRR(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage getRequest(Map extensions) throws CMPException {
		return CertRequests.build(org.bouncycastle.asn1.cmp.PKIBody.TYPE_KEY_RECOVERY_REQ, userInfo, extensions);
	}
}
