package com.sg.welleza.api;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.bouncycastle.x509.extension.AuthorityKeyIdentifierStructure;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/** Test keys and certificates, made with BouncyCastle for each run. */
public final class TestCerts {
	private TestCerts() {
	}

	public static KeyPair keyPair() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	/**
	 * A certificate for subject, signed by the issuer's key under issuer, naming that key as its authority key;
	 * keyUsage e.g. KeyUsage.digitalSignature.
	 */
	public static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys,
			long serial, int keyUsage) throws Exception {
		return cert(subject, subjectKeys, issuer, issuerKeys, serial, keyUsage, null);
	}

	/** The same, naming one certificate policy when policy is not null, as NPKI certificates do. */
	public static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys,
			long serial, int keyUsage, String policy) throws Exception {
		X509V3CertificateGenerator g = generator(subject, subjectKeys, issuer, serial);
		g.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(keyUsage));
		g.addExtension(X509Extensions.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifierStructure(issuerKeys.getPublic()));
		if (policy != null) {
			g.addExtension(X509Extensions.CertificatePolicies, false, new DERSequence(new PolicyInformation(new DERObjectIdentifier(policy))));
		}
		return g.generate(issuerKeys.getPrivate());
	}

	/** An OCSP responder's certificate, with the extended key usage OCSPSigning (or clientAuth when not ocspSigning). */
	public static X509Certificate ocspCert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys,
			boolean ocspSigning) throws Exception {
		X509V3CertificateGenerator g = generator(subject, subjectKeys, issuer, 2);
		g.addExtension(X509Extensions.ExtendedKeyUsage, false, new org.bouncycastle.asn1.x509.ExtendedKeyUsage(ocspSigning
				? org.bouncycastle.asn1.x509.KeyPurposeId.id_kp_OCSPSigning : org.bouncycastle.asn1.x509.KeyPurposeId.id_kp_clientAuth));
		return g.generate(issuerKeys.getPrivate());
	}

	/** A day's certificate of subject's key under issuer, signed with SHA256withRSA, without extensions yet. */
	private static X509V3CertificateGenerator generator(String subject, KeyPair subjectKeys, String issuer, long serial) throws Exception {
		X509V3CertificateGenerator g = new X509V3CertificateGenerator();
		g.setSerialNumber(BigInteger.valueOf(serial));
		g.setIssuerDN(new X509Principal(new X500Principal(issuer).getEncoded()));
		g.setSubjectDN(new X509Principal(new X500Principal(subject).getEncoded()));
		g.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		g.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		g.setPublicKey(subjectKeys.getPublic());
		g.setSignatureAlgorithm("SHA256withRSA");
		return g;
	}
}
