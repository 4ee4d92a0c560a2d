/*
 * Runs the options list's backup, restore and reset rows against real files and shared
 * preferences, for phone storage and for a Dropbox folder. setUp points the "dropbox.folder"
 * system property at a fresh temporary directory, where the upload is checked. It also makes
 * AsyncTask work run on the calling thread, so a click followed by idling the main looper finishes
 * the whole operation before a toast is read. Each action goes list row, then storage row, then
 * yes in the confirm dialog.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dropbox.client2.android.AuthActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private File dropbox;

	@Before
	public void setUp() throws Exception {
		dropbox = Files.createTempDirectory("dropbox").toFile();
		System.setProperty("dropbox.folder", dropbox.getPath());
		// Runnable::run makes each task's background part run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void setCounter(int value) {
		// "beginnerWorkouts" is the marker value: set before a backup, changed, then a restore
		// must bring back the earlier value.
		context.getSharedPreferences("beginnerWorkouts", 0).edit().putInt("beginnerWorkouts", value).commit();
	}

	private int counter() {
		// The -1 default tells a removed key from a stored 0; reset is expected to remove it.
		return context.getSharedPreferences("beginnerWorkouts", 0).getInt("beginnerWorkouts", -1);
	}

	private static void click(Options options, int position) {
		ListView list = (ListView) options.findViewById(R.id.optionsList);
		list.measure(0, 0);
		// Measure and layout give the list child rows for performItemClick, which clicks a child
		// by position.
		list.layout(0, 0, 1000, 4000);
		shadowOf(list).performItemClick(position);
	}

	private static void yes() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bYes).performClick();
		// Idling lets the posted results and their toasts appear before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(int row) {
		// In the storage dialog row1 is the phone and row2 is Dropbox, as the toasts asserted
		// after each choice show.
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	@Test
	public void phoneBackupRestoresEarlierData() throws Exception {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		// Storage that can't be written to: the backup fails and says so
		File storage = Environment.getExternalStorageDirectory();
		// A plain temporary file, not a directory, as external storage makes the backup's write
		// fail.
		ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", "").toPath());
		click(options, 4);
		choose(R.id.row1);
		yes();
		assertEquals("Backup failed", ShadowToast.getTextOfLatestToast());
		// Real storage is put back before the following steps.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// Before any backup the "Rapid Fitness" folder is absent: the restore fails and the app keeps running
		click(options, 5);
		choose(R.id.row1);
		yes();
		assertEquals("Restore failed", ShadowToast.getTextOfLatestToast());
		setCounter(7);
		// A sound URI is backed up too; removing it before the restore checks that the restore
		// brings it back along with the counter.
		sound().edit().putString("soundchosen", "content://media/internal/audio/media/7").commit();
		click(options, 4);
		choose(R.id.row1);
		yes();
		assertEquals("Backup successful!", ShadowToast.getTextOfLatestToast());
		// The counter is 9 after the backup, and the restore must return it to 7.
		setCounter(9);
		sound().edit().remove("soundchosen").commit();
		click(options, 5);
		choose(R.id.row1);
		yes();
		assertEquals("Backup successfully restored!", ShadowToast.getTextOfLatestToast());
		assertEquals(7, counter());
		assertEquals("content://media/internal/audio/media/7", sound().getString("soundchosen", null));
	}

	private SharedPreferences sound() {
		return context.getSharedPreferences("soundchosen", 0);
	}

	@Test
	public void oldBackupMovesIntoTheFolder() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(), "RF - Leg Workout Backup");
		// A backup file at the storage root; just opening Options moves it into the "Rapid
		// Fitness" folder with its contents unchanged.
		Files.write(old.toPath(), "backup".getBytes());
		Robolectric.buildActivity(Options.class).setup();
		assertEquals("backup", new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "Rapid Fitness/RF - Leg Workout Backup").toPath())));
	}

	@Test
	public void resetClearsProgressAndHistory() {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		setCounter(3);
		DBAdapter db = new DBAdapter(context).open();
		// One history row is added; reset must empty the history table and remove the counter.
		db.insertHistoryRow("2026-12-01", 1, 0, 0, 0, 0);
		click(options, 6);
		yes();
		assertEquals(-1, counter());
		android.database.Cursor history = db.getHistoryRows();
		assertEquals(0, history.getCount());
		history.close();
		db.close();
	}

	@Test
	public void dropboxBackupAndRestore() throws Exception {
		ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
		Options options = controller.get();
		// Nothing in Dropbox yet: the not-found answer is shown
		click(options, 5);
		choose(R.id.row2);
		// Signing in opens the stand-in's sign-in screen, which accepts; Options resumes after it
		Robolectric.buildActivity(AuthActivity.class, shadowOf(options).getNextStartedActivity()).setup();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("not found"));

		setCounter(4);
		click(options, 4);
		choose(R.id.row2);
		yes();
		assertEquals("Backup successfully uploaded to Dropbox!", ShadowToast.getTextOfLatestToast());
		// The upload leaves a non-empty file in the temporary Dropbox directory.
		assertTrue(new File(dropbox, "RF - Leg Workout Dropbox Backup").length() > 0);

		setCounter(8);
		// Restored as on a new phone, which has no "Rapid Fitness" folder
		File folder = new File(Environment.getExternalStorageDirectory(), "Rapid Fitness");
		// The folder is emptied first, because File.delete can't remove a directory that still
		// holds files.
		for (File f : folder.listFiles()) f.delete();
		assertTrue(folder.delete());
		click(options, 5);
		choose(R.id.row2);
		yes();
		assertEquals("Backup successfully restored!", ShadowToast.getTextOfLatestToast());
		assertEquals(4, counter());
		// A phone backup afterwards goes to the phone's file and says so
		click(options, 4);
		choose(R.id.row1);
		yes();
		assertEquals("Backup successful!", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder, "RF - Leg Workout Backup").exists());
	}
}
