package com.ellazo.tls;

/** A growing byte queue: data is added at the end and read and removed from the front. */
public class ByteQueue {
	private byte[] buf = new byte[1024];
	private int skipped = 0;
	private int available = 0;

	/** Copies len bytes, skip bytes after the front, into out at offset. */
	public void read(byte[] out, int offset, int len, int skip) {
		if (available - skip < len) {
			throw new IllegalStateException("not enough data to read");
		}
		System.arraycopy(buf, skipped + skip, out, offset, len);
	}

	public void addData(byte[] data, int offset, int len) {
		if (skipped + available + len > buf.length) {
			byte[] tmp = new byte[Math.max(buf.length * 2, available + len)];
			System.arraycopy(buf, skipped, tmp, 0, available);
			buf = tmp;
			skipped = 0;
		}
		System.arraycopy(data, offset, buf, skipped + available, len);
		available += len;
	}

	public void removeData(int i) {
		if (i > available) {
			throw new IllegalStateException("cannot remove " + i + " bytes, only " + available + " available");
		}
		available -= i;
		skipped += i;
	}

	public int size() {
		return available;
	}
}
