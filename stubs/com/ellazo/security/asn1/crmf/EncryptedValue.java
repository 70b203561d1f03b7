// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class EncryptedValue extends BCStructure {
    public EncryptedValue(DERBitString encSymmKey, DERBitString encValue) {
        super(new org.bouncycastle.asn1.crmf.EncryptedValue(null, null,
                (org.bouncycastle.asn1.DERBitString) BCBridge.toBC(encSymmKey), null, null,
                (org.bouncycastle.asn1.DERBitString) BCBridge.toBC(encValue)));
    }
}
