/*
 * Encrypts a byte payload for one recipient certificate into a PKCS#7 enveloped-data encoding when
 * the object is built, and decrypts such encodings through the static verify methods. Each
 * constructor stores the data and algorithm and sets the certificate, either directly or by
 * parsing bytes, before calling construct(), which adds that certificate as the only recipient.
 * Certificate parse errors and the library's PKCS#7 exceptions are printed and leave cert or
 * encoded null instead of being thrown, so callers must check getEncoded() for null.
 */
package com.ellazo.ucpid.asn1.contentinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.cms.SGEnvelopedData;
import com.sg.welleza.api.cms.SGEnvelopedDataGenerator;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayInputStream;

/**
 * <pre>
 * 봉투 데이터 (EnvelopedData) 구조
 * 
 * 			    EnvelopedData ::= SEQUENCE {
 *			        version Version,
 *			        recipientInfos RecipientInfos,
 *			        encryptedContentInfo EncryptedContentInfo
 *			    }
 * 
 *  1. recipientInfos: 수신자 인증서 정보
 *  2. encryptedContentInfo: 암호화된 원문
 *  
 * </pre>
 */
public class EnvelopedData {

    private byte[] data = null;

    /**
     * Both constructors assign this field, so this initial value is replaced even when a caller
     * passes null.
     */
    private String algorithm = "SEED/CBC/PKCS5";

    private SGCertificate cert = null;

    private byte[] encoded = null;

    private String oid = "1.2.840.113549.1.7.2";

    public EnvelopedData(SGCertificate cert, byte[] data, String algorithm) {
        this.cert = cert;
        this.data = data;
        this.algorithm = algorithm;

        construct();
    }

    /**
     * If the certificate bytes fail to parse, cert is null and construct() still runs with no
     * usable recipient.
     */
    public EnvelopedData(byte[] certBytes, byte[] data, String algorithm) {
        this.data = data;
        this.algorithm = algorithm;

        setSGPKIObject(certBytes);
        construct();
    }

    /**
     * 인증서 객체를 인스턴스화 한다.
     * 
     * @param certBytes 인증서
     */
    private void setSGPKIObject(byte[] certBytes) {
        try {
            // Any exception, including a bad or null array, is caught here and leaves cert null.
            this.cert = SGCertificateFactory.getInstance().generateCertificate(certBytes);
        } catch (Exception e) {
            e.printStackTrace();
            this.cert = null;
        }
    }

    private void construct() {
        try {
            // The calls run in this order: create the generator for the cipher, add the recipient,
            // init, then encrypt with doFinal. getEncoded is read only after doFinal.
            SGEnvelopedDataGenerator envData = new SGEnvelopedDataGenerator(this.algorithm);
            envData.addRecipient(this.cert);
            envData.init();
            envData.doFinal(data);

            this.encoded = envData.getEncoded();
        } catch (SGPkcs7Exception e) {
            this.encoded = null;
            e.printStackTrace();
        }
    }

    /**
     * Holds the result of construction, or null if encryption failed.
     */
    public byte[] getEncoded() {
        return encoded;
    }

    public SGCertificate getCert() {
        return this.cert;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    /**
     * Only replaces the certificate. The encoding built by the constructor is not rebuilt.
     */
    public void setCertBytes(byte[] certBytes) {
        this.setSGPKIObject(certBytes);
    }

    public void setCert(SGCertificate cert) {
        this.cert = cert;
    }

    /**
     * A null encoding, a first object that is not a SEQUENCE, or an empty stream all end in
     * ASN1Exception 1005. The null-object exception is itself caught below and rethrown wrapped.
     */
    public DEREncodable getDERObject() throws ASN1Exception {
        ASN1InputStream ais = null;
        try {
            ais = new ASN1InputStream(new ByteArrayInputStream(this.encoded));
            ASN1Sequence obj = (ASN1Sequence) ais.readObject();
            if (obj == null) {
                throw new ASN1Exception(1005, new Object[] { this.getClass().getName() });
            }
            return obj;
        } catch (Exception e) {
            throw new ASN1Exception(1005, new Object[] { this.getClass().getName() }, e);
        } finally {
            if (ais != null) {
                try {
                    ais.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getDecoration(this.getClass().getName(), ASN1Dump.dumpAsString(this)));
        sb.append(String.format(" Structure\n\t1.Content Type: EnvelopedData\n\t2.data: %s\n", Hex.encode(this.data)));

        String tmp = sb.toString();
        // tmp already holds its own copy of the text, so clearing the builder does not change the
        // returned string.
        sb.setLength(0);
        return tmp;
    }

    /**
     * Parses the certificate and the password-protected private key, then delegates. A crypto
     * exception during parsing returns null before any decryption is tried.
     */
    public static byte[] verify(byte[] encoded, byte[] certBytes, byte[] keyBytes, String passwd) {
        SGCertificate cert = null;
        SGPrivateKey key = null;
        byte[] result = null;
        try {
            cert = SGCertificateFactory.getInstance().generateCertificate(certBytes);
            key = SGKeyFactory.getInstance().generatePrivate(keyBytes, passwd);
        } catch (SGCryptoException e) {
            return result;
        }

        result = verify(encoded, cert, key);
        return result;
    }

    public static byte[] verify(byte[] encoded, SGCertificate cert, SGPrivateKey key) {
        byte[] p7Decoded = null;

        try {
            SGEnvelopedData envData = new SGEnvelopedData();
            // The certificate and key must match the recipient the content was encrypted for. On
            // any failure the message or trace is printed and null is returned.
            envData.initAttached(cert, key);
            p7Decoded = envData.doFinal(encoded);
        } catch (SGPkcs7Exception e) {
            System.out.println(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return p7Decoded;
    }
}
