package Com.weldano.minit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity.showDialog(int, Bundle) calls onCreateDialog(int) and drops the Bundle; Android calls
 * onCreateDialog(int, Bundle), which the older app's BaseActivity implements (the data-cost notice before a map
 * screen reads its "className" and "map" from it). This test shadow creates managed dialogs as Android does.
 */
@Implements(Activity.class)
public class OldAppDialogShadow extends ShadowActivity {
	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog d = dialogs.get(id);
		if (d == null) {
			try {
				Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
				create.setAccessible(true);
				d = (Dialog) create.invoke(realActivity, id, args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (d == null) return false;
			dialogs.put(id, d);
		}
		d.show();
		return true;
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog d = dialogs.remove(id);
		if (d != null) d.dismiss();
		super.removeDialog(id);
	}
}
