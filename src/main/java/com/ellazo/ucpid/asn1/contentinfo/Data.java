/*
 * Holds a PKCS #7 data content structure as a DER SEQUENCE of a content-type OID and, for the data
 * OID, a [0]-tagged OCTET STRING. It can be built from an OID and bytes, or read from an encoding,
 * which fills only the oid and data fields.
 */
package com.ellazo.ucpid.asn1.contentinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.ucpid.exception.ASN1Exception;

import java.io.ByteArrayInputStream;

public class Data extends DERSequence {
    /**
     * The PKCS #7 id-data object identifier, used as the default and as the only type that gets a
     * content element.
     */
    protected String oid = "1.2.840.113549.1.7.1";
    private String className = getClass().getName();
    protected byte[] data = null;

    public Data(String oid, byte[] data) {
        this.oid = oid;
        this.data = data;
        construct();
    }

    /**
     * Decoding fills only the oid and data fields; nothing is added to this sequence's elements.
     */
    public Data(byte[] encoded) throws ASN1Exception {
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
            // Exactly two elements are required; any failure, including this check, is rethrown as
            // code 22 with the cause.
            if (obj.size() != 2) {
                throw new ASN1Exception(20, new Object[]{this.className, Integer.valueOf(2)});
            }
            this.oid = ((DERObjectIdentifier) obj.getObjectAt(0)).getId();
            DERTaggedObject tagObj = (DERTaggedObject) obj.getObjectAt(1);
            this.data = ((DEROctetString) tagObj.getObject()).getOctets();
        } catch (Exception e) {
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

    /**
     * Any OID other than id-data produces a sequence holding only the OID, with no content
     * element.
     */
    private void construct() {
        addObject(new DERObjectIdentifier(this.oid));
        if (this.oid.equals("1.2.840.113549.1.7.1")) {
            addObject(new DERTaggedObject(0, new DEROctetString(this.data)));
        }
    }

    public String getContentType() {
        return this.oid;
    }

    public String getOid() {
        return this.oid;
    }

    public byte[] getData() {
        return this.data;
    }
}
