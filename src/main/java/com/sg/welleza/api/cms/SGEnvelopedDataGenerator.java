/*
 * Builds a CMS enveloped-data message: content is encrypted with a symmetric block cipher under a
 * session key, and that key is wrapped with RSA for each added recipient certificate. A caller
 * adds recipients, calls an init method to choose the mode and key, streams data through update
 * and doFinal, then calls getEncoded for the DER ContentInfo. In attached mode the ciphertext is
 * buffered and embedded, and update and doFinal return null; in detached mode they return the
 * ciphertext and the message carries none. reset clears recipients, buffer, cipher and key for
 * reuse.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.EncryptedContentInfo;
import com.ellazo.security.asn1.cms.EnvelopedData;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.KeyTransRecipientInfo;
import com.ellazo.security.asn1.cms.RecipientIdentifier;
import com.ellazo.security.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class SGEnvelopedDataGenerator {

	/**
	 * Mode values for init's type argument; any value other than ATTACHED is handled as detached.
	 */
	public static final int ATTACHED = 0;
	public static final int DETACHED = 1;

    private EncryptedContentInfo encryptedContentInfo;
    private ASN1Set recipientInfos;

    private int type = ATTACHED;
    private SGSecretKey secretKey;
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();
    private SGBlockCipher cipher = null;
    /**
     * Cipher name compared in getEncoded to choose the content-encryption OID; only
     * "SEED/CBC/PKCS5", "ARIA/CBC/PKCS5" and "ARIA" are accepted there.
     */
    private String algorithm;
    /**
     * Raw list of SGCertificate; getEncoded wraps the session key for each one in turn.
     */
    private List recipients;


    public SGEnvelopedDataGenerator() {
    	cipher = new SGBlockCipher();
    	// Records whatever algorithm name the default cipher reports, which getEncoded must
    	// recognise.
    	algorithm = cipher.getAlgorithm();
    	recipients = new ArrayList();
    }

    public SGEnvelopedDataGenerator(String algorithm) {
    	cipher = new SGBlockCipher(algorithm);
    	this.algorithm = algorithm;
    	recipients = new ArrayList();
    }

    public void reset(){
    	type = ATTACHED;
    	recipients = new ArrayList();

    	// The algorithm name is kept, so a reset generator encrypts with the same cipher after a
    	// new init.
    	contents.reset();
    	cipher.reset();

    	secretKey = null;
    	encryptedContentInfo = null;
        recipientInfos = null;
    }

    public void addRecipient(SGCertificate recipient)throws IllegalArgumentException{
    	// Duplicates are not filtered; the same certificate added twice yields two recipient
    	// entries.
    	recipients.add(recipient);
    }

    public List getRecipientList(){
    	// Returns the live list, so changes through it alter the recipients getEncoded will use.
    	return recipients;
    }

    public SGCertificate getRecipient(int idx){
    	return (SGCertificate)recipients.get(idx);
    }

    /**
     * The key is kept because getEncoded later takes its IV for the algorithm parameters and its
     * key bytes for wrapping.
     */
    public void init(int type , SGSecretKey secretkey) throws SGPkcs7Exception{
    	this.type = type;
    	this.secretKey = secretkey;
    	try{
    		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
    	}catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
    }

    public void init(int type) throws SGPkcs7Exception{
    	SGSecretKeyFactory kf = SGSecretKeyFactory.getInstance();
    	// A new key is generated from the factory on every call.
    	SGSecretKey secrets = kf.generate(16, 16);
    	init(type, secrets);
    }

    public void init() throws SGPkcs7Exception{
    	init(ATTACHED);
    }

    public byte[] update(byte[] src) throws SGPkcs7Exception {
    	return update(src, 0, src.length);
    }

    public byte[] update(byte[] src, int start, int len) throws SGPkcs7Exception {

    	byte[] dest=null;

    	try {
			dest = cipher.update(src, start, len);
			// In attached mode the chunk's ciphertext is appended to the buffer and null is
			// returned, so callers get no output.
			if(type == ATTACHED) {
				contents.write(dest);
				dest = null;
			}
		}catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}

    	return dest;
    }

    public byte[] doFinal() throws SGPkcs7Exception {

    	byte[] dest=null;
    	try {
			// In attached mode the final output goes to the buffer; this must run before
			// getEncoded, or the embedded content lacks the cipher's final output.
			dest = cipher.doFinal();
			if(type == ATTACHED) {
				contents.write(dest);
				dest = null;
			}
		}catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}

    	return dest;
    }

    public byte[] doFinal(byte[] src) throws SGPkcs7Exception {

    	return doFinal(src, 0, src.length);
    }

    public byte[] doFinal(byte[] src, int start, int len)  throws SGPkcs7Exception {
    	byte[] dest=null;
    	try {
			dest = cipher.doFinal(src, start, len);
			if(type == ATTACHED) {
				contents.write(dest);
				dest = null;
			}
		}catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
		return dest;
    }


	public byte[] getEncoded() throws SGPkcs7Exception{

		AlgorithmIdentifier contentEncryptionAlgID = null;
		try{
			// For example, an instance built with "SEED/CBC/PKCS5" gets the SEED CBC identifier
			// with the IV as an OCTET STRING parameter, the form SGEnvelopedData reads back.
			if(algorithm.equals("SEED/CBC/PKCS5")) {
				contentEncryptionAlgID = new AlgorithmIdentifier( KISAObjectIdentifiers.id_seedCBC, new DEROctetString( secretKey.getIv() ) );
			} else if(algorithm.equals("ARIA/CBC/PKCS5")) {
				contentEncryptionAlgID = new AlgorithmIdentifier( new DERObjectIdentifier("1.2.410.200004.5.2.100.2"), new DEROctetString( secretKey.getIv() ) );
			} else if(algorithm.equals("ARIA")) {
				contentEncryptionAlgID = new AlgorithmIdentifier( new DERObjectIdentifier("1.2.410.200004.5.2.100.2"), new DEROctetString( secretKey.getIv() ) );
			} else{
				// This exception is caught by the handler below and rethrown as an encoding
				// failure.
				throw new SGPkcs7Exception("sg.common.noSuchAlgorithm");
			}
		}catch(Exception e){
			Object args[] = { "SGEnvelopedData" };
			throw new SGPkcs7Exception("sg.pkcs7.encodeingFail", args, e);
		}

		// Detached mode stores no encrypted content, so the receiver must supply the ciphertext
		// separately.
		encryptedContentInfo = new EncryptedContentInfo(
				CMSObjectIdentifiers.data ,
				contentEncryptionAlgID,
				type == ATTACHED ? new DEROctetString(contents.toByteArray()) : null
		);

    	// Every recipient entry wraps the same session key bytes; init must have set secretKey,
    	// since without it the IV lookup above already fails as an encoding error.
    	recipientInfos = getRecipientInfos(secretKey.getKey());
    	EnvelopedData v = new EnvelopedData(
                null, this.recipientInfos,
                encryptedContentInfo,
                null
                );

        ContentInfo fci = new ContentInfo(
                CMSObjectIdentifiers.envelopedData, v);
        return fci.getDEREncoded();
    }


	public EncryptedContentInfo getEncryptedContentInfo(){
    	return encryptedContentInfo;
    }

	public ASN1Set getRecipientInfos(){
    	return recipientInfos;
    }

    private ASN1Set getRecipientInfos(byte[] key) throws SGPkcs7Exception{
    	DERSet s = new DERSet();

    	try{
            // One RSA cipher object is re-initialised with each certificate in turn.
            SGRsaCipher cipher = new SGRsaCipher("RSA");

            for (int i=0; i < recipients.size(); i++) {
                SGCertificate cert = (SGCertificate)recipients.get(i);
                IssuerAndSerialNumber recipientId = CMSUtillities.getIssuerAndSerialNumber(cert);

				// The identifier is always rsaEncryption, whatever key algorithm the certificate
				// reports.
				AlgorithmIdentifier encAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);

                cipher.init(cert);
            	byte[] encryptedKey = cipher.doFinal(key);

            	// A null wrapped key aborts the whole encoding with a key encryption failure.
            	if(encryptedKey == null ){
            		throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
            	}

                RecipientInfo info = new RecipientInfo(
                    new KeyTransRecipientInfo(new RecipientIdentifier(recipientId),
                                              encAlgId,
                                              new DEROctetString(encryptedKey)));

                s.addObject(info);
            }
        }catch(SGCryptoException e){
        	// The SGCryptoException is replaced by a message-only SGPkcs7Exception.
        	throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
        }

        return s;
    }

}
