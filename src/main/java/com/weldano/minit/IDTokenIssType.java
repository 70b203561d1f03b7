package Com.weldano.minit;

import android.text.TextUtils;

/**
 * Issue type ("ist") of an SSO id token: 10 asks for a channel login, 20 for a member-info refresh; anything
 * unreadable is INVALID.
 */
public class IDTokenIssType {
	public static final int INVALID = -1;
	public static final int LOGIN = 10;
	public static final int UPDATE_MEMBER_INFO = 20;

	public static int convertToInt(String ist) {
		int type = INVALID;
		if (!TextUtils.isEmpty(ist)) {
			try {
				type = Integer.parseInt(ist);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return type;
	}
}
