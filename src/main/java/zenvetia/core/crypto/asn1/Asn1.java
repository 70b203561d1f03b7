package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 (BER/DER) element: its identifier (class bits and tag number), the length octets and the value.
 * Parsing works on a buffer with an offset pair {start, end}: the start of the element, and, after the length is
 * read, the end of its content.
 */
public abstract class Asn1 {
	protected int tagNumber;
	protected byte tagClass;
	protected int depth;
	protected int indent;
	/** The whole encoding, when it was given rather than built from the value. */
	protected byte[] encoded;

	/** Parses the element at index[0]: constructed (bit 0x20) or primitive. */
	public static Asn1 parse(byte[] block, int[] index) throws Asn1Exception {
		if (block == null || index[0] < 0 || index[0] >= block.length) throw new Asn1Exception();
		return (block[index[0]] & 0x20) != 0 ? Constructed.parse(block, index) : Primitive.parse(block, index);
	}

	/**
	 * Reads the length octets after the identifier at index[0]; returns where the content starts and sets index[1]
	 * to where it ends (for the indefinite form, to the end of the buffer). Returns -1 for a malformed length.
	 */
	protected static int contentStart(byte[] in, int[] index) {
		int p = index[0] + 1;
		if (p >= in.length) return -1;
		int first = in[p++] & 0xFF;
		int length;
		if (first < 0x80) {
			length = first;
		} else if (first == 0x80) {
			index[1] = in.length;
			return p;
		} else {
			int n = first & 0x7F;
			if (n > 4 || p + n > in.length) return -1;
			length = 0;
			for (int i = 0; i < n; i++) length = (length << 8) | (in[p++] & 0xFF);
			if (length < 0) return -1;
		}
		index[1] = p + length;
		return p;
	}

	protected int decodeLength(byte[] in, int[] index) {
		return contentStart(in, index);
	}

	/** Prints depth tabs. */
	protected void indent() {
		for (int i = 0; i < depth; i++) System.out.print("\t");
	}

	/** Prints indent tabs. */
	protected void printIndent() {
		for (int i = 0; i < indent; i++) System.out.print("\t");
	}

	public abstract void dump(int level);

	protected abstract void readContent(byte[] in, int[] index) throws Asn1Exception;

	protected void writeTag(byte[] out) {
		out[0] = (byte) (tagNumber | tagClass);
	}

	protected void encodeTag(byte[] out) {
		writeTag(out);
	}

	protected byte[] getValue() throws IOException {
		return new byte[0];
	}

	protected byte[] encodeValue() throws IOException {
		return getValue();
	}

	/** The encoding: identifier, DER length, value (or the encoding given to this element). */
	public byte[] encode() throws IOException {
		if (encoded != null) return encoded;
		byte[] value = encodeValue();
		if (value == null) value = new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] tag = new byte[1];
		encodeTag(tag);
		out.write(tag[0]);
		if (value.length < 0x80) {
			out.write(value.length);
		} else {
			int n = 0;
			for (int l = value.length; l > 0; l >>>= 8) n++;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--) out.write(value.length >>> (8 * i));
		}
		out.write(value);
		return out.toByteArray();
	}

	public byte[] getEncoded() throws IOException {
		return encode();
	}
}
