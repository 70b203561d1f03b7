/*
 * Represents an ASN.1 tagged wrapper for tags outside the universal class, reusing Constructed for
 * parsing and encoding its children. After the children are read, the tag class and number are
 * taken from the identifier byte at index[0].
 */
package zenvetia.core.crypto.asn1;

public class Explicit
  extends Constructed
{

  public Explicit()
  {
  }

  /**
   * tc takes the masked class bits as a byte; for example, (byte)0x80 with tn 0 is encoded as tag
   * 0xA0.
   */
  public Explicit(byte tc, int tn)
  {
    tagNumber = tn;
    tagClass = tc;
  }

  
  
  public static Asn1 parse(byte[] block, int[] index)
    throws Asn1Exception
  {
    Explicit asn = new Explicit();
    asn.readContent(block, index);
    asn.tagNumber = (block[index[0]] & 0x1F);
    asn.tagClass = (byte)(block[index[0]] & 0xC0);

    return asn;
  }
  
  @Override
  public void dump(int depth)
  {
    this.depth = depth + 1;
    indent();
    // tag class: 64 application, -128 context-specific, 0 universal
    if(tagClass == 64) System.out.println(
      "[APPLICATION " + tagNumber + "] {");
    else if(tagClass == -128) System.out.println(
      "[CONTEXT-SPECIFIC " + tagNumber + "] {");
    else if(tagClass == 0) System.out.println(
      "[" + tagNumber + "] {");
    else if(tagClass == -64) System.out.println(
      "[PRIVATE " + tagNumber + "] {");

    for(int i=0;i<children.size();i++)
    {
      ((Asn1)children.elementAt(i)).dump(this.depth);
    }
    indent();
    System.out.println("}");
  }
  
  @Override
  protected void readContent(byte[] buffer, int[] index)
    throws Asn1Exception
  {
    super.readContent(buffer, index);

  	tagClass = (byte)(buffer[index[0]] & 0xC0);
    tagNumber  = (buffer[index[0]] & 0x1F);
  }
  
  public Asn1 getInner()
  {
    // Throws ArrayIndexOutOfBoundsException when no child was parsed or added.
    return (Asn1)getChildren().elementAt(0);
  }

}
