// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

public class BadPaddingException extends java.security.GeneralSecurityException {
    public BadPaddingException(String msg) {
        super(msg);
    }

    public BadPaddingException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
