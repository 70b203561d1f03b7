package com.sg.welleza.api.hugefile;

/** One chunk of a file read in pieces by SGWholeCompressManager; the last chunk says so. */
public class SGHugeFile {
	private final byte[] data;
	private final boolean last;

	public SGHugeFile(byte[] data, boolean last) {
		this.data = data;
		this.last = last;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isLast() {
		return last;
	}
}
