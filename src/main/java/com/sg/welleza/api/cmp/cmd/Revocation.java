package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.RevRepContent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Revokes (or, with reason 6 "certificateHold", suspends) the subscriber's signing certificate (rr/rp); the
 * result has "status".
 */
public class Revocation extends CMPCommand {
	private Integer reason;

	public Revocation(UserInfo userInfo) {
		super(userInfo);
	}

	public void setReason(int reason) {
		this.reason = Integer.valueOf(reason);
	}

	public void execute() throws CMPException, IOException {
		Map ext = new HashMap();
		if (reason != null) ext.put("reason", reason);
		PKIStatusInfo[] status = RevRepContent.getInstance(
				CMPMessages.expect(exchange(RequestBuilder.RR, ext, issuerCert), PKIBody.TYPE_REVOCATION_REP).getContent().getDERObject()).getStatus();
		if (status.length == 0) throw new CMPException("CA sent no revocation status");
		checkStatus(status[0]);
		Map result = new HashMap();
		result.put("status", Integer.valueOf(status[0].getStatus().intValue()));
		done(result);
	}
}
