package com.ellazo.securekeypad.main;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Input buffer of the secure keypads (KICASecureKeyPad, KICASecureNumPad), one per process.
 * Each typed key is kept as its own chunk, masked in memory with a random pad of the same length.
 * Results by SECURITY_MODE: 0 the typed bytes, 1 the typed bytes encrypted with the caller's
 * symmetric key (AES/CBC/PKCS5Padding, 16-byte IV in front; decrypt() opens it), 2 the SHA-256
 * digest of the typed bytes.
 */
public class KeypadEngine {
    private static KeypadEngine instance = null;

    private final SecureRandom random = new SecureRandom();
    private final List<byte[]> chunks = new ArrayList<byte[]>();
    private final List<byte[]> masks = new ArrayList<byte[]>();
    private byte[] symmetricKey = null;

    private KeypadEngine() {
    }

    public static synchronized KeypadEngine getInstance(Context context) {
        if (instance == null) {
            instance = new KeypadEngine();
        }
        return instance;
    }

    /** Empties the buffer and forgets the symmetric key of the previous caller. */
    public synchronized void initialize() throws KeypadException {
        clear();
        symmetricKey = null;
    }

    /** Key for mode 1 results: 16, 24 or 32 bytes. */
    public synchronized void setSymmetricKey(byte[] key) throws KeypadException {
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            throw new KeypadException("invalid symmetric key length: " + key.length);
        }
        symmetricKey = key.clone();
    }

    /** A new random 16-byte key, for a caller to hand to the keypad as "symmetricKey". */
    public byte[] generateSymmetricKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    public synchronized void append(byte[] key) throws KeypadException {
        if (key == null || key.length == 0) {
            throw new KeypadException("empty key");
        }
        byte[] mask = new byte[key.length];
        random.nextBytes(mask);
        byte[] masked = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            masked[i] = (byte) (key[i] ^ mask[i]);
        }
        chunks.add(masked);
        masks.add(mask);
    }

    /** Removes the last typed key, if any. */
    public synchronized void removeLast() {
        if (!chunks.isEmpty()) {
            Arrays.fill(chunks.remove(chunks.size() - 1), (byte) 0);
            Arrays.fill(masks.remove(masks.size() - 1), (byte) 0);
        }
    }

    public void deleteLast() {
        removeLast();
    }

    public synchronized void clear() {
        while (!chunks.isEmpty()) {
            removeLast();
        }
    }

    /** Number of typed keys. */
    public synchronized int getLength() {
        return chunks.size();
    }

    public int getInputLength() {
        return getLength();
    }

    /** The typed text, for the input field (which masks it unless view_char is set). */
    public synchronized String getDisplayText() {
        return new String(plain());
    }

    private byte[] plain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 0; n < chunks.size(); n++) {
            byte[] c = chunks.get(n);
            byte[] m = masks.get(n);
            for (int i = 0; i < c.length; i++) {
                out.write(c[i] ^ m[i]);
            }
        }
        return out.toByteArray();
    }

    public synchronized byte[] getPasswordResult() throws KeypadException {
        return plain();
    }

    public synchronized byte[] getPasswordResultForMode1() throws KeypadException {
        if (symmetricKey == null) {
            throw new KeypadException("no symmetric key");
        }
        byte[] data = plain();
        if (data.length == 0) {
            return data;
        }
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(symmetricKey, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(data);
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new KeypadException("encryption failed", e);
        } finally {
            Arrays.fill(data, (byte) 0);
        }
    }

    public synchronized byte[] getPasswordResultForMode2() throws KeypadException {
        byte[] data = plain();
        if (data.length == 0) {
            return data;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new KeypadException("digest failed", e);
        } finally {
            Arrays.fill(data, (byte) 0);
        }
    }

    public byte[] getResult() throws KeypadException {
        return getPasswordResult();
    }

    public byte[] getResultMode1() throws KeypadException {
        return getPasswordResultForMode1();
    }

    public byte[] getResultMode2() throws KeypadException {
        return getPasswordResultForMode2();
    }

    /** Opens a mode 1 result with the symmetric key set for the keypad. */
    public synchronized byte[] decrypt(byte[] result) throws KeypadException {
        if (symmetricKey == null || result.length < 32) {
            throw new KeypadException("cannot decrypt result");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(symmetricKey, "AES"),
                    new IvParameterSpec(result, 0, 16));
            return cipher.doFinal(result, 16, result.length - 16);
        } catch (GeneralSecurityException e) {
            throw new KeypadException("decryption failed", e);
        }
    }
}
