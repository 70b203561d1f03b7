// Stand-in for the outside ZenveTia provider's RSA public key: wraps the JDK's.
package zenvetia.core.provider.rsa;

import java.math.BigInteger;

public class RSAPublicKey implements java.security.interfaces.RSAPublicKey {
    private final java.security.interfaces.RSAPublicKey key;

    public RSAPublicKey(java.security.interfaces.RSAPublicKey key) {
        this.key = key;
    }

    public BigInteger getModulus() { return key.getModulus(); }
    public BigInteger getPublicExponent() { return key.getPublicExponent(); }
    public String getAlgorithm() { return key.getAlgorithm(); }
    public String getFormat() { return key.getFormat(); }
    public byte[] getEncoded() { return key.getEncoded(); }
}
