package com.ellazo.ucpid.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole-file reads and writes of the UCPID tools.
 */
public class FileUtil {
	public static byte[] readBytes(String path) throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}

	public static void writeBytes(byte[] data, String path) throws IOException {
		Files.write(new File(path).toPath(), data);
	}
}
