package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;

import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;

import java.io.IOException;
import java.util.HashMap;

/**
 * Asks the CA for its certificate (genm/genp); a subscriber with a certificate checks that the CA certificate
 * signed the answer and issued the subscriber's certificate.
 */
public class General extends CMPCommand {
	public General(UserInfo userInfo) {
		super(userInfo);
	}

	public void execute() throws CMPException, IOException {
		org.bouncycastle.asn1.cmp.PKIMessage answer = exchange(RequestBuilder.GENM, new HashMap(), null);
		InfoTypeAndValue[] infos = GenRepContent.getInstance(CMPMessages.expect(answer, PKIBody.TYPE_GEN_REP).getContent().getDERObject()).toInfoTypeAndValueArray();
		if (infos.length == 0 || infos[0].getInfoValue() == null) throw new CMPException("CA sent no certificate");
		issuerCert = certificate(infos[0].getInfoValue().getDEREncoded());
		if (userInfo.getSignCert() != null) {
			CMPMessages.verify(answer, userInfo, issuerCert);
			try {
				userInfo.getSignCert().getX509Certificate().verify(issuerCert.getX509Certificate().getPublicKey());
			} catch (Exception e) {
				throw new CMPException("the CA did not issue the subscriber's certificate");
			}
		}
		done(issuerCert);
	}
}
