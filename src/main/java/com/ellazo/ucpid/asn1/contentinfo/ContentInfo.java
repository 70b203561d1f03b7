/*
 * Models a CMS ContentInfo as a DER SEQUENCE of a content-type OID plus a [0]-tagged content,
 * either built from an OID and raw bytes or decoded from an encoding. For the data content type
 * the tagged content is an OCTET STRING whose octets are exposed through getData; for any other
 * type it is kept as a SEQUENCE. Static helpers decode bytes, build Data, SignedData or
 * EnvelopedData structures, and identify a message type from its leading bytes.
 */
package com.ellazo.ucpid.asn1.contentinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.ASN1TaggedObject;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public class ContentInfo extends DERSequence {
    protected String oid = null;
    private DEROctetString content = null;
    private DERSequence contentSeq = null;
    /**
     * Passed as an argument to ASN1Exception so errors name the concrete class.
     */
    private String className = getClass().getName();
    protected byte[] data = null;

    /**
     * Only the data content type gets a content element, so any other OID yields a sequence
     * holding just the OID.
     */
    public ContentInfo(String oid, byte[] data) {
        this.oid = oid;
        this.data = data;
        construct();
    }

    public ContentInfo(byte[] encoded) throws ASN1Exception {
        doDecode(encoded);
    }

    private void doDecode(byte[] encoded) throws ASN1Exception {
        ASN1InputStream aIn = null;
        try {
            aIn = new ASN1InputStream(new ByteArrayInputStream(encoded));
            ASN1Sequence obj = (ASN1Sequence) aIn.readObject();
            if (obj == null) {
                throw new ASN1Exception(20, new Object[]{this.className});
            }
            // A ContentInfo must have exactly two elements: the content type and the tagged
            // content.
            if (obj.size() != 2) {
                throw new ASN1Exception(20, new Object[]{this.className, Integer.valueOf(2)});
            }
            this.oid = ((DERObjectIdentifier) obj.getObjectAt(0)).getId();
            ASN1TaggedObject tagObj = (DERTaggedObject) obj.getObjectAt(1);
            if (this.oid.equals(Conts.CTYPE_DATA)) {
                this.content = (DEROctetString) tagObj.getObject();
                this.data = this.content.getOctets();
            } else {
                this.contentSeq = (DERSequence) tagObj.getObject();
            }
            // Copying both decoded elements into this sequence lets the object re-encode as the
            // structure it was read from.
            addObject(obj.getObjectAt(0));
            addObject(obj.getObjectAt(1));
        } catch (Exception e) {
            // This also catches the code-20 exceptions thrown above and any cast failure, so
            // callers always receive code 22 with the cause attached.
            throw new ASN1Exception(22, new Object[]{this.className}, e);
        } finally {
            if (aIn != null) {
                try {
                    aIn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void construct() {
        addObject(new DERObjectIdentifier(this.oid));
        if (this.oid.equals(Conts.CTYPE_DATA)) {
            addObject(new DERTaggedObject(0, new DEROctetString(this.data)));
        }
    }

    public String getContentType() {
        return this.oid;
    }

    /**
     * The data type returns the decoded OCTET STRING; every other type returns the inner SEQUENCE.
     */
    public DEREncodable getContent() {
        if (this.oid.equals(Conts.CTYPE_DATA)) {
            return this.content;
        }
        return this.contentSeq;
    }

    /**
     * Returns the first object read, cast to a sequence; any read or cast failure becomes
     * ASN1Exception code 22.
     */
    public static DEREncodable getDEREncodable(byte[] encoded) throws ASN1Exception {
        ASN1InputStream aIn = null;
        try {
            aIn = new ASN1InputStream(new ByteArrayInputStream(encoded));
            return (ASN1Sequence) aIn.readObject();
        } catch (Exception e) {
            throw new ASN1Exception(22, new Object[]{"ContentInfo"}, e);
        } finally {
            if (aIn != null) {
                try {
                    aIn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static DEREncodable getContentInfo(byte[] encoded) throws ASN1Exception {
        return new ContentInfo(encoded);
    }

    public static DEREncodable getData(byte[] data) throws ASN1Exception, IOException {
        return new Data(Conts.CTYPE_DATA, data);
    }

    public static DEREncodable getSignedData(byte[] signCertBytes, byte[] signKeyBytes, String passwd, byte[] data, String hashAlgorithm) throws ASN1Exception {
        return new SignedData(signCertBytes, signKeyBytes, passwd, data, hashAlgorithm).getDERObject();
    }

    public static DEREncodable getSignedData(byte[] data, SGCertificate signCert, SGPrivateKey signPri, String hashAlgorithm) throws ASN1Exception {
        return new SignedData(data, signCert, signPri, hashAlgorithm).getDERObject();
    }

    public static DEREncodable getEnvelopedData(byte[] certBytes, byte[] data, String algorithm) throws ASN1Exception {
        return new EnvelopedData(certBytes, data, algorithm).getDERObject();
    }

    public static DEREncodable getEnvelopedData(SGCertificate cert, byte[] data, String algorithm) throws ASN1Exception {
        return new EnvelopedData(cert, data, algorithm).getDERObject();
    }

    /**
     * Returns null when the first byte is not the SEQUENCE tag (48), when the array is too short
     * for the copy (the exception is swallowed), or when no constant matches. Example: a
     * short-form length such as 0x20 gives move 0, so the 11 bytes start at index 2; a long form
     * such as 0x82 gives move 2, so they start at index 4.
     */
    public static String getType(byte[] p7data) {
        String msgType = null;
        try {
            if (p7data[0] == (byte) 48) {
                // skip the outer SEQUENCE tag and its length bytes to reach the content type OID
                int move = (p7data[1] & 0x80) != 0 ? p7data[1] & 15 : 0;
                byte[] type = new byte[11];
                System.arraycopy(p7data, move + 2, type, 0, type.length);
                if (Arrays.equals(type, Conts.SIGNED)) {
                    msgType = "SignedMessage";
                } else if (Arrays.equals(type, Conts.ENVELOPED)) {
                    msgType = "EnvelopedMessage";
                } else if (Arrays.equals(type, Conts.SIGNENV)) {
                    msgType = "SignedAndEnvelopedMessage";
                }
            }
        } catch (Exception e) {
        }
        return msgType;
    }

    public String getOid() {
        return this.oid;
    }

    public byte[] getData() {
        return this.data;
    }
}
