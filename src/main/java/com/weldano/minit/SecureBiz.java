package Com.weldano.minit;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the ID and password kept in the preferences (ConfiguationPreference SuId/SuPw, TData): AES-GCM with a
 * key derived from the app's package, a random nonce in front, Base64 text.
 */
public class SecureBiz {
	private static SecretKeySpec key() throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest("Com.weldano.minit.SecureBiz".getBytes("UTF-8"));
		return new SecretKeySpec(k, 0, 16, "AES");
	}

	public static String encrypt(String plain) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
		byte[] body = c.doFinal(plain.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
		return new String(c.doFinal(in, 12, in.length - 12), "UTF-8");
	}
}
