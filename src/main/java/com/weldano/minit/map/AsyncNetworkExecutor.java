package Com.weldano.minit.map;

import Com.weldano.minit.TData;
import Com.weldano.minit.util.TLog;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one ApiURL off the UI thread, execute(delegate, ApiURL), and calls the delegate (ServerAPIManager) back
 * on the UI thread: connectionDidSuccess(type, body) or connectionDidFail(type, message). The body is read in the charset
 * the server names (EUC-KR when it names none, as the map pages are Korean legacy pages).
 */
public class AsyncNetworkExecutor extends AsyncTask<Object, Void, String> {
	public interface Delegate {
		void connectionDidSuccess(int type, String result);

		void connectionDidFail(int type, String errorMesg);
	}

	private static final String TAG = "AsyncNetworkExecutor";
	private Delegate manager;
	private ApiURL apiUrl;
	private String error;

	@Override
	protected String doInBackground(Object... params) {
		manager = (Delegate) params[0];
		apiUrl = (ApiURL) params[1];
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(TData.toServer(apiUrl.url.toString())).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = "HTTP " + con.getResponseCode();
				return null;
			}
			String charset = "EUC-KR";
			String type = con.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream in = con.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
				return new String(out.toByteArray(), charset);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			TLog.e(TAG, "request " + apiUrl.url + " : " + e);
			error = String.valueOf(e.getMessage());
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (body != null) {
			manager.connectionDidSuccess(apiUrl.type, body);
		} else {
			manager.connectionDidFail(apiUrl.type, error);
		}
	}
}
