// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cmp;

import com.ellazo.security.asn1.*;

public class PKIMessage extends BCStructure {
    PKIMessage(org.bouncycastle.asn1.cmp.PKIMessage bc) {
        super(bc);
    }

    public static PKIMessage getInstance(Object obj) {
        if (obj == null || obj instanceof PKIMessage) return (PKIMessage) obj;
        if (obj instanceof org.bouncycastle.asn1.cmp.PKIMessage) return new PKIMessage((org.bouncycastle.asn1.cmp.PKIMessage) obj);
        return new PKIMessage(org.bouncycastle.asn1.cmp.PKIMessage.getInstance(BCBridge.toBCObject(obj)));
    }
}
