package com.sg.welleza.api.cmp;

import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.PBMParameter;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIHeaderBuilder;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.ProtectedPart;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Headers and protection of CMP messages (RFC 4210): a subscriber without a certificate protects with the
 * password-based MAC (1.2.840.113533.7.66.13: SHA-1 iterated over the authorization code and salt, HMAC-SHA1), one
 * with a certificate signs with its key (SHA256withRSA) and sends the certificate along.
 */
public final class CMPMessages {
	static final String PBM = "1.2.840.113533.7.66.13";
	private static final String SHA256_RSA = "1.2.840.113549.1.1.11";

	private CMPMessages() {
	}

	/** A header from the subscriber to the CA (its certificate, when known). */
	public static PKIHeader header(UserInfo user, SGCertificate recipient, byte[] transactionID) {
		GeneralName sender = user.getSignCert() != null
				? new GeneralName(X500Name.getInstance(user.getSignCert().getX509Certificate().getSubjectX500Principal().getEncoded()))
				: new GeneralName(new X500Name(new org.bouncycastle.asn1.x500.RDN[0]));
		GeneralName to = recipient != null
				? new GeneralName(X500Name.getInstance(recipient.getX509Certificate().getSubjectX500Principal().getEncoded()))
				: new GeneralName(new X500Name(new org.bouncycastle.asn1.x500.RDN[0]));
		PKIHeaderBuilder b = new PKIHeaderBuilder(PKIHeader.CMP_2000, sender, to);
		b.setMessageTime(new DERGeneralizedTime(new Date()));
		b.setTransactionID(transactionID != null ? transactionID : SGRandom.generateRandom(16));
		b.setSenderNonce(SGRandom.generateRandom(16));
		if (user.getRefNum() != null) b.setSenderKID(user.getRefNum().getBytes(StandardCharsets.UTF_8));
		return b.build();
	}

	/** The message with its header's protection algorithm set and its protection computed. */
	public static PKIMessage protect(PKIMessage msg, UserInfo user) throws CMPException {
		try {
			boolean signed = user.getSignCert() != null && user.getSignKey() != null;
			AlgorithmIdentifier alg = signed ? new AlgorithmIdentifier(new DERObjectIdentifier(SHA256_RSA))
					: new AlgorithmIdentifier(new DERObjectIdentifier(PBM), new PBMParameter(SGRandom.generateRandom(16),
							new AlgorithmIdentifier(new DERObjectIdentifier("1.3.14.3.2.26")), 1024,
							new AlgorithmIdentifier(new DERObjectIdentifier("1.3.6.1.5.5.8.1.2"))));
			PKIHeader h = withProtection(msg.getHeader(), alg);
			byte[] part = new ProtectedPart(h, msg.getBody()).getDEREncoded();
			if (signed) {
				SGSigner signer = new SGSigner("SHA256withRSA");
				signer.init(user.getSignKey());
				signer.update(part);
				CMPCertificate cert = new CMPCertificate(X509CertificateStructure.getInstance(
						ASN1Object.fromByteArray(user.getSignCert().getEncoded())));
				return new PKIMessage(h, msg.getBody(), new DERBitString(signer.sign()), new CMPCertificate[] {cert});
			}
			return new PKIMessage(h, msg.getBody(), new DERBitString(mac(alg, user.getAuthCode(), part)));
		} catch (CMPException e) {
			throw e;
		} catch (Exception e) {
			throw new CMPException(e);
		}
	}

	/** Checks the CA's protection: the MAC with the authorization code, or the signature of the CA certificate. */
	public static void verify(PKIMessage msg, UserInfo user, SGCertificate caCert) throws CMPException {
		try {
			AlgorithmIdentifier alg = msg.getHeader().getProtectionAlg();
			if (alg == null || msg.getProtection() == null) throw new CMPException("unprotected CMP message");
			byte[] part = new ProtectedPart(msg.getHeader(), msg.getBody()).getDEREncoded();
			boolean ok;
			if (PBM.equals(alg.getObjectId().getId())) {
				ok = user.getAuthCode() != null && Arrays.equals(mac(alg, user.getAuthCode(), part), msg.getProtection().getBytes());
			} else {
				SGSignVerifier v = new SGSignVerifier("SHA256withRSA");
				v.init(caCert);
				v.update(part);
				ok = v.verify(msg.getProtection().getBytes());
			}
			if (!ok) throw new CMPException("CMP message protection does not verify");
		} catch (CMPException e) {
			throw e;
		} catch (Exception e) {
			throw new CMPException(e);
		}
	}

	/** The answer's body of the expected type; an error message or another type is a CMPException. */
	public static PKIBody expect(PKIMessage msg, int type) throws CMPException {
		PKIBody body = msg.getBody();
		if (body.getType() == PKIBody.TYPE_ERROR) {
			PKIStatusInfo status = ErrorMsgContent.getInstance(body.getContent()).getPKIStatusInfo();
			throw new CMPException("CA answered an error (status " + status.getStatus()
					+ (status.getStatusString() != null ? ": " + status.getStatusString().getStringAt(0).getString() : "") + ")");
		}
		if (body.getType() != type) throw new CMPException("unexpected CMP answer type " + body.getType());
		return body;
	}

	static byte[] mac(AlgorithmIdentifier alg, String secret, byte[] data) throws Exception {
		PBMParameter p = PBMParameter.getInstance(alg.getParameters());
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(secret.getBytes(StandardCharsets.UTF_8));
		sha1.update(p.getSalt().getOctets());
		byte[] key = sha1.digest();
		for (int i = 1; i < p.getIterationCount().getValue().intValue(); i++) key = sha1.digest(key);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(data);
	}

	private static PKIHeader withProtection(PKIHeader h, AlgorithmIdentifier alg) {
		PKIHeaderBuilder b = new PKIHeaderBuilder(h.getPvno().getValue().intValue(), h.getSender(), h.getRecipient());
		b.setMessageTime(h.getMessageTime());
		b.setProtectionAlg(alg);
		if (h.getSenderKID() != null) b.setSenderKID(h.getSenderKID());
		if (h.getTransactionID() != null) b.setTransactionID(h.getTransactionID());
		if (h.getSenderNonce() != null) b.setSenderNonce(h.getSenderNonce());
		if (h.getRecipNonce() != null) b.setRecipNonce(h.getRecipNonce());
		return b.build();
	}
}
