package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import org.bouncycastle.asn1.cmp.PKIBody;

import java.io.IOException;

/** Re-issues the certificates of a subscriber who lost the keys (krr, then certConf), authorized by a new reference number and authorization code; the CA answers as it does an initial issue. */
public class KeyRecovery extends CMPCommand {
	public KeyRecovery(UserInfo userInfo) {
		super(userInfo);
	}

	public void execute() throws CMPException, IOException {
		done(certify(RequestBuilder.KRR, PKIBody.TYPE_INIT_REP));
	}
}
