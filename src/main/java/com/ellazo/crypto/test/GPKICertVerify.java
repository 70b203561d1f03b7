/*
 * Validates a certificate's path against one trusted root, reading certificates and an optional
 * server key pair from disk. Callers set the root, and optionally a server certificate and key,
 * before calling verify. Each verify builds a fresh CertPathValidator from the config path and the
 * revocation check type. It then validates using a usage code chosen from the certificate's key
 * usage, and main runs this once with CRL checking.
 */
package com.ellazo.crypto.test;

import com.gpki.gpkiapi.cert.CertPathValidator;
import com.gpki.gpkiapi.cert.X509Certificate;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.gpki.gpkiapi.storage.Disk;

public class GPKICertVerify {
	final static int CHECK_CRL	= 2;
	final static int CHECK_OCSP	= 4;
	final static int CHECK_BOTH	= 7;

	private String configPath = "gpkiapi.conf";
	private X509Certificate rootCert;
	private X509Certificate serverCert;
	private PrivateKey serverKey;
	/**
	 * Revocation check mode passed to each new validator; it is CHECK_CRL unless the int
	 * constructor supplies another value.
	 */
	private int verifyType = CHECK_CRL;

	public GPKICertVerify() {
	}
	
	public GPKICertVerify(int type) {
		verifyType = type;
	}
	
	public void setRootCert(String cert) throws GpkiApiException {
		rootCert = Disk.readCert(cert);
	}

	public void setConfigPath(String config) {
		configPath = config;
	}

	public void setServerCert(String cert, String key, String password) throws GpkiApiException {
		serverKey = Disk.readPriKey(key, password);
		serverCert = Disk.readCert(cert);
	}
	
	public void verify(String cert) throws GpkiApiException {
		verify(Disk.readCert(cert));
	}

	public void verify(byte[] cert) throws GpkiApiException {
		verify(new X509Certificate(cert));
	}

	public void verify(X509Certificate cert) throws GpkiApiException {
		CertPathValidator validator = 
			new CertPathValidator(configPath, 
				1, this.verifyType, true);

		validator.addTrustedRootCert(rootCert);
		
		// Both the server certificate and the key must have been loaded through setServerCert to
		// be attached; otherwise validation runs without them.
		if (serverCert != null && serverKey != null) {
			validator.setMyCert(serverCert, serverKey);
		}

		validator.validate(getKeyUseage(cert), cert);
	}

	// 1: 서명용 인증서, 2: 암호화(키 분배)용 인증서
	int getKeyUseage(X509Certificate cert) throws GpkiApiException {
		// digitalSignature is tested first, so a certificate listing both usages gets 1; a
		// certificate with neither usage throws GpkiApiException containing its usage text.
		if (cert.getKeyUsage().indexOf("digitalSignature") >= 0) {
			return 1;
		}

		if (cert.getKeyUsage().indexOf("keyEncipherment") >= 0) {
			return 2;
		}
		
		throw new GpkiApiException("Illegal KeyUsage, [" + cert.getKeyUsage() + "]");
	}

	public static void main(String[] args) throws GpkiApiException {
		GPKICertVerify cv = new GPKICertVerify(CHECK_CRL);

		cv.setRootCert("GPKIRoot.der");
		cv.verify("999testuser001.der");
	}
}
