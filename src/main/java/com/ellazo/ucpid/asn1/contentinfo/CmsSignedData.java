/*
 * Verifies a CMS SignedData message in one of two modes. In attached mode the whole encoded
 * message is buffered through update and decoded in verify; in detached mode the message is
 * decoded up front and only the content is streamed through update. After decoding, initDigesters
 * gives each signer one of two things: a message digest keyed by algorithm name when the signer
 * has signed attributes, or a signature verifier keyed by issuer and serial when it has none. The
 * content is fed to all of them, then the maps, certificates and signer infos go to the base
 * class's verifySign. The mode must be chosen by initAttached or initDetached before any update,
 * and getSignatureInfos needs a decoded message.
 */
package com.ellazo.ucpid.asn1.contentinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.DERUTCTime;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.SignerInfo;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.cms.SGSignatureInfo;
import com.sg.welleza.api.cms.SGSignedData;
import com.sg.welleza.api.cms.SignedDataCommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import zenvetia.core.provider.ZenveTia;

public class CmsSignedData extends SignedDataCommon {
    /**
     * Mode flag: 0 is attached (set by initAttached) and 1 is detached (set by initDetached); it
     * defaults to 0, so an object never initialised buffers its input as attached.
     */
    protected int type = 0;
    private com.ellazo.security.asn1.cms.SignedData signedData = null;
    /**
     * Attached-mode buffer holding the full encoded message until verify decodes it.
     */
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();
    /**
     * Values of digestMap copied into an array; it stays null until initDigesters runs, and update
     * skips it while null.
     */
    private SGMessageDigest[] digesters = null;
    private HashMap digestMap = null;
    /**
     * Keyed by the signer's IssuerAndSerialNumber, while digestMap is keyed by digest algorithm
     * name.
     */
    private HashMap verifierMap = null;
    private SGSignVerifier[] signVerifiers = null;

    /**
     * The message must be decoded before initDigesters, because that method reads the signer infos
     * and certificates from signedData; the detached content is then supplied through update.
     */
    public void initDetached(byte[] encoded) throws SGCryptoException, SGException, Exception {
        this.type = 1;
        doDecode(encoded);
        initDigesters();
    }

    private void doDecode(byte[] encoded) throws SGPkcs7Exception, Exception {
        this.signedData = com.ellazo.security.asn1.cms.SignedData.getInstance(getDEREncodableFromBytes(encoded));
    }

