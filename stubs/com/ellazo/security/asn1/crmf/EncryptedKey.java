// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class EncryptedKey extends BCStructure {
    EncryptedKey(org.bouncycastle.asn1.crmf.EncryptedKey bc) {
        super(bc);
    }

    public EncryptedKey(EncryptedValue encryptedValue) {
        super(new org.bouncycastle.asn1.crmf.EncryptedKey(org.bouncycastle.asn1.crmf.EncryptedValue.getInstance(BCBridge.toBC(encryptedValue))));
    }

    public static EncryptedKey getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedKey) return (EncryptedKey) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.EncryptedKey) return new EncryptedKey((org.bouncycastle.asn1.crmf.EncryptedKey) obj);
        return new EncryptedKey(org.bouncycastle.asn1.crmf.EncryptedKey.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.EncryptedKey bc() {
        return (org.bouncycastle.asn1.crmf.EncryptedKey) bc;
    }
}
