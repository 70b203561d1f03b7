// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public abstract class DERObject extends ASN1Encodable {
    public DERObject toASN1Object() {
        return this;
    }

    public abstract org.bouncycastle.asn1.DERObject toBC();
}
