/*
 * Builds CRMF registration info holding encrypted VID entries, each binding the idn string to
 * fresh random bytes. addVID appends to a vector that generate returns as a sequence and reset
 * clears. The random bytes are also stored in the UserInfo passed in, so the caller still has them
 * after the request is built.
 */
package com.sg.welleza.api.crmf;

import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.oid.NISTObjectIdentifiers;
import com.ellazo.security.asn1.pkcs.IssuerAndSerialNumber;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.vid.EncryptContent;
import com.ellazo.security.asn1.vid.EncryptedVID;
import com.ellazo.security.asn1.vid.HashContent;
import com.ellazo.security.asn1.vid.VID;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.asn1.x509.X509Name;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;

import java.security.SecureRandom;

public class RegInfoBuilder {
	static final String id_pkip = "1.3.6.1.5.5.7.5";
	static final String id_pkix = "1.3.6.1.5.5.7";
	static final String id_regInfo = id_pkip + ".2";
	static final DERObjectIdentifier id_asciiPairs = new DERObjectIdentifier(id_regInfo+".1");
	static final DERObjectIdentifier id_certReq = new DERObjectIdentifier(id_regInfo+".2");
	static final DERObjectIdentifier id_vid = new DERObjectIdentifier("1.2.410.200004.10.1.1.2");
	
	private ASN1EncodableVector v;

	public RegInfoBuilder() {
		this.v = new ASN1EncodableVector();
	}

	public void addVID(UserInfo userInfo, SGCertificate issuerCert, String idn) throws SGCryptoException {
		// Twenty fresh random bytes are hashed together with idn and later sent encrypted, so the
		// same idn yields a different VID on each call.
		byte[] random = new byte[20];
		new SecureRandom().nextBytes(random);
		userInfo.setRandom(random);
		HashContent hashContent = new HashContent(new DERPrintableString(idn),new DERBitString(random));
		SGMessageDigest digest = new SGMessageDigest("SHA-256");
		digest.update(hashContent.getDEREncoded());
		byte[] digested = digest.digest();
		// The hash is applied twice: SHA-256 over the DER HashContent, then SHA-256 over that
		// result. Only the second value goes into the VID.
		digest.reset();
		digest.update(digested);
		digested = digest.digest();
		VID vid = new VID(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),new DEROctetString(digested));
		EncryptContent encryptContent = new EncryptContent(vid,new DERBitString(random));
		// The VID and the random bytes are RSA-encrypted under issuerCert, so they can be read
		// with the matching private key.
		SGRsaCipher cipher = new SGRsaCipher();
		cipher.init(issuerCert);
		byte[] encrypted = cipher.doFinal(encryptContent.getDEREncoded());
		// The recipient is named by issuerCert's own issuer DN and serial number.
		EncryptedVID	encryptedVid = new EncryptedVID(
				null,
				new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
				new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption),
				new IssuerAndSerialNumber(new X509Name(true, issuerCert.getIssuerDN()),issuerCert.getX509Certificate().getSerialNumber()),
				new DEROctetString(encrypted)
		);
		v.add(new AttributeTypeAndValue(
				id_vid,
				encryptedVid
		));
	}

	public DERSequence generate() {
		return new DERSequence(v);
	}

	public void reset() {
		v = new ASN1EncodableVector();
	}
}
