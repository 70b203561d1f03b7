package Com.weldano.minit;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import oldbackend.OldBackendServer;

/** The older backend stand-in on this machine and a fresh TData for each test of the older app. */
public abstract class OldAppTestBase {
	protected OldBackendServer server;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		server = new OldBackendServer();
		server.start();
		System.setProperty(TData.SERVER_SETTING, server.url());
		Field f = TData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
		TData.getInstance(app).UPGRADE_YN = "N";
	}

	@After
	public void stopBackend() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

	/** Runs the main looper while background work finishes, up to 5 s or until done. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The message of the last alert (not a progress) dialog shown, once one is. */
	protected static String alertMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	protected static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
