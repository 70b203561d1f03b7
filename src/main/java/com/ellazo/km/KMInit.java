package com.ellazo.km;

import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.sg.welleza.api.exception.SGCryptoException;

import java.io.IOException;

/**
 * Start of the key manager (CryptoInit): loads the configured certificates into the KeyStore.
 */
public class KMInit {
	public static void initStore(CryptoConfig config) throws IOException, ConfigException, SGCryptoException {
		KeyStore.initStore(config);
	}
}
