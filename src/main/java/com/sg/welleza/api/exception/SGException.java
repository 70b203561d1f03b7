package com.sg.welleza.api.exception;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Base exception of the SG API. The message is looked up by its key (e.g. "sg.pkcs7.verifyFail") and formatted
 * with the given arguments; an unknown key is used as the message itself.
 */
public class SGException extends Exception {
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();
	static {
		MESSAGES.put("sg.pkcs7.verifyFail", "signature verification failed");
		MESSAGES.put("sg.pkcs7.signatureFail", "signing failed in {0}");
		MESSAGES.put("sg.pkcs7.certNotInitialized", "certificate is not initialized");
		MESSAGES.put("sg.pkcs7.encodeingFailInComponent", "encoding failed in {0}");
		MESSAGES.put("sg.pkcs7.decodeingFailInComponent", "decoding failed in {0}");
		MESSAGES.put("sg.pkcs7.sysmetricKeyEncryptionFail", "symmetric key encryption failed");
		MESSAGES.put("sg.common.fileNotFoundHasFileName", "file not found: {0}");
		MESSAGES.put("sg.common.ioexception", "I/O error");
	}

	private final String key;

	public SGException(String key) {
		this(key, null, null);
	}

	public SGException(Exception e) {
		this(e == null ? null : e.toString(), null, e);
	}

	public SGException(String key, Exception e) {
		this(key, null, e);
	}

	public SGException(String key, Object[] args) {
		this(key, args, null);
	}

	public SGException(String key, Object[] args, Exception e) {
		super(format(key, args), e);
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	private static String format(String key, Object[] args) {
		String pattern = key == null ? null : MESSAGES.get(key);
		if (pattern == null) return key;
		return args == null ? pattern : MessageFormat.format(pattern, args);
	}
}