    /**
     * Reads only the first ASN.1 object and casts it to a sequence, so non-sequence input fails
     * the cast, and a null or empty sequence is rejected. Every failure reaches the caller as a
     * plain Exception, and the stream is closed in finally with close errors ignored.
     */
    public DEREncodable getDEREncodableFromBytes(byte[] encoded) throws Exception {
        ASN1InputStream aIn = null;
        try {
            aIn = new ASN1InputStream(new ByteArrayInputStream(encoded));
            ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
            if (obj == null) {
                throw new SGPkcs7Exception("converting byte array to der  object!! obj is null");
            } else if (obj.size() != 0) {
                return obj;
            } else {
                throw new SGPkcs7Exception("converting byte array to der  object!! obj size = 0");
            }
        } catch (SGPkcs7Exception e) {
            throw new Exception("converting byte array to der  object!! obj size = 0");
        } catch (Exception e) {
            throw new Exception("converting byte array to der  object!! obj size = 0");
        } finally {
            if (aIn != null) {
                try {
                    aIn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void initAttached() {
        this.type = 0;
    }

    public void update(byte[] input) throws SGPkcs7Exception {
        update(input, 0, input.length);
    }

    /**
     * In attached mode the bytes are only buffered. In detached mode every digester and verifier
     * receives the same slice, so each computes over the identical content stream.
     */
    public void update(byte[] input, int offset, int length) throws SGPkcs7Exception {
        if (this.type == 0) {
            this.contents.write(input, offset, length);
            return;
        }
        int i;
        if (this.digesters != null) {
            for (i = 0; i < this.digesters.length; i++) {
                this.digesters[i].update(input, offset, length);
            }
        }
        if (this.signVerifiers != null) {
            i = 0;
            try {
                for (; i < this.signVerifiers.length; i++) {
                    this.signVerifiers[i].update(input, offset, length);
                }
            } catch (SGCryptoException e) {
                // Verifier errors are rewrapped so callers of update only deal with
                // SGPkcs7Exception.
                throw new SGPkcs7Exception(e);
            } catch (SGException e) {
                throw new SGPkcs7Exception(e);
            }
        }
    }

    /**
     * In detached mode the content has already been fed through update, so this goes straight to
     * verifySign. In attached mode it first decodes the buffer, builds the digesters, pulls the
     * encapsulated OCTET STRING content and feeds it to each digester and verifier.
     */
    public byte[] verify() throws SGPkcs7Exception, Exception {
        if (this.type == 0) {
            doDecode(this.contents.toByteArray());
            // Emptying the buffer means a later update starts a new message instead of appending
            // to the one just decoded.
            this.contents.reset();
            initDigesters();
            this.contentData = DEROctetString.getInstance(this.signedData.getEncapContentInfo().getContent()).getOctets();
            if (this.contentData == null) {
                throw new IllegalArgumentException("Illegal SignedData: Content is null!!");
            }
            int i;
            if (this.digesters != null) {
                for (i = 0; i < this.digesters.length; i++) {
                    this.digesters[i].update(this.contentData);
                }
            }
            if (this.signVerifiers != null) {
                i = 0;
                try {
                    for (; i < this.signVerifiers.length; i++) {
                        this.signVerifiers[i].update(this.contentData);
                    }
                } catch (SGCryptoException e) {
                    throw new SGPkcs7Exception(e);
                } catch (SGException e) {
                    throw new SGPkcs7Exception(e);
                }
            }
        }
        verifySign(null, this.digestMap, this.verifierMap, this.signedData.getCertificates(), this.signedData.getSignerInfos());
        return this.contentData;
    }

    /**
     * Rewraps the decoded SignedData in a ContentInfo under the signedData OID; nothing is
     * available until a message has been decoded, and again after reset.
     */
    public byte[] getEncoded() throws SGPkcs7Exception {
        if (this.signedData == null) {
            throw new IllegalStateException("is not verified SignedData.");
        }
        return new com.ellazo.security.asn1.cms.ContentInfo(CMSObjectIdentifiers.signedData, this.signedData).getDEREncoded();
    }

    /**
     * The mode flag is kept, so the object can take a new message in the same mode.
     */
    public void reset() {
        this.contents.reset();
        this.signedData = null;
        this.digesters = null;
        this.digestMap = null;
    }

    /**
     * One-shot attached verification: it returns the encapsulated content, or null after printing
     * the error for any failure.
     */
    public static byte[] verify(byte[] encoded) {
        byte[] p7Decoded = null;
        try {
            CmsSignedData decoder = new CmsSignedData();
            decoder.initAttached();
            decoder.update(encoded);
            return decoder.verify();
        } catch (SGException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return p7Decoded;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return p7Decoded;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return p7Decoded;
        }
    }

    /**
     * Example: two signers with signed attributes that share one digest algorithm map to the same
     * name key, so they share one digester. A third signer without signed attributes gets its own
     * verifier. That gives digesters a length of 1 and signVerifiers a length of 1.
     */
    private void initDigesters() throws SGPkcs7Exception {
        this.verifierMap = new HashMap();
        this.digestMap = new HashMap();
        Enumeration signers = this.signedData.getSignerInfos().getObjects();
        try {
            while (signers.hasMoreElements()) {
                SignerInfo signerInfo = SignerInfo.getInstance(signers.nextElement());
                // Without signed attributes the signature covers the content directly
                if (signerInfo.getAuthenticatedAttributes() == null) {
                    SGCertificate cert = findCertificate(signerInfo);
                    if (cert == null) {
                        throw new SGPkcs7Exception("cannot find certificate with (issuer = " + IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()).getName().toString() + ", sn = " + IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()).getSerialNumber().getValue().intValue());
                    }
                    // The verifier algorithm string is the digest name, the literal "with", then
                    // the signing certificate's key algorithm.
                    SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId()) + "with" + cert.getKeyAlgorithm());
                    try {
                        verifier.init(cert);
                    } catch (SGException e) {
                        throw new SGPkcs7Exception(e);
                    }
                    this.verifierMap.put(IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()), verifier);
                    continue;
                }
                SGMessageDigest digester = new SGMessageDigest(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId()));
                this.digestMap.put(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId()), digester);
            }
        } catch (SGCryptoException e) {
            // Failures while parsing certificates or creating digesters are reported as a
            // verification failure.
            throw new SGPkcs7Exception("sg.pkcs7.verifyFail", e);
        }
        // The arrays are filled only after the loop, so update and verify see every signer's
        // digester or verifier at once.
        this.digesters = new SGMessageDigest[this.digestMap.size()];
        this.digestMap.values().toArray(this.digesters);
        this.signVerifiers = new SGSignVerifier[this.verifierMap.size()];
        this.verifierMap.values().toArray(this.signVerifiers);
    }

    /**
     * Parses each certificate embedded in the message and returns the first one whose issuer DN
     * matches case-insensitively (both sides upper-cased) and whose serial number compares
     * numerically equal. It returns null when none matches.
     */
    private SGCertificate findCertificate(SignerInfo signerInfo) throws SGCryptoException {
        ASN1Set certificates = this.signedData.getCertificates();
        IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId());
        String issuerDN = issuerAndSerial.getName().toString().toUpperCase();
        BigInteger serial = issuerAndSerial.getSerialNumber().getValue();
        Enumeration certs = certificates.getObjects();
        while (certs.hasMoreElements()) {
            SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) certs.nextElement()).getDEREncoded());
            if (cert.getIssuerDN().toUpperCase().equals(issuerDN) && serial.compareTo(new BigInteger(cert.getSerialNumber())) == 0) {
                return cert;
            }
        }
        return null;
    }

    public com.ellazo.security.asn1.cms.SignedData getSignedData() {
        return this.signedData;
    }

    /**
     * Signers identified by a tagged SignerIdentifier are rejected; only IssuerAndSerialNumber is
     * handled. The certificate lookup goes through getCertificate from the base class.
     */
    public List getSignatureInfos() throws SGPkcs7Exception {
        Enumeration signers = this.signedData.getSignerInfos().getObjects();
        List results = new ArrayList();
        while (signers.hasMoreElements()) {
            SignerInfo signerInfo = SignerInfo.getInstance(signers.nextElement());
            if (signerInfo.getSID().isTagged()) {
                throw new SGPkcs7Exception("not supported signed message because SignerIdentifier is not IssuerAndSerialNumber!");
            }
            SGCertificate certificate = getCertificate(this.signedData.getCertificates(), IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()));
            SGSignatureInfo signatureInfo = null;
            if (signerInfo.getAuthenticatedAttributes() != null) {
                Enumeration attributes = signerInfo.getAuthenticatedAttributes().getObjects();
                while (attributes.hasMoreElements()) {
                    AttributeTypeAndValue attribute = AttributeTypeAndValue.getInstance(attributes.nextElement());
                    if (attribute.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
                        // The attribute value is a SET and only its first element is read as a
                        // UTCTime; if several signingTime attributes appear, the last one wins.
                        signatureInfo = new SGSignatureInfo(certificate, DERUTCTime.getInstance(DERSet.getInstance(attribute.getValue()).getObjectAt(0)).getTime());
                    }
                }
            }
            // Signers without signed attributes, or without a signingTime, get a null time.
            if (signatureInfo == null) {
                signatureInfo = new SGSignatureInfo(certificate, null);
            }
            results.add(signatureInfo);
        }
        return results;
    }

    /**
     * Registers the provider first, then runs a full attached verification through SGSignedData,
     * so any verification failure throws before the infos are read.
     */
    public static List getSignatureInfos(byte[] encoded) throws SGCryptoException, SGException {
        ZenveTia.addProvider();
        SGSignedData sgSignedData = new SGSignedData();
        sgSignedData.initAttached();
        sgSignedData.update(encoded);
        sgSignedData.verify();
        return sgSignedData.getSignatureInfos();
    }
}
