// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class POPOSigningKey extends BCStructure {
    POPOSigningKey(org.bouncycastle.asn1.crmf.POPOSigningKey bc) {
        super(bc);
    }

    public static POPOSigningKey getInstance(Object obj) {
        if (obj == null || obj instanceof POPOSigningKey) return (POPOSigningKey) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.POPOSigningKey) return new POPOSigningKey((org.bouncycastle.asn1.crmf.POPOSigningKey) obj);
        return new POPOSigningKey(org.bouncycastle.asn1.crmf.POPOSigningKey.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.POPOSigningKey bc() {
        return (org.bouncycastle.asn1.crmf.POPOSigningKey) bc;
    }
}
