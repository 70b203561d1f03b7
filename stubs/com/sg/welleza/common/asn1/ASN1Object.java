// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.io.IOException;

public abstract class ASN1Object extends DERObject {
    public static ASN1Object fromByteArray(byte[] data) throws IOException {
        return (ASN1Object) BCBridge.fromBC(org.bouncycastle.asn1.ASN1Object.fromByteArray(data));
    }
}
