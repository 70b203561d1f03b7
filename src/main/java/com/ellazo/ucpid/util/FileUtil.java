package com.ellazo.ucpid.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Whole-file reads and writes of the UCPID tools; a file that cannot be read or written is an
 * UncheckedIOException.
 */
public class FileUtil {
	public static byte[] readBytes(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void writeBytes(byte[] data, String path) {
		try {
			Files.write(new File(path).toPath(), data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
