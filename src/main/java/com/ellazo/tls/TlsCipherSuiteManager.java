package com.ellazo.tls;

import java.io.IOException;

/**
 * The RSA suites of this TLS: TLS_RSA_WITH_SEED_CBC_SHA (0x0096), TLS_RSA_WITH_AES_128_CBC_SHA
 * (0x002F), TLS_RSA_WITH_3DES_EDE_CBC_SHA (0x000A). The first offered suite that is known is
 * taken; none known is a fatal handshake_failure.
 */
public class TlsCipherSuiteManager {
	public static final int[] SUPPORTED = { 0x0096, 0x002F, 0x000A };

	static TlsCipherSuite create(int code) {
		switch (code) {
		case 0x0096: return new TlsCipherSuite(code, "SEED", 16, 16);
		case 0x002F: return new TlsCipherSuite(code, "AES", 16, 16);
		case 0x000A: return new TlsCipherSuite(code, "DESede", 24, 8);
		default: return null;
		}
	}

	public static TlsCipherSuite getCipherSuite(int[] suites, TlsProtocol conn) throws IOException {
		for (int i = 0; i < suites.length; i++) {
			TlsCipherSuite suite = create(suites[i]);
			if (suite != null) {
				return suite;
			}
		}
		conn.failWithError(Alert.FATAL, (short) 40);
		return null;
	}
}
