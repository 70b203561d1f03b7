package com.weldano.mwwebview.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module's preference store. init picks the file every later call reads and writes.
 * Encrypted values are AES-GCM under a key made once per install (kept in its own private file),
 * stored as Base64 of IV + ciphertext.
 */
public class MwPreference {
    private static final String KEY_FILE = "mw_preference_key";
    private static final int IV_LENGTH = 12;

    private static SharedPreferences preferences;
    private static SecretKey secretKey;

    public static void init(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (secretKey == null) {
            secretKey = loadKey(context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE));
        }
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getEncryptedString(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) return null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(stored, Base64.NO_WRAP));
            byte[] iv = new byte[IV_LENGTH];
            buffer.get(iv);
            byte[] sealed = new byte[buffer.remaining()];
            buffer.get(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | java.nio.BufferUnderflowException e) {
            return null;
        }
    }

    public static void putEncryptedString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
            preferences.edit().putString(key, Base64.encodeToString(out, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey loadKey(SharedPreferences keyStore) {
        String encoded = keyStore.getString("key", null);
        if (encoded != null) {
            return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            keyStore.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
