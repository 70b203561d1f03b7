// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class POPOSigningKeyInput extends BCStructure {
    POPOSigningKeyInput(org.bouncycastle.asn1.crmf.POPOSigningKeyInput bc) {
        super(bc);
    }

    public static POPOSigningKeyInput getInstance(Object obj) {
        if (obj == null || obj instanceof POPOSigningKeyInput) return (POPOSigningKeyInput) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.POPOSigningKeyInput) return new POPOSigningKeyInput((org.bouncycastle.asn1.crmf.POPOSigningKeyInput) obj);
        return new POPOSigningKeyInput(org.bouncycastle.asn1.crmf.POPOSigningKeyInput.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.POPOSigningKeyInput bc() {
        return (org.bouncycastle.asn1.crmf.POPOSigningKeyInput) bc;
    }
}
