/*
 * Creates and checks attached PKCS#7 signed-data. The constructors that take data and signing
 * material store them and call construct(), which signs with the given hash algorithm and stores
 * the encoding. The single-argument constructor only stores an existing encoding for verify(). The
 * instance verify() returns the embedded content and records the first signer's certificate, so
 * getSignCert() stays null until a verification succeeds. The static verify does the same check
 * without keeping the signer. Failures are printed and produce null rather than exceptions.
 */
package com.ellazo.ucpid.asn1.contentinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.cms.SGSignatureInfo;
import com.sg.welleza.api.cms.SGSignedData;
import com.sg.welleza.api.cms.SGSignedDataGenerator;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayInputStream;

/**
 * <pre>
 * 전자서명 (SignedData) 구조
 * 
 * 			    SignedData ::= SEQUENCE {
 *			      	 version CMSVersion,
 *			       	digestAlgorithms DigestAlgorithmIdentifiers,
 *			       	encapContentInfo EncapsulatedContentInfo,
 *			       	signerInfos SignerInfos
 *			    }
 *			
 *			    DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier
 *			
 *			    SignerInfos ::= SET OF SignerInfo
 * 
 *  1. digestAlgorithms: 해시 알고리즘
 *  2. encapContentInfo: 전자서명원문
 *  3. signerInfos: 서명정보
 *  
 * </pre>
 */
@SuppressWarnings("unused")
public class SignedData {

    private byte[] data = null;

    private String hashAlgorithm = null;

    private byte[] encoded = null;

    private SGCertificate cert = null;

    private SGPrivateKey key = null;

    private String oid = "1.2.840.113549.1.7.3";

    private SGCertificate signCert = null;

    /**
     * Only stores the encoding. data and hashAlgorithm stay null, so this form is meant for
     * verify() and getDERObject().
     */
    public SignedData(byte[] encoded) {
        this.encoded = encoded;
    }

    public SignedData(byte[] data, SGCertificate cert, SGPrivateKey key, String hashAlgorithm) {
        this.data = data;
        this.cert = cert;
        this.key = key;
        this.hashAlgorithm = hashAlgorithm;

        construct();
    }

    public SignedData(byte[] signCertBytes, byte[] signKeyBytes, String passwd, byte[] data, String hashAlgorithm) {
        this.data = data;
        this.hashAlgorithm = hashAlgorithm;

        // On a parse failure, cert and key are both null. construct() then catches whatever the
        // generator throws and leaves encoded null.
        setSGPKIObject(signCertBytes, signKeyBytes, passwd);
        construct();
    }

    /**
     * 공동 인증서 객체를 인스턴스화 한다.
     * 
     * @param signCertBytes 공동인증서 서명용 인증서
     * @param signKeyBytes 공동인증서 서명용 개인키
     * @param passwd 공동 인증서 패스워드
     */
    private void setSGPKIObject(byte[] signCertBytes, byte[] signKeyBytes, String passwd) {
        try {
            this.cert = SGCertificateFactory.getInstance().generateCertificate(signCertBytes);
            // A wrong password or malformed key bytes lands in the catch and clears both fields,
            // so a half-loaded pair is never kept.
            this.key = SGKeyFactory.getInstance().generatePrivate(signKeyBytes, passwd);
        } catch (Exception e) {
            e.printStackTrace();
            this.cert = null;
            this.key = null;
        }
    }

    private void construct() {
        // The set pairs the signing certificate with its key. It is read back right away to
        // register the signer.
        SGCertificateSet certificateSet = new SGCertificateSet();
        certificateSet.setSignCertificate(cert);
        certificateSet.setSignPrivateKey(key);
        try {
            SGSignedDataGenerator encoder = new SGSignedDataGenerator(this.hashAlgorithm);
            // Attached mode without signed attributes embeds the data in the output. That is what
            // lets verify() return the content from the encoding alone.
            encoder.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
            encoder.addSignerCertificate(certificateSet.getSignCertificate(), certificateSet.getSignPrivateKey());
            encoder.update(this.data);

            // The encoding is taken right after update, with no separate finishing call.
            this.encoded = encoder.getEncoded();
        } catch (SGException e) {
            this.encoded = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            this.encoded = null;
            e.printStackTrace();
        } catch (Exception e) {
            this.encoded = null;
            e.printStackTrace();
        }
    }

    public byte[] verify() {
        byte[] p7Decoded = null;

        try {
            SGSignedData encoder = new SGSignedData();
            encoder.initAttached();
            encoder.update(encoded);
            // verify returns the embedded content only when the signature checks.
            p7Decoded = encoder.verify();

            // Only the first signer's certificate is kept. If the signer list is empty, get(0)
            // throws and the result is reset to null even though the signature check passed.
            SGSignatureInfo info = (SGSignatureInfo) encoder.getSignatureInfos().get(0);
            this.signCert = info.getSignCertificate();
        } catch (SGException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            // On failure, signCert keeps whatever value it had before. On a fresh object that is
            // null.
            p7Decoded = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            p7Decoded = null;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            p7Decoded = null;
        }

        return p7Decoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public SGCertificate getSignCert() {
        return this.signCert;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getDecoration(this.getClass().getName(), ASN1Dump.dumpAsString(this)));
        sb.append(String.format(" Structure\n\t1.Content Type: SignedData\n\t2.data: %s\n", Hex.encode(this.data)));

        String tmp = sb.toString();
        sb.setLength(0);
        return tmp;
    }

    /**
     * Works like getDERObject in EnvelopedData. A null or non-SEQUENCE encoding, or an empty
     * stream, ends in ASN1Exception 1005 wrapping the cause.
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

    /**
     * Stateless version of verify(): it returns the embedded content, or null on any exception,
     * and records no signer certificate.
     */
    public static byte[] verify(byte[] encoded) {
        byte[] p7Decoded = null;
        try {
            SGSignedData encoder = new SGSignedData();
            encoder.initAttached();
            encoder.update(encoded);
            p7Decoded = encoder.verify();
        } catch (SGException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }

        return p7Decoded;
    }
}
