// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.io.IOException;
import java.util.Arrays;

public abstract class ASN1Encodable implements DEREncodable {
    public abstract DERObject toASN1Object();

    public DERObject getDERObject() {
        return toASN1Object();
    }

    /** The BouncyCastle form of this object. */
    public org.bouncycastle.asn1.DEREncodable toBC() {
        return toASN1Object().toBC();
    }

    public byte[] getEncoded() throws IOException {
        return toBC().getDERObject().getEncoded();
    }

    public byte[] getDEREncoded() {
        return toBC().getDERObject().getDEREncoded();
    }

    public int hashCode() {
        return Arrays.hashCode(getDEREncoded());
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DEREncodable)) return false;
        return Arrays.equals(getDEREncoded(), ((DEREncodable) o).getDERObject().getDEREncoded());
    }

    public String toString() {
        return toBC().toString();
    }
}
