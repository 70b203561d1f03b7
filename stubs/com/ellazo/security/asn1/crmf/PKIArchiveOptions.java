// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class PKIArchiveOptions extends BCStructure {
    PKIArchiveOptions(org.bouncycastle.asn1.crmf.PKIArchiveOptions bc) {
        super(bc);
    }

    public PKIArchiveOptions(EncryptedKey encKey) {
        super(new org.bouncycastle.asn1.crmf.PKIArchiveOptions(org.bouncycastle.asn1.crmf.EncryptedKey.getInstance(BCBridge.toBC(encKey))));
    }

    public static PKIArchiveOptions getInstance(Object obj) {
        if (obj == null || obj instanceof PKIArchiveOptions) return (PKIArchiveOptions) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.PKIArchiveOptions) return new PKIArchiveOptions((org.bouncycastle.asn1.crmf.PKIArchiveOptions) obj);
        return new PKIArchiveOptions(org.bouncycastle.asn1.crmf.PKIArchiveOptions.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.PKIArchiveOptions bc() {
        return (org.bouncycastle.asn1.crmf.PKIArchiveOptions) bc;
    }
}
