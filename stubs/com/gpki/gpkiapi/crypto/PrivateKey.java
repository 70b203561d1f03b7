// Stand-in for the outside GPKI API (com.gpki.gpkiapi), which cannot be had here: the members GPKICertVerify calls, over the JDK.
package com.gpki.gpkiapi.crypto;

public class PrivateKey {
    private final java.security.PrivateKey key;

    public PrivateKey(java.security.PrivateKey key) {
        this.key = key;
    }

    public java.security.PrivateKey getKey() {
        return key;
    }
}
