package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.key.SGCertificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.CertConfirmContent;
import org.bouncycastle.asn1.cmp.CertStatus;
import org.bouncycastle.asn1.cmp.PKIBody;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The certificate confirmation (certConf) of the certificates just received ("certs", SGCertificate[] in request
 * order), each by its SHA-1 hash; the CA answers pkiconf.
 */
public class PKICONF extends RequestBuilder {
	public PKICONF(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage getRequest(Map extensions) throws CMPException {
		try {
			SGCertificate[] certs = (SGCertificate[]) extensions.get("certs");
			ASN1EncodableVector v = new ASN1EncodableVector();
			for (int i = 0; i < certs.length; i++) {
				v.add(new CertStatus(MessageDigest.getInstance("SHA-1").digest(certs[i].getEncoded()), BigInteger.valueOf(i)));
			}
			return PKIMessage.getInstance(new org.bouncycastle.asn1.cmp.PKIMessage(
					CMPMessages.header(userInfo, (SGCertificate) extensions.get("issuerCert"), (byte[]) extensions.get("transactionID")),
					new PKIBody(PKIBody.TYPE_CERT_CONFIRM, CertConfirmContent.getInstance(new DERSequence(v)))));
		} catch (Exception e) {
			throw new CMPException(e);
		}
	}
}
