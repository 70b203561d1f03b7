/*
 * Decrypts a CMS enveloped-data message. It decodes the ContentInfo, finds the recipient entry
 * matching the given certificate, unwraps the session key with the private key, and sets up a
 * block cipher with that key and the IV carried in the algorithm parameters. In attached mode
 * update only buffers the encoded message, and doFinal decodes it and decrypts the embedded
 * content in one go. In detached mode initDetached decodes the envelope first, and update and
 * doFinal pass external ciphertext straight through the cipher. One of the init methods must run
 * before update or doFinal.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.EncryptedContentInfo;
import com.ellazo.security.asn1.cms.EnvelopedData;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.KeyTransRecipientInfo;
import com.ellazo.security.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.util.Enumeration;

import javax.crypto.Cipher;

public class SGEnvelopedData extends SGPKCS7Data{
	/**
	 * Content-encryption algorithm identifier; its OID picks the block cipher and its parameters
	 * hold the IV.
	 */
	private AlgorithmIdentifier encAlg;
	ASN1Set recipientInfos;
	ContentInfo contentInfo;
    EncryptedContentInfo encryptedContentInfo;

    // 0 = attached, 1 = detached
    private int type = ATTACHED;
    /**
     * In attached mode this stays null until doFinal decodes the buffered message; in detached
     * mode initDetached sets it.
     */
    private SGBlockCipher cipher = null;
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();
    /**
     * Set only by attached-mode doFinal, so getContents returns null in detached mode or before
     * completion.
     */
    private byte[] plainData = null;

    private SGCertificate recipientCert;
    private SGPrivateKey recipientKey;

    /*
     * Initialze SGEnvelopedData as Detached Mode
     */
	public void initDetached(SGCertificate signerCert, SGPrivateKey signerPriv, byte[] data) throws SGPkcs7Exception {
		// Decoding and key unwrapping happen here, so the data must be the whole encoded envelope
		// and the certificate must match one of its recipient entries.
		this.type = DETACHED;
		this.recipientCert = signerCert;
		this.recipientKey = signerPriv;

		doDecode(data);
		initBlockCipher();
	}

	 /*
     * Initialze SGEnvelopedData as Attached Mode
     */
	public void initAttached(SGCertificate signerCert, SGPrivateKey signerPriv) {
		// Only records the mode and keys; decoding waits until doFinal has the full message.
		this.type = ATTACHED;
		this.recipientCert = signerCert;
		this.recipientKey = signerPriv;
	}

	/*
	 * decode data to EnvelopedData
	 */
    private void doDecode(byte[] data) throws SGPkcs7Exception {
    	try{
        	// Bytes that do not parse as ASN.1 surface as IOException and are reported as a
        	// ContentInfo decoding failure.
        	contentInfo = ContentInfo.getInstance(ASN1Object.fromByteArray(data));
        }catch(IOException e){
        	Object args[] = { "SGEnvelopedData", "ContentInfo" };
			throw new SGPkcs7Exception("sg.pkcs7.decodeingFail", args, e);
        }

        EnvelopedData envelopedData = null;
        try{
        	envelopedData = EnvelopedData.getInstance(contentInfo.getContent());
        }catch(Exception e){
        	Object args[] = { "SGEnvelopedData" };
			throw new SGPkcs7Exception("sg.pkcs7.decodeingFail", args, e);
        }

        encryptedContentInfo = envelopedData.getEncryptedContentInfo();
        encAlg = encryptedContentInfo.getContentEncryptionAlgorithm();
        recipientInfos = envelopedData.getRecipientInfos();
    }

    /*
     * initailze block cipher with encrypted sysmetric key
     */
    private void initBlockCipher() throws SGPkcs7Exception {

    	// decryption of sysmetric key.
        byte[] skey = null;
        // The session key is always unwrapped with plain "RSA", regardless of the algorithm
        // recorded in the recipient entry.
        SGRsaCipher sgCipher = new SGRsaCipher("RSA");

        try{
            sgCipher.init(recipientKey);
            // getEncryptedSessionKey throws when no entry matches the certificate; that exception
            // is caught here too and rethrown as a key decryption failure.
            skey = sgCipher.doFinal(getEncryptedSessionKey(recipientCert));

        }catch(Exception e){
        	throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyDecryptionFail",  e);
        }


        if(skey == null){
        	throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");
        }

        // decryption of contents
        String alg  = encAlg.getObjectId().getId();
        String multi_algo = "SEED/CBC/PKCS5";
    	// Only these two OIDs are recognised; any other OID, like the first branch, selects
    	// SEED/CBC/PKCS5 and is not rejected here.
    	if(alg.equals("1.2.410.200004.1.4")){
    		multi_algo = "SEED/CBC/PKCS5";
    	}else if(alg.equals("1.2.410.200004.5.2.100.2")){
    		multi_algo = "ARIA/CBC/PKCS5";
    	}else{
    		multi_algo = "SEED/CBC/PKCS5";
    	}

        cipher = new SGBlockCipher(multi_algo);
        try{
        	// The IV is read as the OCTET STRING held in the algorithm parameters, the form
        	// SGEnvelopedDataGenerator.getEncoded writes.
        	byte[] iv = DEROctetString.getInstance(encryptedContentInfo.getContentEncryptionAlgorithm().getParameters()).getOctets();
            cipher.init(Cipher.DECRYPT_MODE, new SGSecretKey(skey, iv));
        }catch(SGException e){
        	Object args[] = { "SGEnvelopedData" };
			throw new SGPkcs7Exception("sg.pkcs7.contentDecryptionFail", args, e);
        }
    }

    public byte[] update(byte[] src) throws SGPkcs7Exception {
    	return update(src, 0, src.length);
    }


    public byte[] update(byte[] src, int start, int len) throws SGPkcs7Exception {

    	byte[] dest = null;

    	// Attached input is only buffered, so an empty array is returned and no plaintext appears
    	// until doFinal.
    	if(type == ATTACHED){
    		contents.write(src, start, len);
    		dest = new byte[0];
    	}else{
    		try {
				// Detached mode returns whatever plaintext the cipher releases for this chunk.
				dest = cipher.update(src, start, len);
			}catch (SGCryptoException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
    	}

    	return dest;
    }

    public byte[] doFinal() throws SGPkcs7Exception {

    	byte[] dest = null;
    	if(type == ATTACHED){
    		// Decoding the buffered bytes replaces contentInfo, encryptedContentInfo and
    		// recipientInfos, and the reset lets the same instance buffer another message.
    		doDecode(contents.toByteArray());
    		contents.reset();
    		initBlockCipher();

    		// An envelope produced in detached mode has no embedded content, so attached
    		// decryption of it stops with IllegalArgumentException.
    		byte[] content = encryptedContentInfo.getEncryptedContent() == null ? null : encryptedContentInfo.getEncryptedContent().getOctets();

            if (content == null){
                throw new IllegalArgumentException("Invalid EnvelopedData: Content is null!!");
        	}

        	try {
        		plainData = cipher.doFinal(content);
        		dest = plainData;
    		} catch (SGCryptoException e) {
    			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
    	}else{
    		try {
        		// Returns the cipher's final output to the caller without storing it in plainData.
        		dest = cipher.doFinal();
    		}catch (SGCryptoException e) {
    			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
    	}

    	return dest;
    }

    public byte[] doFinal(byte[] src) throws SGPkcs7Exception {

    	return doFinal(src, 0, src.length);
    }

    public byte[] doFinal(byte[] src, int start, int len) throws SGPkcs7Exception {
    	byte[] dest = null;

    	if(type == ATTACHED){
    		// The final chunk is appended before the whole buffer is decoded, e.g. a message split
    		// as update(a) then doFinal(b) is parsed from a followed by b.
    		contents.write(src, start, len);
    		dest = doFinal();
    	}else{
    		try {
    			dest = cipher.doFinal(src, start, len);
    		}catch (SGCryptoException e) {
    			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
    	}

    	return dest;
    }


    public byte[] getContents(){
    	return plainData;
    }

	public String getEncryptionAlgOID()
    {
        // Throws NullPointerException if called before the envelope has been decoded, since encAlg
        // is set only in doDecode.
        return this.encAlg.getObjectId().getId();
    }


	public EncryptedContentInfo getEncryptedContentInfo(){
    	return encryptedContentInfo;
    }


	public AlgorithmParameters getEncryptionAlgParams(){
        try
        {
            // Needs a provider registered as ZenveTia_advance. Any failure becomes an unchecked
            // RuntimeException.
            AlgorithmParameters algP = AlgorithmParameters.getInstance(OID.getAlgName(getEncryptionAlgOID()), "ZenveTia_advance");
            // Initialises the parameters from the DER encoding of the algorithm identifier's
            // parameters, the IV octet string.
            algP.init(this.encAlg.getParameters().getDERObject().getDEREncoded());

            return algP;
        }
        catch (Exception e)
        {
            throw new RuntimeException("exception getting encryption parameters " + e);
        }
    }


	public ASN1Set getRecipientInfos(){
    	return recipientInfos;
    }


	public ContentInfo getContentInfo(){
    	return contentInfo;
    }


	public byte[] getEncoded() throws IOException {
		return contentInfo.getDEREncoded();
	}


    /**
     * Scans the recipient entries in order and returns the wrapped key of the first whose issuer
     * and serial number equal the certificate's; each entry is read as a key-transport entry.
     */
    private byte[] getEncryptedSessionKey(SGCertificate cert)throws SGPkcs7Exception{
    	Enumeration e = this.recipientInfos.getObjects();

		IssuerAndSerialNumber toFind = CMSUtillities.getIssuerAndSerialNumber(cert);
		while (e.hasMoreElements())
        {
            RecipientInfo info = RecipientInfo.getInstance(e.nextElement());
            IssuerAndSerialNumber iAnds = null;
            KeyTransRecipientInfo ktrans = KeyTransRecipientInfo.getInstance(info.getInfo());
            iAnds = IssuerAndSerialNumber.getInstance(ktrans.getRecipientIdentifier());
            if (iAnds.equals(toFind)){
                return KeyTransRecipientInfo.getInstance(info.getInfo()).getEncryptedKey().getOctets();
            }
        }

		// Reached only when no entry matches, e.g. decrypting with a certificate the message was
		// not addressed to.
		throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");
    }


}
