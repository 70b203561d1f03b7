package com.ellazo.android.util;

/**
 * Older name of one found certificate (CertinfoList, NPKI screens): a CertInfo2 whose folder is
 * the cert path, whose end date is notAfter and whose policy is the policy OID.
 */
public class CertSet extends CertInfo2 {

    public String getCertPath() {
        return getPath();
    }

    public void setCertPath(String value) {
        setPath(value);
    }

    public void setNotAfter(String value) {
        setEndDate(value);
    }

    public void setPolicyOid(String value) {
        setPolicy(value);
    }
}
