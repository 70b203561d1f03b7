package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.key.SGCertificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.RevReqContent;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/** The revocation request (rr) of the subscriber's signing certificate, with the CRL reason "reason" (Integer). */
public class RR extends RequestBuilder {
	public RR(UserInfo userInfo) {
		super(userInfo);
	}

	public PKIMessage getRequest(Map extensions) throws CMPException {
		try {
			SGCertificate cert = userInfo.getSignCert();
			if (cert == null) throw new CMPException("no certificate to revoke");
			// CertTemplate { serialNumber [1] IMPLICIT, issuer [3] EXPLICIT Name }
			ASN1EncodableVector t = new ASN1EncodableVector();
			t.add(new DERTaggedObject(false, 1, new DERInteger(new BigInteger(cert.getSerialNumber()))));
			t.add(new DERTaggedObject(true, 3, X500Name.getInstance(cert.getX509Certificate().getIssuerX500Principal().getEncoded())));
			X509Extensions reason = null;
			Integer code = extensions == null ? null : (Integer) extensions.get("reason");
			if (code != null) {
				Vector oids = new Vector();
				oids.add(X509Extensions.ReasonCode);
				Hashtable values = new Hashtable();
				values.put(X509Extensions.ReasonCode, new X509Extension(false, new DEROctetString(new DEREnumerated(code.intValue()))));
				reason = new X509Extensions(oids, values);
			}
			// RevDetails { certDetails, crlEntryDetails OPTIONAL }, written out (RevDetails' own encoding drops the template)
			ASN1EncodableVector d = new ASN1EncodableVector();
			d.add(new DERSequence(t));
			if (reason != null) d.add(reason);
			DERSequence details = new DERSequence(d);
			return PKIMessage.getInstance(new org.bouncycastle.asn1.cmp.PKIMessage(
					CMPMessages.header(userInfo, extensions == null ? null : (SGCertificate) extensions.get("issuerCert"),
							extensions == null ? null : (byte[]) extensions.get("transactionID")),
					new PKIBody(PKIBody.TYPE_REVOCATION_REQ, RevReqContent.getInstance(new DERSequence(details)))));
		} catch (CMPException e) {
			throw e;
		} catch (Exception e) {
			throw new CMPException(e);
		}
	}
}
