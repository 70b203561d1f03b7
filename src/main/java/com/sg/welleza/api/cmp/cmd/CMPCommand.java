package com.sg.welleza.api.cmp.cmd;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPEventListener;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CMPMessages;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyPair;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One CMP transaction with the CA over a connection: requests are built by the RequestBuilder of their type,
 * protected for the subscriber, and the CA's answers checked against the CA certificate (or the authorization
 * code). On success the listener gets a Map of the results.
 */
public abstract class CMPCommand {
	protected final UserInfo userInfo;
	protected CMPConnection connection;
	protected SGCertificate issuerCert;
	protected CMPEventListener listener;
	protected boolean keyBackup;
	private final byte[] transactionID = SGRandom.generateRandom(16);

	protected CMPCommand(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setConnection(CMPConnection connection) {
		this.connection = connection;
	}

	public void setIssuerCert(SGCertificate issuerCert) {
		this.issuerCert = issuerCert;
	}

	public SGCertificate getIssuerCert() {
		return issuerCert;
	}

	public void setListener(CMPEventListener listener) {
		this.listener = listener;
	}

	public void setKeyBackup(boolean keyBackup) {
		this.keyBackup = keyBackup;
	}

	public abstract void execute() throws CMPException, IOException;

	/** Sends one request and returns the CA's answer, checked with checkWith (null: not checked here). */
	protected org.bouncycastle.asn1.cmp.PKIMessage exchange(int requestType, Map ext, SGCertificate checkWith)
			throws CMPException, IOException {
		if (connection == null) throw new CMPException("no connection");
		ext.put("issuerCert", issuerCert);
		ext.put("transactionID", transactionID);
		ext.put("keyBackup", Boolean.valueOf(keyBackup));
		PKIMessage req = RequestBuilder.getInstance(requestType, userInfo).getRequest(ext);
		org.bouncycastle.asn1.cmp.PKIMessage sent = CMPMessages.protect((org.bouncycastle.asn1.cmp.PKIMessage) req.toBC(), userInfo);
		org.bouncycastle.asn1.cmp.PKIMessage answer = (org.bouncycastle.asn1.cmp.PKIMessage) connection.send(PKIMessage.getInstance(sent)).toBC();
		// An error before the CA certificate is known can't be checked: the caller's expect reports it.
		boolean unchecked = checkWith == null && answer.getBody().getType() == PKIBody.TYPE_ERROR;
		if (checkWith != null || (userInfo.getSignCert() == null && !unchecked)) CMPMessages.verify(answer, userInfo, checkWith);
		if (!Arrays.equals(transactionID, answer.getHeader().getTransactionID().getOctets())) {
			throw new CMPException("answer of another transaction");
		}
		return answer;
	}

	/**
	 * New signing and key-management key pairs certified by the CA with a request of the given type, the
	 * certificates confirmed; the result has "signCert", "kmCert" and "caPubs" (DER SEQUENCE OF Certificate, or null).
	 */
	protected Map certify(int requestType, int answerType) throws CMPException, IOException {
		try {
			userInfo.setSignKeyPair(SGKeyPair.generate(2048));
			userInfo.setKmKeyPair(SGKeyPair.generate(2048));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new CMPException(e);
		}
		PKIBody body = CMPMessages.expect(exchange(requestType, new HashMap(), issuerCert), answerType);
		CertRepMessage rep = CertRepMessage.getInstance(body.getContent().getDERObject());
		CertResponse[] responses = rep.getResponse();
		SGCertificate[] certs = new SGCertificate[2];
		SGKeyPair[] pairs = {userInfo.getSignKeyPair(), userInfo.getKmKeyPair()};
		for (int i = 0; i < responses.length; i++) {
			checkStatus(responses[i].getStatus());
			int id = responses[i].getCertReqId().getValue().intValue();
			if (id < 0 || id > 1 || responses[i].getCertifiedKeyPair() == null) throw new CMPException("unexpected certificate response " + id);
			certs[id] = certificate(responses[i].getCertifiedKeyPair().getCertOrEncCert().getCertificate().getDEREncoded());
			if (!Arrays.equals(certs[id].getX509Certificate().getPublicKey().getEncoded(), pairs[id].getPublic().getEncoded())) {
				throw new CMPException("certificate " + id + " is not for the requested key");
			}
		}
		if (certs[0] == null || certs[1] == null) throw new CMPException("CA did not certify both keys");

		Map conf = new HashMap();
		conf.put("certs", certs);
		CMPMessages.expect(exchange(RequestBuilder.PKICONF, conf, issuerCert), PKIBody.TYPE_CONFIRM);

		byte[] caPubs = null;
		CMPCertificate[] ca = rep.getCaPubs();
		if (ca != null && ca.length > 0) {
			ASN1EncodableVector v = new ASN1EncodableVector();
			for (int i = 0; i < ca.length; i++) v.add(ca[i]);
			caPubs = new DERSequence(v).getDEREncoded();
		}
		Map result = new HashMap();
		result.put("signCert", certs[0]);
		result.put("kmCert", certs[1]);
		result.put("caPubs", caPubs);
		return result;
	}

	static SGCertificate certificate(byte[] der) throws CMPException {
		try {
			return SGCertificateFactory.getInstance().generateCertificate(der);
		} catch (com.sg.welleza.api.exception.SGCryptoException e) {
			throw new CMPException(e);
		}
	}

	static void checkStatus(PKIStatusInfo status) throws CMPException {
		int s = status.getStatus().intValue();
		if (s != 0 && s != 1) {
			throw new CMPException("CA refused the request (status " + s
					+ (status.getStatusString() != null ? ": " + status.getStatusString().getStringAt(0).getString() : "") + ")");
		}
	}

	protected void done(Object result) throws CMPException {
		if (listener != null) listener.onSuccess(result);
	}
}
