/*
 * Collects CRMF control entries, each an AttributeTypeAndValue pairing a control OID with its
 * value, in one vector shared by all the add methods. Entries keep the order in which the add
 * methods were called. generate wraps the current vector into Controls without clearing it, so
 * reset is needed before building an unrelated set.
 */
package com.sg.welleza.api.crmf;

import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.ASN1Object;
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

import java.io.IOException;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * This class builds the control attributes
 */
public class ControlsBuilder {
	static final String id_pkip = "1.3.6.1.5.5.7.5";
	static final String id_pkix = "1.3.6.1.5.5.7";
	static final String id_regCtrl = id_pkip + ".1";
	static final String id_regInfo = id_pkip + ".2";
	/**
	 * Each control OID is id_regCtrl plus one more arc. For example, id_oldCertID is id_pkip +
	 * ".1" + ".5".
	 */
	static final DERObjectIdentifier id_regToken = new DERObjectIdentifier(id_regCtrl+".1");
	static final DERObjectIdentifier id_authenticator = new DERObjectIdentifier(id_regCtrl+".2");
	static final DERObjectIdentifier id_pkiPublicationInfo = new DERObjectIdentifier(id_regCtrl+".3");
	static final DERObjectIdentifier id_pkiArchiveOptions = new DERObjectIdentifier(id_regCtrl+".4");
	static final DERObjectIdentifier id_oldCertID = new DERObjectIdentifier(id_regCtrl+".5");
	static final DERObjectIdentifier id_protocolEncrKey = new DERObjectIdentifier(id_regCtrl+".6");
	
	// not used
	static final DERObjectIdentifier id_asciiPairs = new DERObjectIdentifier(id_regInfo+".1");
	static final DERObjectIdentifier id_certReq = new DERObjectIdentifier(id_regInfo+".2");

	private ASN1EncodableVector v;
	
	public ControlsBuilder() {
		this.v = new ASN1EncodableVector();
	}
	/**
	 * Identifies the certificate being replaced by its issuer DN and serial number. The serial
	 * string is parsed as a decimal int, so a value that is not decimal or lies outside int range
	 * throws NumberFormatException.
	 */
	public void addOldCertId(SGCertificate userCert) {
		v.add(new AttributeTypeAndValue(
				id_oldCertID,
				new CertId(
						new GeneralName(GeneralName.directoryName, new X509Name(true, userCert.getIssuerDN())),
						new DERInteger(Integer.parseInt(userCert.getSerialNumber()))
				 )
		));
	}
	/**
	 * Packs the key-management private key for archiving. A fresh random 8-byte key encrypts the
	 * private key's encoding with DES in OFB mode. That key is then encrypted with the CA
	 * certificate's RSA public key, and both results go into one EncryptedValue.
	 */
	public void addPkiArchiveOptions(SGCertificate caCert,SGPrivateKey kmPrivateKey) throws SGCryptoException, SGException {

		byte[] key = new byte[8];
		new SecureRandom().nextBytes(key);
		byte[] encryptedValue = CipherFuncs.encryptDES_OFB(key, kmPrivateKey.getEncoded());
		byte[] encryptedKey = CipherFuncs.encryptRSA(caCert.getX509Certificate().getPublicKey(), key);
		
		v.add(new AttributeTypeAndValue(
				id_pkiArchiveOptions,
				new PKIArchiveOptions(
						new EncryptedKey(
								new EncryptedValue(new DERBitString(encryptedKey),new DERBitString(encryptedValue))
						)
				 )
		));
		
	}
	/**
	 * Embeds the public key by re-parsing its encoded bytes as an ASN.1 object; a parse failure
	 * surfaces as IllegalStateException.
	 */
	public void addProtocolEncrKey(PublicKey signPublicKey) {
		try {		
			v.add(new AttributeTypeAndValue(
					id_protocolEncrKey,
					ASN1Object.fromByteArray(signPublicKey.getEncoded())
			));
		} catch (IOException e) {
			throw new java.lang.IllegalStateException(e.toString()); // should never happen
		}
	}
	/**
	 * Each call builds from all entries added so far, including those already returned by an
	 * earlier call.
	 */
	public Controls generate() {
		return Controls.getInstance(new DERSequence(v));
	}

	public void reset() {
		v = new ASN1EncodableVector();
	}
}
