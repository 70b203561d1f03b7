package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.BCBridge;
import com.ellazo.security.asn1.DERSequence;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.ControlsBuilder;
import com.sg.welleza.api.crmf.RegInfoBuilder;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyPair;
import com.sg.welleza.api.message.CertTemplateBuilder;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.crmf.CertRequest;
import org.bouncycastle.asn1.crmf.CertTemplate;
import org.bouncycastle.asn1.crmf.Controls;
import org.bouncycastle.asn1.crmf.ProofOfPossession;

import java.util.Map;

/**
 * The certificate requests of ir, kur and krr: request 0 for the signing key pair (with the VID when the
 * subscriber's identity number is known), request 1 for the key-management pair (archived for the CA when
 * "keyBackup" is set); each signed by its own key as proof of possession. On update, both carry the old
 * certificate's id.
 */
final class CertRequests {
	private CertRequests() {
	}

	static com.ellazo.security.asn1.cmp.PKIMessage build(int bodyType, UserInfo user, Map ext) throws CMPException {
		try {
			SGCertificate issuer = ext == null ? null : (SGCertificate) ext.get("issuerCert");
			boolean backup = ext != null && Boolean.TRUE.equals(ext.get("keyBackup"));
			SGKeyPair[] pairs = {user.getSignKeyPair(), user.getKmKeyPair()};
			CertReqMsg[] msgs = new CertReqMsg[pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				CertTemplateBuilder tb = new CertTemplateBuilder();
				tb.setPublicKey(pairs[i].getPublic());
				ControlsBuilder cb = new ControlsBuilder();
				if (bodyType == PKIBody.TYPE_KEY_UPDATE_REQ && user.getSignCert() != null) cb.addOldCertId(user.getSignCert());
				if (i == 1 && backup && issuer != null) cb.addPkiArchiveOptions(issuer, pairs[i].getPrivate());
				AttributeTypeAndValue[] regInfo = null;
				if (i == 0 && user.getIdn() != null && issuer != null) {
					RegInfoBuilder rb = new RegInfoBuilder();
					rb.addVID(user, issuer, user.getIdn());
					DERSequence s = rb.generate();
					regInfo = new AttributeTypeAndValue[s.size()];
					for (int j = 0; j < s.size(); j++) regInfo[j] = AttributeTypeAndValue.getInstance(BCBridge.toBCObject(s.getObjectAt(j)));
				}
				com.ellazo.security.asn1.crmf.Controls controls = cb.generate();
				CertRequest req = new CertRequest(i, CertTemplate.getInstance(BCBridge.toBCObject(tb.getTemplate())),
						controls.toASN1Object() instanceof com.ellazo.security.asn1.ASN1Sequence
								&& ((com.ellazo.security.asn1.ASN1Sequence) controls.toASN1Object()).size() > 0
								? Controls.getInstance(BCBridge.toBCObject(controls)) : null);
				ProofOfPossession pop = ProofOfPossession.getInstance(BCBridge.toBCObject(
						RequestFactoryUtils.generateProofOfPossession(pairs[i])));
				msgs[i] = new CertReqMsg(req, pop, regInfo);
			}
			return com.ellazo.security.asn1.cmp.PKIMessage.getInstance(new PKIMessage(
					CMPMessages.header(user, issuer, ext == null ? null : (byte[]) ext.get("transactionID")),
					new PKIBody(bodyType, new CertReqMessages(msgs))));
		} catch (CMPException e) {
			throw e;
		} catch (Exception e) {
			throw new CMPException(e);
		}
	}
}
