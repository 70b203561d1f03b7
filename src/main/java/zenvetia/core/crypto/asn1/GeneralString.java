package zenvetia.core.crypto.asn1;

/**
 * GeneralString, universal tag 27.
 */
public final class GeneralString extends AsnElement
{
    public GeneralString()
    {
        tagNum = 27;
    }

    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new GeneralString();
        obj.doDecode(enc, offset);
        return obj;
    }

    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("GENERAL STRING ");
        printHex(contents);
    }
}
