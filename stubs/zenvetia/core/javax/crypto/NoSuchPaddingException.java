// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

public class NoSuchPaddingException extends java.security.GeneralSecurityException {
    public NoSuchPaddingException(String msg) {
        super(msg);
    }

    public NoSuchPaddingException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
