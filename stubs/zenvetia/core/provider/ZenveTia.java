// Stand-in for the outside ZenveTia JCA provider ("ZenveTia_advance"): offers BouncyCastle's algorithms under
// its own name, with the SG algorithm names ("SEED/CBC/PKCS5", "SHA1") as aliases.
package zenvetia.core.provider;

import java.security.Provider;
import java.security.Security;

public final class ZenveTia extends Provider {
    public static final String PROVIDER_NAME = "ZenveTia_advance";
    private static String status;

    public ZenveTia() {
        super(PROVIDER_NAME, 1.0, "ZenveTia_advance (BouncyCastle algorithms)");
        putAll(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        put("Alg.Alias.AlgorithmParameters.SEED/CBC/PKCS5", "SEED");
        put("Alg.Alias.Cipher.SEED/CBC/PKCS5", "SEED");
        put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
        put("Alg.Alias.MessageDigest.SHA256", "SHA-256");
    }

    public static void addProvider() {
        if (Security.getProvider(PROVIDER_NAME) == null) Security.addProvider(new ZenveTia());
    }

    /** Status code of the last ASN.1 operation (set by zenvetia.core.crypto.asn1). */
    public static void setStatus(String code) {
        status = code;
    }

    public static String getStatus() {
        return status;
    }
}
