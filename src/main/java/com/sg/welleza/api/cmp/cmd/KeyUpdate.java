package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import org.bouncycastle.asn1.cmp.PKIBody;

import java.io.IOException;

/** Renews the subscriber's certificates with new key pairs (kur/kup, then certConf), signed with the current key. */
public class KeyUpdate extends CMPCommand {
	public KeyUpdate(UserInfo userInfo) {
		super(userInfo);
	}

	public void execute() throws CMPException, IOException {
		done(certify(RequestBuilder.KUR, PKIBody.TYPE_KEY_UPDATE_REP));
	}
}
