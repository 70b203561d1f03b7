package zenvetia.core.crypto.x509;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Reads the data of a PEM block: the Base64 text between the header and footer lines, decoded. */
public class Base64InputStream extends FilterInputStream {
	public Base64InputStream(InputStream in, String header, String footer) throws IOException {
		super(decode(in, header, footer));
	}

	private static InputStream decode(InputStream in, String header, String footer) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		String text = new String(out.toByteArray(), StandardCharsets.US_ASCII);
		int start = text.indexOf(header);
		start = start < 0 ? 0 : start + header.length();
		int end = text.indexOf(footer, start);
		if (end < 0) end = text.length();
		return new ByteArrayInputStream(Base64.getMimeDecoder().decode(text.substring(start, end).trim()));
	}
}
