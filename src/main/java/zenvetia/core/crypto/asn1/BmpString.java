package zenvetia.core.crypto.asn1;

/**
 * BMPString, UTF-16BE text, universal tag 30.
 */
public final class BmpString extends AsnElement
{
    public BmpString()
    {
        tagNum = 30;
    }

    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new BmpString();
        obj.doDecode(enc, offset);
        return obj;
    }

    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("BMP STRING ");
        printHex(contents);
    }
}
