/*
 * Static helpers for certificate handling: deleting a directory tree, mapping an issuer DN's
 * organization to a display name or short code, formatting a validity date as Korean text, and
 * taking the common name from a DN. The methods are independent and share no state.
 */
package com.ellazo.android.util;

import java.io.File;

public class CertUtils {

    /**
     * Deletes files directly and recurses into subdirectories, then deletes path itself; a plain
     * file has no children and is simply deleted. The result is whether path no longer exists, so
     * a path that was already absent also gives true.
     */
    public static boolean deleteRecursively(File path) {
        boolean result = false;
        File [] children = path.listFiles();
        int childLen = (children != null) ? children.length : 0;
        
        if(childLen > 0) {
            for(int i=0; i<childLen; ++i) {
                if(children[i].isFile()) {
                    children[i].delete();
                }
                else {
                    deleteRecursively(children[i]);
                }
            }
        }
        path.delete();
        result = !path.exists();
        
        return result;
    }
    
    public static String getAuthorityName(String dn) {
        String code = "";

        // Searches the lower-cased DN for each "o=" organization value in turn; the first match in
        // this order wins, and an unknown DN gives an empty string.
        if(dn.toLowerCase().indexOf("o=kica") > -1) {
            code = "한국정보인증";
        } else if(dn.toLowerCase().indexOf("o=crosscert") > -1) {
            code = "한국전자인증";
        } else if(dn.toLowerCase().indexOf("o=ncasign") > -1) {
            code = "한국전산원";
        } else if(dn.toLowerCase().indexOf("o=signkorea") > -1) {
            code = "코스콤";
        } else if(dn.toLowerCase().indexOf("o=tradesign") > -1) {
            code = "KTNET";
        } else if(dn.toLowerCase().indexOf("o=yessign") > -1) {
            code = "금융결제원";
        } else if(dn.toLowerCase().indexOf("o=inipass") > -1) {
            code = "이니텍";
        }
        return code;		
    }
    
    public static String getAuthorityCode(String dn) {
        // Unlike getAuthorityName, an unmatched DN yields "test".
        String code = "test";

        if(dn.toLowerCase().indexOf("o=kica") > -1) {
            code = "KICA";
        } else if(dn.toLowerCase().indexOf("o=crosscert") > -1) {
            code = "CrossCert";
        } else if(dn.toLowerCase().indexOf("o=ncasign") > -1) {
            code = "NCASign";
        } else if(dn.toLowerCase().indexOf("o=signkorea") > -1) {
            code = "SignKorea";
        } else if(dn.toLowerCase().indexOf("o=tradesign") > -1) {
            code = "TradeSign";
        } else if(dn.toLowerCase().indexOf("o=yessign") > -1) {
            code = "yessign";
        } else if(dn.toLowerCase().indexOf("o=inipass") > -1) {
            code = "INIPASS";
        }
        return code;
    }

    public static String formatValidity(String validDate) {
        // Expects the first eight characters to be year, month and day digits. It inserts Korean
        // year, month and day markers and appends a 'valid until' phrase. Shorter or null input
        // gives an empty string.
        try {
            String FORMAT_LEFT = validDate.substring(0, 4) + "년" + validDate.substring(4, 6) + "월" + validDate.substring(6, 8) + "일 ";
            String FORMAT_RIGHT = "까지 유효함";

            return FORMAT_LEFT + FORMAT_RIGHT;
        } catch (Exception e){
            return "";
        }
    }
    
    public static String getCommonName(String dn) {
        String cn = "";
        try {
            // Takes the text after "CN=" (or lower-case "cn=") up to the first comma, so
            // "CN=abc,OU=x" gives "abc". A DN with no comma throws inside the try and yields an
            // empty string.
            if (dn.startsWith("CN="))
                cn = dn.substring(dn.indexOf("CN=") + 3, dn.indexOf(","));
            else
                cn = dn.substring(dn.indexOf("cn=") + 3, dn.indexOf(","));
        }
        catch (Exception ex) {
            cn = "";
        }

        return cn;
    }
    
}
