/*
 * Declares five int request codes, 1001 through 1005, for map list, area and branch lookups.
 */
package Com.weldano.minit.map;

public class CommonRequest {
	
	public static final int MAP_GET_LIST      = 1001;
	
	public static final int MAP_GET_AREA1     = 1002;
	public static final int MAP_GET_AREA2     = 1003;
	
	public static final int MAP_GET_BRANCH_LIST     = 1004;
	public static final int MAP_GET_BRANCH_AREA     = 1005;
}
