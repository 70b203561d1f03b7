package com.ellazo.km.kd;

import static org.junit.Assert.assertArrayEquals;

import com.sg.welleza.api.SGAPI;

import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class KDParamsGeneratorFactoryTest {

	private static ParametersWithIV derive(int type, String password, byte[] salt, int count, int keySize, int ivSize)
			throws Exception {
		SGAPI.init();
		return (ParametersWithIV) KDParamsGeneratorFactory.getInstance()
				.getParameterGenerator(type, "SHA1", new KDParamsGeneratorFactory.DerivationParameters(password, salt, count))
				.generateDerivedParameters(keySize, ivSize);
	}

	@Test
	public void pkcs5s1KeyIsTheIteratedDigestAndTheIvTheDigestOfItsRest() throws Exception {
		byte[] salt = "0123456".getBytes();
		ParametersWithIV p = derive(KDParamsGeneratorFactory.PKCS5S1, "pw", salt, 3, 16, 16);

		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update("pw".getBytes());
		byte[] dk = sha1.digest(salt);
		dk = sha1.digest(sha1.digest(dk));
		assertArrayEquals(Arrays.copyOf(dk, 16), ((KeyParameter) p.getParameters()).getKey());
		assertArrayEquals(Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16), p.getIV());
	}

	@Test
	public void pkcs5s2IsPbkdf2WithHmacSha1() throws Exception {
		// RFC 6070: P = "password", S = "salt", c = 2, dkLen = 20
		ParametersWithIV p = derive(KDParamsGeneratorFactory.PKCS5S2, "password", "salt".getBytes(), 2, 16, 4);
		byte[] expected = Hex.decode("ea6c014dc72d6f8ccd1ed92ace1d41f0d8de8957");
		assertArrayEquals(Arrays.copyOf(expected, 16), ((KeyParameter) p.getParameters()).getKey());
		assertArrayEquals(Arrays.copyOfRange(expected, 16, 20), p.getIV());
	}
}
