// Stand-in for the outside ZenveTia provider's OID table: the same names as com.ellazo.security.util.OID, but a
// block cipher is named "ALG/MODE" without its padding (its caller, smart/common/opp/OppConnection, appends "/PKCS5").
package zenvetia.core.provider.oid;

public class OID extends com.ellazo.security.util.OID {
    public static String getAlgName(String oid) {
        String name = com.ellazo.security.util.OID.getAlgName(oid);
        return name != null && name.endsWith("/PKCS5") ? name.substring(0, name.length() - "/PKCS5".length()) : name;
    }
}
