package com.sg.welleza.api.crypto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

public class SGFile {
	public static final String separator = File.separator;

	public static byte[] readBytes(String path) throws IOException {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (NoSuchFileException e) {
			throw new FileNotFoundException(path);
		}
	}

	/** Writes the file, making its folder first when missing. */
	public static void writeBytes(byte[] data, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}
}
