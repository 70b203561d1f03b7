package zenvetia.core.crypto.asn1;

/**
 * an enumerated value, big-endian two's complement, universal tag 10.
 */
public final class Enumerated extends AsnElement
{
    public Enumerated()
    {
        tagNum = 10;
    }

    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new Enumerated();
        obj.doDecode(enc, offset);
        return obj;
    }

    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("ENUMERATED ");
        printHex(contents);
    }
}
