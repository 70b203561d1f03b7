/*
 * Holds the details CertScanner records for one found certificate: its directory, subject DN, end
 * date and first policy OID.
 */
package com.ellazo.android.util;

public class CertInfo2 {

    /**
     * Fields start as empty strings, so the getters return "" rather than null until a setter
     * runs.
     */
    private String path = "";
    private String subjectDN = "";
    private String endDate = "";
    private String policy = "";
    
    public CertInfo2() {
    }

    public String getPath() {
        return this.path;
    }

    public String getEndDate() {
        return this.endDate;
    }

    /** The end of validity (getEndDate), under the name the certificate views read. */
    public String getNotAfter() {
        return this.endDate;
    }

    public String getSubjectDN() {
        return this.subjectDN;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public void setPolicy(String value) {
        this.policy = value;
    }

    public void setSubjectDN(String value) {
        this.subjectDN = value;
    }

}
