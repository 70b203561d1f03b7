// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.math.BigInteger;

public class DEREnumerated extends ASN1Object {
    private final BigInteger value;

    public DEREnumerated(int value) {
        this.value = BigInteger.valueOf(value);
    }

    public static DEREnumerated getInstance(Object obj) {
        if (obj == null || obj instanceof DEREnumerated) return (DEREnumerated) obj;
        return (DEREnumerated) BCBridge.fromBC(org.bouncycastle.asn1.DEREnumerated.getInstance(BCBridge.toBC(obj)));
    }

    public static DEREnumerated getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DEREnumerated) BCBridge.fromBC(org.bouncycastle.asn1.DEREnumerated.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public BigInteger getValue() {
        return value;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DEREnumerated(value.intValue());
    }
}
