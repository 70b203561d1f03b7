package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import org.bouncycastle.asn1.cmp.PKIBody;

import java.io.IOException;

/** Issues the subscriber's first signing and key-management certificates (ir/ip, then certConf), authorized by the reference number and authorization code. */
public class Initialization extends CMPCommand {
	public Initialization(UserInfo userInfo) {
		super(userInfo);
	}

	public void execute() throws CMPException, IOException {
		done(certify(RequestBuilder.IR, PKIBody.TYPE_INIT_REP));
	}
}
