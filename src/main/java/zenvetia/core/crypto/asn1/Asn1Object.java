package zenvetia.core.crypto.asn1;

import java.io.IOException;

/**
 * The element API of AsnElement and its types: tagNum/classType for the identifier, doDecode/doContents/doTag for
 * the content, info for printing; carried onto the Asn1 element so both parsers share the types.
 */
public abstract class Asn1Object extends Asn1 {
	protected byte tagNum;
	protected int classType;

	/** Reads the length octets at offset[0]; returns the content start and sets offset[1] to the content end. */
	public static int decodeLengthOctets(byte[] enc, int[] offset) {
		return contentStart(enc, offset);
	}

	/** Prints depth tabs. */
	protected void spit() {
		indent();
	}

	protected abstract byte[] doContents() throws IOException;

	protected abstract void doDecode(byte[] enc, int[] offset);

	protected abstract void doTag(byte[] enc);

	public abstract void info(int tabs);

	public void dump(int level) {
		info(level);
	}

	protected void readContent(byte[] in, int[] index) {
		doDecode(in, index);
	}

	protected void writeTag(byte[] out) {
		doTag(out);
	}

	protected byte[] getValue() throws IOException {
		return doContents();
	}
}
