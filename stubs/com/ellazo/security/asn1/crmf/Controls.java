// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class Controls extends BCStructure {
    Controls(org.bouncycastle.asn1.crmf.Controls bc) {
        super(bc);
    }

    public static Controls getInstance(Object obj) {
        if (obj == null || obj instanceof Controls) return (Controls) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.Controls) return new Controls((org.bouncycastle.asn1.crmf.Controls) obj);
        return new Controls(org.bouncycastle.asn1.crmf.Controls.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.Controls bc() {
        return (org.bouncycastle.asn1.crmf.Controls) bc;
    }
}
