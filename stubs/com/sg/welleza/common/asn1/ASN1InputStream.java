// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ASN1InputStream extends FilterInputStream {
    private final org.bouncycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(InputStream is) {
        this(new org.bouncycastle.asn1.ASN1InputStream(is));
    }

    public ASN1InputStream(byte[] input) {
        this(new org.bouncycastle.asn1.ASN1InputStream(input));
    }

    private ASN1InputStream(org.bouncycastle.asn1.ASN1InputStream in) {
        super(in);
        this.in = in;
    }

    public DERObject readObject() throws IOException {
        return BCBridge.fromBC(in.readObject());
    }
}
