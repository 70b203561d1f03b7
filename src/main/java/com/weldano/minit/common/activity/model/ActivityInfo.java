/*
 * Holds string keys for a finish broadcast and a back-home extra, plus two request codes for
 * startActivityForResult.
 */
package Com.weldano.minit.common.activity.model;

public class ActivityInfo {

	public static final String BROADCAST_ACTIVITY_FINISH = "activity_finish_broadcast";
	public static final String EXTRA_BACK_HOME = "extra_back_home";

	// startActivityForResult 요청 코드
	public static final int INTENT_REQ_PROTECTION_ACTIVITY = 10000000;

	// startActivityForResult 요청 코드
	public static final int INTENT_REQ_NON_MEMBER_LOGIN_ACTIVITY = 20000000;
}
