// Stand-in for the outside com.ellazo.security library: the lightweight digest interface, the same as BouncyCastle's.
package com.ellazo.security.crypto;

public interface Digest extends org.bouncycastle.crypto.Digest {
}
