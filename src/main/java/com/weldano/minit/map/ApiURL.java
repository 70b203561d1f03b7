package Com.weldano.minit.map;

import java.net.URL;

/**
 * One request of ServerAPIManager: its type (1001-1005, see CommonRequest) and URL.
 */
public class ApiURL {
	public int type;
	public URL url;
}
