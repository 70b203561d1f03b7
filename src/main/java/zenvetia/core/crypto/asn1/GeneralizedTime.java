package zenvetia.core.crypto.asn1;

/**
 * GeneralizedTime, yyyyMMddHHmmss[.fff]Z text, universal tag 24.
 */
public final class GeneralizedTime extends AsnElement
{
    public GeneralizedTime()
    {
        tagNum = 24;
    }

    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new GeneralizedTime();
        obj.doDecode(enc, offset);
        return obj;
    }

    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("GENERALIZED TIME ");
        printHex(contents);
    }
}
