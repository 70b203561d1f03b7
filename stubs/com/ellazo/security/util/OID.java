// Stand-in for the outside com.ellazo.security library: algorithm (and name attribute) names to object identifiers and back.
package com.ellazo.security.util;

import java.util.HashMap;
import java.util.Map;

public class OID {
    private static final Map<String, String> NAME_TO_OID = new HashMap<String, String>();
    private static final Map<String, String> OID_TO_NAME = new HashMap<String, String>();

    private static void put(String oid, String... names) {
        OID_TO_NAME.put(oid, names[0]);
        for (String n : names) NAME_TO_OID.put(n.toUpperCase(), oid);
    }

    static {
        put("1.3.14.3.2.26", "SHA1", "SHA-1", "SHA");
        put("2.16.840.1.101.3.4.2.1", "SHA256", "SHA-256");
        put("2.16.840.1.101.3.4.2.2", "SHA384", "SHA-384");
        put("2.16.840.1.101.3.4.2.3", "SHA512", "SHA-512");
        put("1.2.840.113549.2.5", "MD5");
        put("1.2.840.113549.1.1.1", "RSA", "RSA/ECB/PKCS1Padding", "RSAEncryption");
        put("1.2.840.113549.1.1.5", "SHA1withRSA");
        put("1.2.840.113549.1.1.11", "SHA256withRSA", "SHA2withRSA");
        put("1.2.840.113549.1.1.12", "SHA384withRSA");
        put("1.2.840.113549.1.1.13", "SHA512withRSA");
        put("1.2.840.113549.1.1.4", "MD5withRSA");
        put("1.2.410.200004.1.4", "SEED/CBC/PKCS5", "SEED", "SEED/CBC/PKCS5Padding");
        put("1.2.410.200046.1.1.2", "ARIA/CBC/PKCS5", "ARIA", "ARIA/CBC/PKCS5Padding");
        put("1.3.14.3.2.7", "DES/CBC/PKCS5", "DES", "DES/CBC/PKCS5Padding");
        put("1.2.840.113549.3.7", "DESede/CBC/PKCS5", "DESede", "DESede/CBC/PKCS5Padding");
        put("2.16.840.1.101.3.4.1.2", "AES/CBC/PKCS5", "AES", "AES/CBC/PKCS5Padding");
        put("1.2.410.200004.1.15", "seedCBCWithSHA1");
        // directory name attributes, in the lower-case form of NPKI names ("cn=...,ou=...,o=...,c=kr")
        put("2.5.4.3", "cn");
        put("2.5.4.11", "ou");
        put("2.5.4.10", "o");
        put("2.5.4.6", "c");
        put("2.5.4.7", "l");
        put("2.5.4.8", "st");
        put("2.5.4.5", "serialNumber");
        put("1.2.840.113549.1.9.1", "email", "e");
    }

    public static String getAlgOid(String name) {
        return name == null ? null : NAME_TO_OID.get(name.toUpperCase());
    }

    public static String getAlgName(String oid) {
        return oid == null ? null : OID_TO_NAME.get(oid);
    }
}
