// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERGeneralizedTime extends ASN1Object {
    private final org.bouncycastle.asn1.DERGeneralizedTime time;

    DERGeneralizedTime(org.bouncycastle.asn1.DERGeneralizedTime time) {
        this.time = time;
    }

    public String getTime() {
        return time.getTime();
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return time;
    }
}
