/*
 * Holds one recipient's key-transport data. The certificate constructor prepares encryption:
 * encryptKey wraps a content key with the certificate's public key and returns the RecipientInfo.
 * The RecipientInfo constructor reads the identifier and the wrapped key back, and decryptKey
 * unwraps them with a private key.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.KeyTransRecipientInfo;
import com.ellazo.security.asn1.cms.RecipientIdentifier;
import com.ellazo.security.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

public class Recipient {
	// for Encrypt
	private SGCertificate keyEncryptingCert;
	/**
	 * Algorithm name handed to SGRsaCipher and, through OID.getAlgOid, written as the entry's
	 * algorithm identifier.
	 */
	private String keyEncryptionAlg;

	private IssuerAndSerialNumber issuerAndSerialNumber;
	private byte[] encKey;



	public Recipient(SGCertificate keyEncryptingCert) {
		this.keyEncryptingCert = keyEncryptingCert;
		this.issuerAndSerialNumber = CMSUtillities.getIssuerAndSerialNumber(keyEncryptingCert);
		this.keyEncryptionAlg = this.keyEncryptingCert.getKeyAlgorithm();
	}


	/**
	 * Expects a key-transport entry whose identifier is an issuer and serial number; the algorithm
	 * is fixed to "RSA" rather than read from the entry.
	 */
	Recipient(RecipientInfo recipientInfo){
		KeyTransRecipientInfo keyTransRecipientInfo = KeyTransRecipientInfo.getInstance(recipientInfo.getInfo());
		this.issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(keyTransRecipientInfo.getRecipientIdentifier());
		this.encKey = keyTransRecipientInfo.getEncryptedKey().getOctets();

		this.keyEncryptionAlg = "RSA";
	}

	String  getKeyEncryptionAlgorithm(){
		return this.keyEncryptionAlg;
	}


	IssuerAndSerialNumber getIssuerAndSerialNumber(){
		return this.issuerAndSerialNumber;
	}


	/**
	 * Stores the wrapped key in encKey as a side effect, so a later decryptKey on the same
	 * instance works on it.
	 */
	RecipientInfo encryptKey(byte[] key) throws SGPkcs7Exception{
		this.encKey = encrypt(key);

        return new RecipientInfo( new KeyTransRecipientInfo(
                new RecipientIdentifier( this.issuerAndSerialNumber ),
                new AlgorithmIdentifier( new DERObjectIdentifier( OID.getAlgOid(this.keyEncryptionAlg) ) ),
                new DEROctetString(this.encKey)
                ) );
    }

	/**
	 * Any failure in setup or unwrapping is rethrown as SGPkcs7Exception carrying only the cause's
	 * toString text.
	 */
	byte[] decryptKey(SGPrivateKey privateKey) throws SGPkcs7Exception{
		try {
			SGRsaCipher cipher = new SGRsaCipher(this.keyEncryptionAlg);
			cipher.init(privateKey);
			return cipher.doFinal(this.encKey);
		} catch (Exception e) {
			throw new SGPkcs7Exception(e.toString());
		}

    }

	private byte[] encrypt(byte[] key) throws SGPkcs7Exception{
		try {
			SGRsaCipher cipher = new SGRsaCipher(this.keyEncryptionAlg);
			// Initialising with the certificate uses its public key, so this path needs an
			// instance from the public constructor, the only place keyEncryptingCert is set.
			cipher.init(this.keyEncryptingCert);
			return cipher.doFinal(key);
		} catch (Exception e) {
			throw new SGPkcs7Exception(e.toString());
		}

    }



}
