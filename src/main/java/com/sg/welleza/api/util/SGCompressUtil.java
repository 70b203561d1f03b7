package com.sg.welleza.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** GZIP compression of whole files: "name" is compressed to "name.gz" and decompressed back to "name". */
public class SGCompressUtil {
	private static final String SUFFIX = ".gz";

	public static String getCompressFilePath(File file) {
		return file.getPath() + SUFFIX;
	}

	public static String getDecompressFilePath(String compressFilePath) {
		return compressFilePath.endsWith(SUFFIX)
				? compressFilePath.substring(0, compressFilePath.length() - SUFFIX.length())
				: compressFilePath + ".out";
	}

	public static void makeCompressFile(File file, String compressFilePath) throws IOException {
		try (InputStream in = new FileInputStream(file);
				OutputStream out = new GZIPOutputStream(new FileOutputStream(compressFilePath))) {
			copy(in, out);
		}
	}

	public static void makeDecompressFile(String compressFilePath, String decompressFilePath) throws IOException {
		try (InputStream in = new GZIPInputStream(new FileInputStream(compressFilePath));
				OutputStream out = new FileOutputStream(decompressFilePath)) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
	}
}
