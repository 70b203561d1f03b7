package com.sg.welleza.api.asn1.x509;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.PolicyInformation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

/** A certificate file read for listing: subject DN (RFC 2253), end date (yyyyMMddHHmmss) and policy OIDs. */
public class SimpleCertificate {
	private final X509Certificate cert;

	public SimpleCertificate(String path) throws IOException {
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Files.readAllBytes(Paths.get(path))));
		} catch (java.security.cert.CertificateException e) {
			throw new IOException(e);
		}
	}

	public String getSubjectDN() {
		return cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
	}

	public String getEndDateString() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(cert.getNotAfter());
	}

	public String[] getPolicyIdentifiers() throws IOException {
		byte[] ext = cert.getExtensionValue("2.5.29.32");
		if (ext == null) return new String[0];
		ASN1Sequence policies = ASN1Sequence.getInstance(ASN1Object.fromByteArray(ASN1OctetString.getInstance(ASN1Object.fromByteArray(ext)).getOctets()));
		String[] ids = new String[policies.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = PolicyInformation.getInstance(policies.getObjectAt(i)).getPolicyIdentifier().getId();
		}
		return ids;
	}
}
