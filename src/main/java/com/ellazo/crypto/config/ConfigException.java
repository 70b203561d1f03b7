package com.ellazo.crypto.config;

/**
 * Error in the crypto configuration: a missing or malformed element, a password that cannot be
 * read or decrypted.
 */
public class ConfigException extends Exception {
	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Exception cause) {
		super(message, cause);
	}

	public ConfigException(Exception cause) {
		super(cause);
	}
}
