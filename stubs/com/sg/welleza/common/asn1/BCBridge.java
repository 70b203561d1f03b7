// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.util.Enumeration;

/** Turns objects of this package into BouncyCastle's and back. */
public final class BCBridge {
    private BCBridge() {
    }

    public static org.bouncycastle.asn1.DEREncodable toBC(Object o) {
        if (o == null) return null;
        if (o instanceof ASN1Encodable) return ((ASN1Encodable) o).toBC();
        if (o instanceof DEREncodable) return ((DEREncodable) o).getDERObject().toBC();
        if (o instanceof org.bouncycastle.asn1.DEREncodable) return (org.bouncycastle.asn1.DEREncodable) o;
        throw new IllegalArgumentException("unknown object: " + o.getClass().getName());
    }

    public static org.bouncycastle.asn1.DERObject toBCObject(Object o) {
        org.bouncycastle.asn1.DEREncodable e = toBC(o);
        return e == null ? null : e.getDERObject();
    }

    public static org.bouncycastle.asn1.ASN1Encodable bcEncodable(Object o) {
        org.bouncycastle.asn1.DEREncodable e = toBC(o);
        if (e == null || e instanceof org.bouncycastle.asn1.ASN1Encodable) return (org.bouncycastle.asn1.ASN1Encodable) e;
        return e.getDERObject();
    }

    public static DERObject fromBC(Object o) {
        if (o == null) return null;
        if (o instanceof DERObject) return (DERObject) o;
        if (o instanceof DEREncodable) return ((DEREncodable) o).getDERObject();
        org.bouncycastle.asn1.DERObject b = ((org.bouncycastle.asn1.DEREncodable) o).getDERObject();
        if (b instanceof org.bouncycastle.asn1.ASN1Sequence) {
            DERSequence s = new DERSequence();
            for (Enumeration e = ((org.bouncycastle.asn1.ASN1Sequence) b).getObjects(); e.hasMoreElements();)
                s.addObject(fromBC(e.nextElement()));
            return s;
        }
        if (b instanceof org.bouncycastle.asn1.ASN1Set) {
            DERSet s = new DERSet();
            for (Enumeration e = ((org.bouncycastle.asn1.ASN1Set) b).getObjects(); e.hasMoreElements();)
                s.addObject(fromBC(e.nextElement()));
            return s;
        }
        if (b instanceof org.bouncycastle.asn1.ASN1TaggedObject) {
            org.bouncycastle.asn1.ASN1TaggedObject t = (org.bouncycastle.asn1.ASN1TaggedObject) b;
            return new DERTaggedObject(t.isExplicit(), t.getTagNo(), fromBC(t.getObject()));
        }
        if (b instanceof org.bouncycastle.asn1.DERInteger) return new DERInteger(((org.bouncycastle.asn1.DERInteger) b).getValue());
        if (b instanceof org.bouncycastle.asn1.DEREnumerated) return new DEREnumerated(((org.bouncycastle.asn1.DEREnumerated) b).getValue().intValue());
        if (b instanceof org.bouncycastle.asn1.ASN1Null) return new DERNull();
        if (b instanceof org.bouncycastle.asn1.DERBitString) {
            org.bouncycastle.asn1.DERBitString s = (org.bouncycastle.asn1.DERBitString) b;
            return new DERBitString(s.getBytes(), s.getPadBits());
        }
        if (b instanceof org.bouncycastle.asn1.ASN1OctetString) return new DEROctetString(((org.bouncycastle.asn1.ASN1OctetString) b).getOctets());
        if (b instanceof org.bouncycastle.asn1.DERObjectIdentifier) return new DERObjectIdentifier(((org.bouncycastle.asn1.DERObjectIdentifier) b).getId());
        if (b instanceof org.bouncycastle.asn1.DERPrintableString) return new DERPrintableString(((org.bouncycastle.asn1.DERPrintableString) b).getString());
        if (b instanceof org.bouncycastle.asn1.DERUTF8String) return new DERUTF8String(((org.bouncycastle.asn1.DERUTF8String) b).getString());
        if (b instanceof org.bouncycastle.asn1.DERNumericString) return new DERNumericString(((org.bouncycastle.asn1.DERNumericString) b).getString());
        if (b instanceof org.bouncycastle.asn1.DERUTCTime) return new DERUTCTime((org.bouncycastle.asn1.DERUTCTime) b);
        if (b instanceof org.bouncycastle.asn1.DERGeneralizedTime) return new DERGeneralizedTime((org.bouncycastle.asn1.DERGeneralizedTime) b);
        return new Other(b);
    }

    /** Any other BouncyCastle object, kept as it is. */
    static final class Other extends ASN1Object {
        private final org.bouncycastle.asn1.DERObject bc;

        Other(org.bouncycastle.asn1.DERObject bc) {
            this.bc = bc;
        }

        public org.bouncycastle.asn1.DERObject toBC() {
            return bc;
        }
    }
}
