/*
 * Drives the custom-workout screens under Robolectric, starting each one from the intent the
 * previous one launched, so extras travel as they do on a device. The first test picks exercises,
 * is refused an empty name, pins both durations at their bounds, saves, checks the stored row, and
 * then edits it through the list's dialog. The database written by SaveCustom is opened again with
 * the application context to read what was saved. The second test checks ExerciseChoice's refusal
 * of an empty choice and how unticking renumbers the rows.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Clicks the view with the given id the given number of times, as repeated button presses.
	 */
	private static void click(android.app.Activity screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newWorkoutIsChosenNamedSavedAndListed() {
		CustomWorkout custom = Robolectric.buildActivity(CustomWorkout.class).setup().get();
		assertEquals(View.VISIBLE, custom.findViewById(R.id.bNewWorkout).getVisibility());
		custom.findViewById(R.id.bNewWorkout).performClick();
		// The intent that ExerciseChoice is built from below, so it starts as CustomWorkout would
		// start it.
		Intent choice = shadowOf(custom).getNextStartedActivity();

		ExerciseChoice chooser = Robolectric.buildActivity(ExerciseChoice.class, choice).setup().get();
		// Rows are ticked in the order 3, 1, 12, 10, so row 1 is numbered second and the saved
		// codes follow tick order.
		click(chooser, R.id.exerciseRow3, 1);
		click(chooser, R.id.exerciseRow1, 1);
		click(chooser, R.id.exerciseRow12, 1);
		click(chooser, R.id.exerciseRow10, 1);
		assertEquals("2", text(chooser, R.id.tvPosition1));
		click(chooser, R.id.bDone, 1);
		Intent chosen = shadowOf(chooser).getNextStartedActivity();

		SaveCustom save = Robolectric.buildActivity(SaveCustom.class, chosen).setup().get();
		// With the name still empty, save shows a toast and stores nothing, so exactly one row
		// exists later.
		click(save, R.id.bSave, 1);
		assertEquals("Please enter a name for your workout", ShadowToast.getTextOfLatestToast());
		((EditText) save.findViewById(R.id.etName)).setText("Morning legs");
		// Enough clicks to carry each duration past its bound, which step refuses, so they stop at
		// 180 and 10.
		click(save, R.id.bExercisePlus, 40);
		click(save, R.id.bRestMinus, 20);
		assertEquals("180", text(save, R.id.tvExerciseDuration));
		assertEquals("10", text(save, R.id.tvRestDuration));
		click(save, R.id.bSave, 1);
		assertTrue(save.isFinishing());
		assertEquals(".CustomWorkout", shadowOf(save).getNextStartedActivity().getComponent().getShortClassName());

		DBAdapter db = new DBAdapter(context).open();
		Cursor row = db.getCustomRows();
		assertEquals(1, row.getCount());
		assertEquals("Morning legs", row.getString(DBAdapter.COL_NAME));
		// Columns 1 to 4 hold the codes in tick order, and column 5 is 0 because only four
		// exercises were chosen.
		assertEquals(3, row.getInt(1));
		assertEquals(1, row.getInt(2));
		assertEquals(12, row.getInt(3));
		assertEquals(10, row.getInt(4));
		assertEquals(0, row.getInt(5));
		// The screen shows seconds and the database stores milliseconds: 180 becomes 180000.
		assertEquals(180000, row.getInt(DBAdapter.COL_EXERCISE_DURATION));
		assertEquals(10000, row.getInt(DBAdapter.COL_REST_DURATION));
		row.close();
		db.close();

		// The list shows it, and its edit dialog changes it
		custom = Robolectric.buildActivity(CustomWorkout.class).setup().get();
		ListView list = (ListView) custom.findViewById(R.id.customList);
		// Measuring and laying out the list makes it create its item views, which performItemClick
		// needs.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Dialog edit = ShadowDialog.getLatestDialog();
		// Row 2 of the dialog shows code 1, row 3 code 12 and row 4 code 10, matching the saved
		// order.
		assertEquals("2.   Squats", ((TextView) edit.findViewById(R.id.tvExercise2)).getText().toString());
		assertEquals("3.   One-Legged Wall Sit", ((TextView) edit.findViewById(R.id.tvExercise3)).getText().toString());
		assertEquals("4.   Jump Lunges", ((TextView) edit.findViewById(R.id.tvExercise4)).getText().toString());
		// One minus step of 5 seconds takes 180 to 175, stored as 175000 once the dialog saves.
		edit.findViewById(R.id.bExerciseMinus).performClick();
		edit.findViewById(R.id.bSave).performClick();
		db = new DBAdapter(context).open();
		row = db.getCustomRows();
		assertEquals(175000, row.getInt(DBAdapter.COL_EXERCISE_DURATION));
		row.close();
		db.close();
	}

	@Test
	public void untickingRenumbersAndNothingChosenIsRefused() {
		ExerciseChoice chooser = Robolectric.buildActivity(ExerciseChoice.class).setup().get();
		// Done with nothing ticked only shows a toast.
		click(chooser, R.id.bDone, 1);
		assertEquals("Please select at least one exercise", ShadowToast.getTextOfLatestToast());
		click(chooser, R.id.exerciseRow5, 1);
		click(chooser, R.id.exerciseRow6, 1);
		click(chooser, R.id.exerciseRow5, 1);
		// Unticking the first also unticks those chosen after it
		assertEquals("", text(chooser, R.id.tvPosition6));
		click(chooser, R.id.exerciseRow6, 1);
		// Ticked again on its own, row 6 now becomes the first choice.
		assertEquals("1", text(chooser, R.id.tvPosition6));
	}
}
