package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.key.SGCertificate;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cmp.GenMsgContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;

import java.util.Map;

/** The general message (genm) asking the CA for its certificate (id-it-caProtEncCert, 1.3.6.1.5.5.7.4.1). */
public class GEMM extends RequestBuilder {
	static final String CA_PROT_ENC_CERT = "1.3.6.1.5.5.7.4.1";

	public GEMM(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage getRequest(Map extensions) {
		return PKIMessage.getInstance(new org.bouncycastle.asn1.cmp.PKIMessage(
				CMPMessages.header(userInfo, extensions == null ? null : (SGCertificate) extensions.get("issuerCert"),
						extensions == null ? null : (byte[]) extensions.get("transactionID")),
				new PKIBody(PKIBody.TYPE_GEN_MSG, new GenMsgContent(new InfoTypeAndValue(new DERObjectIdentifier(CA_PROT_ENC_CERT))))));
	}
}
