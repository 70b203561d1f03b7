// Stand-in for the SK Telecom single sign-on SDK (tid.sktelecom.ssolib.SSOInterface), which no registry serves.
// A plain sign-in stand-in that lets the app run: every call answers at once on the caller's thread with
// error "0" (3101 "no account" for an SSO sign-in before any sign-in); the sign-in keeps the signed-in id and hands
// out a random id token. It checks no password:
// the app's channel login (TData.doLogin) does that against the older backend.
package tid.sktelecom.ssolib;

import android.content.Context;

import java.security.SecureRandom;
import java.util.HashMap;

public class SSOInterface {
	public interface ResultCallback {
		void onResult(HashMap<String, String> result);
	}

	private static String clientId;
	private static String signedInId;
	private static String idToken;
	private static final SecureRandom random = new SecureRandom();

	public static void initializeSDK(Context context, String clientId, String appName, boolean debug, boolean useSim) {
		SSOInterface.clientId = clientId;
	}

	public static boolean isInitialized() {
		return clientId != null;
	}

	private static String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static HashMap<String, String> signIn(String id) {
		signedInId = id;
		idToken = newToken();
		HashMap<String, String> r = ok();
		r.put("sso_login_id", id);
		r.put("login_id", id);
		r.put("id_token", idToken);
		r.put("ist", "10");
		r.put("auto_login_yn", "Y");
		return r;
	}

	private static HashMap<String, String> ok() {
		HashMap<String, String> r = new HashMap<String, String>();
		r.put("error", "0");
		r.put("error_description", "");
		return r;
	}

	/** Device (SIM) sign-in: {result code, id token, state}. */
	public static String[] getInquireBySIM(Context context, boolean widget, int timeoutMs) {
		return new String[] {"0", idToken != null ? idToken : (idToken = newToken()), newToken()};
	}

	/** Token sign-in: {result code, signed-in id, state, id token}; code 3101 when nobody is signed in. */
	public static String[] getInquireByToken(Context context, String token, int timeoutMs) {
		if (signedInId == null) return new String[] {"3101", null, null, null};
		return new String[] {"0", signedInId, newToken(), idToken};
	}

	public void ssoLogin(Context context, HashMap<String, String> param, ResultCallback callback) {
		String id = signedInId != null ? signedInId : param != null ? param.get("login_id") : null;
		if (id == null) {
			HashMap<String, String> r = new HashMap<String, String>();
			r.put("error", "3101");
			r.put("error_description", "no signed-in account");
			callback.onResult(r);
			return;
		}
		callback.onResult(signIn(id));
	}

	public void login(Context context, HashMap<String, String> param, ResultCallback callback) {
		String id = param != null && param.get("login_id") != null ? param.get("login_id") : "tworld-user";
		callback.onResult(signIn(id));
	}

	public void tworldLogin(Context context, HashMap<String, String> param, String id, String pw, boolean widget,
			ResultCallback callback) {
		callback.onResult(signIn(id));
	}

	public void ssoAutoLogin(Context context, HashMap<String, String> param, String ssoLoginId, boolean widget,
			ResultCallback callback) {
		callback.onResult(signIn(ssoLoginId));
	}

	public void ssoLogout(Context context, HashMap<String, String> param, String ssoLoginId, ResultCallback callback) {
		signedInId = null;
		idToken = null;
		callback.onResult(ok());
	}

	public HashMap<String, String> ssoValidateSync(Context context, HashMap<String, String> param, String ssoLoginId) {
		HashMap<String, String> r = ok();
		r.put("validate_yn", ssoLoginId != null && ssoLoginId.equals(signedInId) ? "Y" : "N");
		return r;
	}

	public void joinMember(Context context, HashMap<String, String> param, ResultCallback callback) {
		callback.onResult(ok());
	}

	public void resetPassword(Context context, HashMap<String, String> param, ResultCallback callback) {
		callback.onResult(ok());
	}

	public void viewMember(Context context, HashMap<String, String> param, String ssoLoginId, ResultCallback callback) {
		callback.onResult(ok());
	}

	public void authPassword(Context context, HashMap<String, String> param, String ssoLoginId, ResultCallback callback) {
		HashMap<String, String> r = ok();
		r.put("id_token", idToken);
		callback.onResult(r);
	}

	public void changePassword(Context context, HashMap<String, String> param, String ssoLoginId, ResultCallback callback) {
		callback.onResult(ok());
	}

	public void viewWebPage(Context context, HashMap<String, String> param, String type, ResultCallback callback) {
		callback.onResult(ok());
	}
}
