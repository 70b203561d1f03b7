package standin;

import com.weldano.mpomr.data.BasicAuth;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Stand-in for the native library libBasicAuth behind com.weldano.mpomr.data.BasicAuth (loaded there with
 * System.loadLibrary). It does the work of the two natives the client calls: doProcAuth1ST and doProcAuth1STSecure
 * turn a key (the app key, then the gateway's session key) into the auth value the client reads with
 * getAuthValue(), and answer 0; an empty key answers -1. The value is {@link #authValue} of the key, which the
 * gateway stand-in (MprGateway) recomputes to check it. Robolectric binds the natives to these methods (the
 * shadow in the tests).
 */
public final class BasicAuthLibrary {
    private BasicAuthLibrary() {
    }

    public static int doProcAuth1ST(BasicAuth auth, String key) {
        return run(auth, key, false);
    }

    public static int doProcAuth1STSecure(BasicAuth auth, String key) {
        return run(auth, key, true);
    }

    private static int run(BasicAuth auth, String key, boolean secure) {
        if (key == null || key.isEmpty()) {
            return -1;
        }
        auth.setAuthValue(authValue(key, secure));
        return 0;
    }

    /** Base64 of SHA-256 over "BasicAuth|1ST|key" ("1STS" for the secure variant). */
    public static String authValue(String key, boolean secure) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("BasicAuth|" + (secure ? "1STS" : "1ST") + "|" + key).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
