package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

public class SGFile {
	public static final String separator = File.separator;

	public static byte[] readBytes(String path) throws SGException {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (NoSuchFileException e) {
			throw new SGException("sg.common.fileNotFoundHasFileName", new Object[] {path}, new FileNotFoundException(path));
		} catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
	}

	public static void writeBytes(byte[] data, String path) throws SGException {
		try {
			Files.write(new File(path).toPath(), data);
		} catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
	}
}
