package com.sg.welleza.api.key;

import com.ellazo.security.asn1.x509.X509Name;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.exception.SGCertificateException;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.provider.X509CertificateObject;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * An X.509 certificate of the SG API. DNs are given in RFC 2253 form (CN first) with the lower-case attribute types
 * of NPKI names; getX509Certificate() returns a certificate whose getIssuerDN()/getSubjectDN() are X509Name objects.
 */
public class SGCertificate {
	/** NPKI names give their attribute types in lower case, e.g. "cn=zenveTia CA2,ou=AccreditedCA,o=KICA,c=KR". */
	private static final Map<String, String> NPKI_TYPES = new HashMap<String, String>();

	static {
		NPKI_TYPES.put("2.5.4.3", "cn");
		NPKI_TYPES.put("2.5.4.11", "ou");
		NPKI_TYPES.put("2.5.4.10", "o");
		NPKI_TYPES.put("2.5.4.6", "c");
	}

	private final X509Certificate cert;
	private final byte[] encoded;

	public SGCertificate(byte[] encoded) throws SGCertificateException {
		try {
			this.encoded = encoded;
			this.cert = new NameCertificate(X509CertificateStructure.getInstance(ASN1Object.fromByteArray(encoded)));
		} catch (Exception e) {
			throw new SGCertificateException("sg.certificate.decodeFail", e);
		}
	}

	public X509Certificate getX509Certificate() {
		return cert;
	}

	public byte[] getEncoded() {
		return encoded;
	}

	public String getSubjectDN() {
		return cert.getSubjectX500Principal().getName(X500Principal.RFC2253, NPKI_TYPES);
	}

	public String getIssuerDN() {
		return cert.getIssuerX500Principal().getName(X500Principal.RFC2253, NPKI_TYPES);
	}

	public String getSerialNumber() {
		return cert.getSerialNumber().toString();
	}

	/** In the SG form, e.g. "SHA256withRSA". */
	public String getSigAlgName() {
		String name = OID.getAlgName(cert.getSigAlgOID());
		return name != null ? name : cert.getSigAlgName();
	}

	public String getKeyAlgorithm() {
		return cert.getPublicKey().getAlgorithm();
	}

	public String getType() {
		return "NPKI";
	}

	public Extension getExtension() {
		return new Extension();
	}

	/** The extensions the validators read. */
	public class Extension {
		public String getAuthorityInfoAccess() {
			byte[] v = value("1.3.6.1.5.5.7.1.1");
			if (v == null) return null;
			AccessDescription[] ads = AuthorityInformationAccess.getInstance(ASN1Sequence.getInstance(parse(v))).getAccessDescriptions();
			for (int i = 0; i < ads.length; i++) {
				if (ads[i].getAccessMethod().equals(AccessDescription.id_ad_ocsp)
						&& ads[i].getAccessLocation().getTagNo() == GeneralName.uniformResourceIdentifier) {
					return ads[i].getAccessLocation().getName().toString();
				}
			}
			return null;
		}

		/** The extended key usage OIDs, comma-separated (null when the certificate has none). */
		public String getExtKeyUsage() throws java.security.cert.CertificateParsingException {
			List<String> oids = cert.getExtendedKeyUsage();
			return oids == null ? null : String.join(",", oids);
		}

		public byte[] getAuthorityKeyIdentifier() {
			byte[] v = value("2.5.29.35");
			return v == null ? null : AuthorityKeyIdentifier.getInstance(ASN1Sequence.getInstance(parse(v))).getKeyIdentifier();
		}

		private byte[] value(String oid) {
			byte[] ext = cert.getExtensionValue(oid);
			return ext == null ? null : ASN1OctetString.getInstance(parse(ext)).getOctets();
		}

		private ASN1Object parse(byte[] b) {
			try {
				return ASN1Object.fromByteArray(b);
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/** BouncyCastle's certificate, its issuer and subject given as X509Name. */
	private static class NameCertificate extends X509CertificateObject {
		NameCertificate(X509CertificateStructure c) throws java.security.cert.CertificateParsingException {
			super(c);
		}

		public Principal getIssuerDN() {
			return X509Name.getInstance(org.bouncycastle.asn1.x509.X509Name.getInstance(getIssuerX500Principal().getEncoded()));
		}

		public Principal getSubjectDN() {
			return X509Name.getInstance(org.bouncycastle.asn1.x509.X509Name.getInstance(getSubjectX500Principal().getEncoded()));
		}
	}
}
