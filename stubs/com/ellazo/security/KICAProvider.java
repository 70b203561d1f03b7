// Stand-in for the outside com.ellazo.security library (KICA JCA provider): hands on to BouncyCastle's provider under its own name.
package com.ellazo.security;

import java.security.Security;

public class KICAProvider {
    public static final String PROVIDER_NAME = "BC";

    public static void addProvider() {
        if (Security.getProvider(PROVIDER_NAME) == null) Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }
}
