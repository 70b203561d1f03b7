/*
 * Collects control attributes for a certificate request: addCertId records an existing
 * certificate's issuer and serial, addEncryptedKey attaches a private key encrypted under a fresh
 * random key, and getControls wraps whatever was added, in call order, into a Controls object.
 * Attributes accumulate across calls and duplicates are not filtered.
 */
package com.sg.welleza.api.message;

import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.crmf.CertId;
import com.ellazo.security.asn1.crmf.Controls;
import com.ellazo.security.asn1.crmf.EncryptedKey;
import com.ellazo.security.asn1.crmf.EncryptedValue;
import com.ellazo.security.asn1.crmf.PKIArchiveOptions;
import com.ellazo.security.asn1.x509.GeneralName;
import com.ellazo.security.asn1.x509.X509Name;
import com.sg.welleza.api.cmp.CipherFuncs;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.SecureRandom;

public final class ControlsBuilder {
	private ASN1EncodableVector attributes;
	private static DERObjectIdentifier certIdOid;

	static {
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.1");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.2");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.3");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.4");
		// Type identifier that addCertId puts on each CertId attribute.
		certIdOid = new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.5");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.6");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.2.1");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.2.2");
	}
	
	public ControlsBuilder() {
		attributes = new ASN1EncodableVector();
	}
	
	/**
	 * Can be called any number of times; each call builds a new sequence from the current
	 * attributes, or an empty one if none were added.
	 */
	public final Controls getControls() {
		return Controls.getInstance(new DERSequence(attributes));
	}
	
	/**
	 * The issuer DN becomes a directoryName GeneralName; the serial string must parse as a decimal
	 * int, otherwise Integer.parseInt throws NumberFormatException.
	 */
	public final void addCertId(SGCertificate cert) {
		attributes.add(new AttributeTypeAndValue(
			certIdOid,
			new CertId(new GeneralName(GeneralName.directoryName, new X509Name(true, cert.getIssuerDN())), 
				new DERInteger(Integer.parseInt(cert.getSerialNumber())))));
	}
	
	/**
	 * Generates an 8-byte random key, encrypts the private key's encoding with it through
	 * CipherFuncs.encryptDES_OFB, then encrypts that random key to the certificate's public key
	 * through CipherFuncs.encryptRSA; both ciphertexts go into one archive-options attribute.
	 */
	public final void addEncryptedKey(SGCertificate cert, SGPrivateKey privateKey) throws SGCryptoException, SGException {
		byte[] dekKey = new byte[8];
		SecureRandom rnd = new SecureRandom();
		rnd.nextBytes(dekKey);

		byte[] encyptedPrivateKey = CipherFuncs.encryptDES_OFB(dekKey, privateKey.getEncoded());
		byte[] encyptedDekKey = CipherFuncs.encryptRSA(cert.getX509Certificate().getPublicKey(), dekKey);
		attributes.add(new AttributeTypeAndValue(
			new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.4"),
			new PKIArchiveOptions(
				new EncryptedKey(
						new EncryptedValue(
							new DERBitString(encyptedDekKey), 
							new DERBitString(encyptedPrivateKey))))));
	}
}
