// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

/** A structure of this library kept in its BouncyCastle form. */
public abstract class BCStructure extends ASN1Encodable {
    protected final org.bouncycastle.asn1.DEREncodable bc;

    protected BCStructure(org.bouncycastle.asn1.DEREncodable bc) {
        this.bc = bc;
    }

    public DERObject toASN1Object() {
        return BCBridge.fromBC(bc);
    }

    public org.bouncycastle.asn1.DEREncodable toBC() {
        return bc;
    }
}
