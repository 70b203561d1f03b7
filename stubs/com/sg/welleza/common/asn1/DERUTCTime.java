// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.util.Date;

public class DERUTCTime extends ASN1Object {
    private final org.bouncycastle.asn1.DERUTCTime time;

    public DERUTCTime(String time) {
        this.time = new org.bouncycastle.asn1.DERUTCTime(time);
    }

    public DERUTCTime(Date time) {
        this.time = new org.bouncycastle.asn1.DERUTCTime(time);
    }

    DERUTCTime(org.bouncycastle.asn1.DERUTCTime time) {
        this.time = time;
    }

    public static DERUTCTime getInstance(Object obj) {
        if (obj == null || obj instanceof DERUTCTime) return (DERUTCTime) obj;
        return (DERUTCTime) BCBridge.fromBC(org.bouncycastle.asn1.DERUTCTime.getInstance(BCBridge.toBC(obj)));
    }

    public static DERUTCTime getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERUTCTime) BCBridge.fromBC(org.bouncycastle.asn1.DERUTCTime.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public String getTime() {
        return ((org.bouncycastle.asn1.DERUTCTime) toBC()).getTime();
    }

    public Date getDate() throws java.text.ParseException {
        return ((org.bouncycastle.asn1.DERUTCTime) toBC()).getDate();
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return time;
    }
}
