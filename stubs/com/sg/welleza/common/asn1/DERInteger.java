// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.math.BigInteger;

public class DERInteger extends ASN1Object {
    private final BigInteger value;

    public DERInteger(int value) {
        this.value = BigInteger.valueOf(value);
    }

    public DERInteger(BigInteger value) {
        this.value = value;
    }

    public static DERInteger getInstance(Object obj) {
        if (obj == null || obj instanceof DERInteger) return (DERInteger) obj;
        return (DERInteger) BCBridge.fromBC(org.bouncycastle.asn1.DERInteger.getInstance(BCBridge.toBC(obj)));
    }

    public static DERInteger getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERInteger) BCBridge.fromBC(org.bouncycastle.asn1.DERInteger.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public BigInteger getValue() {
        return value;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERInteger(value);
    }
}
