// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cmp;

import com.ellazo.security.asn1.*;

public class PKIFreeText extends BCStructure {
    PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText bc) {
        super(bc);
    }

    public PKIFreeText(ASN1Sequence strings) {
        super(new org.bouncycastle.asn1.cmp.PKIFreeText(org.bouncycastle.asn1.ASN1Sequence.getInstance(BCBridge.toBC(strings))));
    }

    public PKIFreeText(DERUTF8String p) {
        super(new org.bouncycastle.asn1.cmp.PKIFreeText(org.bouncycastle.asn1.DERUTF8String.getInstance(BCBridge.toBC(p))));
    }

    public static PKIFreeText getInstance(Object obj) {
        if (obj == null || obj instanceof PKIFreeText) return (PKIFreeText) obj;
        if (obj instanceof org.bouncycastle.asn1.cmp.PKIFreeText) return new PKIFreeText((org.bouncycastle.asn1.cmp.PKIFreeText) obj);
        return new PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cmp.PKIFreeText bc() {
        return (org.bouncycastle.asn1.cmp.PKIFreeText) bc;
    }

    public DERUTF8String getStringAt(int i) {
        return (DERUTF8String) BCBridge.fromBC(bc().getStringAt(i));
    }
}
