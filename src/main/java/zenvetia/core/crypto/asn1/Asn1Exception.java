package zenvetia.core.crypto.asn1;

/** Malformed or unsupported ASN.1 data. */
public class Asn1Exception extends Exception {
	public Asn1Exception() {
	}

	public Asn1Exception(String message) {
		super(message);
	}
}
