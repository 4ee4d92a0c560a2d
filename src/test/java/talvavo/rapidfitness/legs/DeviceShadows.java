/*
 * Robolectric shadows that swap two static framework calls for device-like ones. Toast.makeText
 * gets a view tree, and Environment.getDataDirectory returns a directory through which the app's
 * own data directory can be reached. Both take effect in every test that has these shadows active.
 */
package talvavo.rapidfitness.legs;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a device gives an app that targets SDK 22 and Robolectric doesn't: text toasts with a
 * view holding android.R.id.message, and the data directory under which the app's database
 * lies at data/<package>/databases. Registered in robolectric.properties.
 */
public class DeviceShadows {

	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// ShadowToast.makeText still records the text, so ShadowToast.getTextOfLatestToast
			// keeps working with the replaced view.
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView message = new TextView(context);
			message.setId(android.R.id.message);
			message.setText(text);
			// The LinearLayout wrapper gives toast.getView().findViewById(android.R.id.message) a
			// real child to find.
			LinearLayout view = new LinearLayout(context);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	@Implements(Environment.class)
	public static class DataDirectory extends ShadowEnvironment {
		@Implementation
		protected static File getDataDirectory() {
			File appData = RuntimeEnvironment.getApplication().getDataDir();
			// The path <parent of app data>/android-data/data/<package> is made a symbolic link
			// back to the app's data directory, so a path built from this result plus
			// data/<package>/databases reaches the real databases folder.
			File data = new File(appData.getParentFile(), "android-data");
			File link = new File(data, "data/" + RuntimeEnvironment.getApplication().getPackageName());
			// The link is made on the first call only; later calls find it and just return the
			// directory.
			if (!link.exists()) {
				link.getParentFile().mkdirs();
				new File(appData, "databases").mkdirs();
				try {
					Files.createSymbolicLink(link.toPath(), appData.toPath());
				} catch (IOException e) {
					// The shadowed method can't declare IOException, so a failed link fails the
					// test at once.
					throw new IllegalStateException(e);
				}
			}
			return data;
		}
	}
}
