// Stand-in for the outside com.ellazo.security library (KICA JCA provider): hands on to BouncyCastle's provider under its own name, with ARIA added (provider.ARIAEngine).
package com.ellazo.security;

import java.security.Security;

public class KICAProvider {
    public static final String PROVIDER_NAME = "BC";

    public static void addProvider() {
        if (Security.getProvider(PROVIDER_NAME) == null) Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        com.ellazo.security.provider.ARIAEngine.register(Security.getProvider(PROVIDER_NAME));
    }
}
