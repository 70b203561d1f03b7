// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class GeneralName extends BCStructure {
    GeneralName(org.bouncycastle.asn1.x509.GeneralName bc) {
        super(bc);
    }

    public GeneralName(X509Name dirName) {
        super(new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.X509Name.getInstance(BCBridge.toBC(dirName))));
    }

    public GeneralName(int tag, String name) {
        super(new org.bouncycastle.asn1.x509.GeneralName(tag, name));
    }

    public GeneralName(int tag, ASN1Encodable name) {
        super(new org.bouncycastle.asn1.x509.GeneralName(tag, BCBridge.bcEncodable(name)));
    }

    public static GeneralName getInstance(Object obj) {
        if (obj == null || obj instanceof GeneralName) return (GeneralName) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.GeneralName) return new GeneralName((org.bouncycastle.asn1.x509.GeneralName) obj);
        return new GeneralName(org.bouncycastle.asn1.x509.GeneralName.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.GeneralName bc() {
        return (org.bouncycastle.asn1.x509.GeneralName) bc;
    }

    public int getTagNo() {
        return bc().getTagNo();
    }

    public DEREncodable getName() {
        return BCBridge.element(bc().getName());
    }

    public static final int otherName = 0;
    public static final int rfc822Name = 1;
    public static final int dNSName = 2;
    public static final int x400Address = 3;
    public static final int directoryName = 4;
    public static final int ediPartyName = 5;
    public static final int uniformResourceIdentifier = 6;
    public static final int iPAddress = 7;
    public static final int registeredID = 8;
}
