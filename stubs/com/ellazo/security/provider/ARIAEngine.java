// Stand-in for the ARIA block cipher of the outside KICA provider (com.ellazo.security), which bcprov-jdk15 1.46
// lacks: ARIA (KS X 1213, RFC 5794) with 128/192/256-bit keys as a BouncyCastle BlockCipher, and the JCE cipher
// "ARIA" (any mode and padding of BouncyCastle's JCEBlockCipher) that KICAProvider.addProvider adds to the provider.
package com.ellazo.security.provider;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.JCEBlockCipher;

import java.security.Provider;

public class ARIAEngine implements BlockCipher {
    private static final int[][] SB = new int[4][256];
    private static final int[][] A = {{3, 4, 6, 8, 9, 13, 14}, {2, 5, 7, 8, 9, 12, 15}, {1, 4, 6, 10, 11, 12, 15},
            {0, 5, 7, 10, 11, 13, 14}, {0, 2, 5, 8, 11, 14, 15}, {1, 3, 4, 9, 10, 14, 15}, {0, 2, 7, 9, 10, 12, 13},
            {1, 3, 6, 8, 11, 12, 13}, {0, 1, 4, 7, 10, 13, 15}, {0, 1, 5, 6, 11, 12, 14}, {2, 3, 5, 6, 8, 13, 15},
            {2, 3, 4, 7, 9, 12, 14}, {1, 2, 6, 7, 9, 11, 12}, {0, 3, 6, 7, 8, 10, 13}, {0, 3, 4, 5, 9, 11, 14},
            {1, 2, 4, 5, 8, 10, 15}};
    private static final String[] C = {"517cc1b727220a94fe13abe8fa9a6ee0", "6db14acc9e21c820ff28b1d5ef5de2b0",
            "db92371d2126e9700324977504e8c90e"};
    // SB2 = B * x^247 + 0xE2 (bit i of a byte is row/column i)
    private static final int[] B2 = {0x7a, 0xbc, 0xeb, 0xb9, 0x34, 0x81, 0xba, 0xcb};

    static {
        for (int x = 0; x < 256; x++) {
            int inv = x == 0 ? 0 : pow(x, 254);
            int s = inv;
            for (int i = 1; i < 5; i++) s ^= ((inv << i) | (inv >> (8 - i))) & 0xff;
            SB[0][x] = s ^ 0x63;
            int p = x == 0 ? 0 : pow(x, 247), t = 0;
            for (int r = 0; r < 8; r++) t |= (Integer.bitCount(B2[r] & p) & 1) << r;
            SB[1][x] = t ^ 0xe2;
        }
        for (int x = 0; x < 256; x++) {
            SB[2][SB[0][x]] = x;
            SB[3][SB[1][x]] = x;
        }
    }

    private static int mul(int a, int b) {
        int r = 0;
        for (; b != 0; b >>= 1) {
            if ((b & 1) != 0) r ^= a;
            a <<= 1;
            if ((a & 0x100) != 0) a ^= 0x11b;
        }
        return r;
    }

    private static int pow(int x, int e) {
        int r = 1;
        for (int i = 0; i < e; i++) r = mul(r, x);
        return r;
    }

    private byte[][] roundKeys;
    private int rounds;

    public void init(boolean forEncryption, CipherParameters params) {
        if (!(params instanceof KeyParameter)) throw new IllegalArgumentException("ARIA needs a key");
        byte[] mk = ((KeyParameter) params).getKey();
        if (mk.length != 16 && mk.length != 24 && mk.length != 32) throw new IllegalArgumentException("ARIA key size");
        rounds = mk.length / 4 + 8;
        int o = (mk.length - 16) / 8;
        byte[] kl = new byte[16], kr = new byte[16];
        System.arraycopy(mk, 0, kl, 0, 16);
        System.arraycopy(mk, 16, kr, 0, mk.length - 16);
        byte[][] w = new byte[4][];
        w[0] = kl;
        w[1] = xor(round(w[0], hex(C[o]), true), kr);
        w[2] = xor(round(w[1], hex(C[(o + 1) % 3]), false), w[0]);
        w[3] = xor(round(w[2], hex(C[(o + 2) % 3]), true), w[1]);
        int[] rot = {128 - 19, 128 - 31, 61, 31, 19};
        byte[][] ek = new byte[rounds + 1][];
        for (int i = 0; i <= rounds; i++) ek[i] = xor(w[i % 4], rotl(w[(i + 1) % 4], rot[i / 4]));
        roundKeys = ek;
        if (!forEncryption) {
            roundKeys = new byte[rounds + 1][];
            roundKeys[0] = ek[rounds];
            for (int i = 1; i < rounds; i++) roundKeys[i] = diffuse(ek[rounds - i]);
            roundKeys[rounds] = ek[0];
        }
    }

    public String getAlgorithmName() {
        return "ARIA";
    }

    public int getBlockSize() {
        return 16;
    }

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (roundKeys == null) throw new IllegalStateException("ARIA not initialised");
        if (in.length - inOff < 16 || out.length - outOff < 16) throw new DataLengthException("ARIA block");
        byte[] x = new byte[16];
        System.arraycopy(in, inOff, x, 0, 16);
        for (int i = 0; i < rounds - 1; i++) x = round(x, roundKeys[i], i % 2 == 0);
        x = xor(substitute(xor(x, roundKeys[rounds - 1]), false), roundKeys[rounds]);
        System.arraycopy(x, 0, out, outOff, 16);
        return 16;
    }

    public void reset() {
    }

    /** FO (odd) or FE (even) round: substitution layer of that type, then diffusion. */
    private static byte[] round(byte[] d, byte[] rk, boolean odd) {
        return diffuse(substitute(xor(d, rk), odd));
    }

    private static byte[] substitute(byte[] x, boolean odd) {
        byte[] y = new byte[16];
        for (int i = 0; i < 16; i++) y[i] = (byte) SB[((odd ? 0 : 2) + i) % 4][x[i] & 0xff];
        return y;
    }

    private static byte[] diffuse(byte[] x) {
        byte[] y = new byte[16];
        for (int i = 0; i < 16; i++) for (int j : A[i]) y[i] ^= x[j];
        return y;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] y = new byte[16];
        for (int i = 0; i < 16; i++) y[i] = (byte) (a[i] ^ b[i]);
        return y;
    }

    private static byte[] rotl(byte[] x, int n) {
        byte[] y = new byte[16];
        int q = n / 8, r = n % 8;
        for (int i = 0; i < 16; i++) {
            int a = x[(i + q) % 16] & 0xff, b = x[(i + q + 1) % 16] & 0xff;
            y[i] = (byte) ((a << r) | (b >>> (8 - r)));
        }
        return y;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The JCE cipher "ARIA" of the provider. */
    public static class JCE extends JCEBlockCipher {
        public JCE() {
            super(new ARIAEngine());
        }
    }

    /** Adds the cipher "ARIA" to the provider if it has none. */
    public static void register(Provider provider) {
        if (provider != null && provider.getProperty("Cipher.ARIA") == null) {
            provider.put("Cipher.ARIA", JCE.class.getName());
        }
    }
}
