// Stand-in for the outside ZenveTia provider's OID table: the same names as com.ellazo.security.util.OID.
package zenvetia.core.provider.oid;

public class OID extends com.ellazo.security.util.OID {
}
