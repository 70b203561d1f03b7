package zenvetia.core.crypto.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBoolean;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;
import org.junit.Test;

import java.util.Date;

public class Asn1Test {
	@Test
	public void sequenceIsParsedAndEncodedBack() throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERInteger(300));
		v.add(new DEROctetString(new byte[200]));
		v.add(new DERTaggedObject(0, new DERUTF8String("x")));
		v.add(new DERBoolean(true));
		byte[] der = new DERSequence(v).getEncoded();

		Asn1 parsed = Asn1.parse(der, new int[2]);
		assertTrue(parsed instanceof SequenceType);
		Constructed seq = (Constructed) parsed;
		assertEquals(4, seq.getChildren().size());
		assertEquals(300, ((AsnInteger) seq.getChildren().get(0)).getInt());
		assertEquals(200, ((OctetString) seq.getChildren().get(1)).getContents().length);
		assertEquals("x", ((Utf8String) ((Explicit) seq.getChildren().get(2)).getInner()).getString());
		assertTrue(((Boolean) seq.getChildren().get(3)).isTrue());
		assertArrayEquals(der, parsed.getEncoded());
		assertArrayEquals(new DERBoolean(true).getEncoded(), new Boolean(0xFF).getEncoded());
	}

	@Test
	public void emptySequenceDoesNotTakeTheNextElement() throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERSequence());
		v.add(new DERInteger(1));
		byte[] der = new DERSequence(v).getEncoded();

		Constructed seq = (Constructed) Asn1.parse(der, new int[2]);
		assertEquals(2, seq.getChildren().size());
		assertEquals(0, ((Constructed) seq.getChildren().get(0)).getChildren().size());
		assertArrayEquals(der, seq.getEncoded());
	}

	@Test
	public void utcTimeIsReadAsUtc() throws Exception {
		Date when = new Date(1700000000000L);
		byte[] der = new DERUTCTime(when).getEncoded();
		assertEquals(when.getTime() / 1000, ((UtcTime) Asn1.parse(der, new int[2])).getDate().getTime() / 1000);
		Date before2000 = new Date(946684799000L); // 1999-12-31 23:59:59 UTC
		assertEquals(before2000, ((UtcTime) Asn1.parse(new DERUTCTime(before2000).getEncoded(), new int[2])).getDate());
	}

	@Test
	public void unknownUniversalTagIsRefused() {
		try {
			Asn1.parse(new byte[] {0x30, 0x03, 0x0B, 0x01, 0x00}, new int[2]);
			fail("parsed an unknown tag");
		} catch (Asn1Exception expected) {
		}
	}
}
