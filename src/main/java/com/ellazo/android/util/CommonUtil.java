package com.ellazo.android.util;

import java.io.File;

/**
 * Older names of the certificate DN helpers (NPKI screens, CMPUtil), joined to CertUtils.
 */
public class CommonUtil extends CertUtils {

    /** User name: the CN of the DN. */
    public static String getName(String dn) {
        return getCommonName(dn);
    }

    /** Issuer name for display, e.g. 한국정보인증. */
    public static String getCertOrg(String dn) {
        return getAuthorityName(dn);
    }

    /** Issuer folder name under NPKI, e.g. KICA or yessign. */
    public static String getOrgName(String dn) {
        return getAuthorityCode(dn);
    }

    /** Expiry date (yyyyMMdd... as read from the certificate) as yyyy/MM/dd; "" when shorter. */
    public static String getLastDate(String notAfter) {
        if (notAfter == null || notAfter.length() < 8) {
            return "";
        }
        return notAfter.substring(0, 4) + "/" + notAfter.substring(4, 6) + "/" + notAfter.substring(6, 8);
    }

    public static boolean deleteFolder(File dir) {
        return deleteRecursively(dir);
    }
}
