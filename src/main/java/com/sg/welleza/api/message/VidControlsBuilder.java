/*
 * Builds a list of attribute pairs for a request: addEncryptedVid hashes an identifier with a
 * fresh random, encrypts the result to a server certificate and adds it under vidOid, while
 * addNullAttribute adds a NULL marker under controlOid. Attributes keep the order they were added,
 * and toSequence and size read the shared list without clearing it.
 */
package com.sg.welleza.api.message;

import com.ellazo.security.asn1.ASN1Encodable;
import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERNull;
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

public final class VidControlsBuilder {
	private ASN1EncodableVector attributes;
	/**
	 * Keys for the two attribute kinds this builder adds, set once in the static initializer.
	 */
	private static DERObjectIdentifier vidOid;
	private static DERObjectIdentifier controlOid;

	static {
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.2.1");
		new DERObjectIdentifier("1.3.6.1.5.5.7.5.2.2");
		vidOid = new DERObjectIdentifier("1.2.410.200004.10.1.1.2");
		controlOid = new DERObjectIdentifier("1.2.410.200004.10.1.2");
	}
	
	public VidControlsBuilder() {
		attributes = new ASN1EncodableVector();
	}
	
	private void addAttribute(DERObjectIdentifier oid, ASN1Encodable value) {
		attributes.add(new AttributeTypeAndValue(oid, value));
	}
	
	public final void addNullAttribute() throws SGCryptoException {
		addAttribute(controlOid, new DERNull());		
	}
	
	public final void addEncryptedVid(UserInfo user, SGCertificate serverCert, String vid) throws SGCryptoException {
		// (1) c_rand GENERATION
		byte[] cRand = new byte[20];
		SecureRandom rnd = new SecureRandom();
		rnd.nextBytes(cRand);
		// The same 20 random bytes are stored on the user and reused in both the hashed content
		// and the encrypted content, so the random stays available to the caller after this method
		// returns.
		user.setRandom(cRand);
		
		// (2) VHASH GENERATION: VHASH = Hash(Hash(V,c_rand))
		ASN1Encodable hc = new HashContent(
				new DERPrintableString(vid), 
				new DERBitString(cRand));  // Hash Content Generation (V,c_rand)
		// VHASH is SHA-256 applied twice: first to the DER encoding of HashContent(vid, cRand),
		// then, after reset clears the digest state, to that 32-byte first result.
		SGMessageDigest msgDigest = new SGMessageDigest("SHA-256");
		msgDigest.update(hc.getDEREncoded());
		byte[] vhashFirstDigest = msgDigest.digest();
		msgDigest.reset();
		msgDigest.update(vhashFirstDigest);
		byte[] vhashDigest = msgDigest.digest();
		
		// (3) Vid GENERATION
		VID vidObject = new VID(
				new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), 
				new DEROctetString(vhashDigest));
		
		// (4) Encrypted Vid Generation
		ASN1Encodable vidContent = new EncryptContent(vidObject,new DERBitString(cRand));

		// The DER encoding of the VID together with cRand is encrypted by SGRsaCipher initialised
		// with the server certificate.
		SGRsaCipher cipher = new SGRsaCipher();
		cipher.init(serverCert);
		byte[] encVid = cipher.doFinal(vidContent.getDEREncoded());
		
		
		// The envelope names SHA-256 and RSA encryption as its algorithms and identifies the
		// server certificate by issuer DN and serial number; its first field is left null.
		ASN1Encodable encryptedVid = new EncryptedVID(
				null, 
				new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), 
				new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption), 
				new IssuerAndSerialNumber(
						new X509Name(true, serverCert.getIssuerDN()), 
						serverCert.getX509Certificate().getSerialNumber()), 
				new DEROctetString(encVid));

		addAttribute(vidOid, encryptedVid);
	}
	
	public final DERSequence toSequence() {
		return new DERSequence(attributes);
	}
	
	/**
	 * Counts every attribute added so far, NULL markers included.
	 */
	public final int size() {
		return attributes.size();
	}
}
