/*
 * Opens one exercise from the exercise list, then drives the full-screen exercise view with real
 * flings, the Next and Previous buttons and the Video menu item. The list's click passes the
 * position in the "currentExercise" extra, and that same intent starts the detail screen. The
 * shown name and the action bar title are checked after each step.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

	private static String name(ExerciseListLarge screen) {
		// Every navigation step is checked through this shown name, not through the activity's
		// fields.
		return ((TextView) screen.findViewById(R.id.tvExerciseName)).getText().toString();
	}

	/** A real fling: down, a move and up, 300 px sideways in 50 ms. */
	private static void fling(View view, float fromX, float toX) {
		// All three events share one down time so they form a single gesture: 300 px in 50 ms is
		// 6000 px per second, at a fixed y of 100.
		long start = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 25, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void listOpensTheExerciseAndSwipesAndButtonsMove() {
		ExerciseList list = Robolectric.buildActivity(ExerciseList.class).setup().get();
		list.findViewById(R.id.bExercise10).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(10, open.getIntExtra("currentExercise", 0));

		ExerciseListLarge screen = Robolectric.buildActivity(ExerciseListLarge.class, open).setup().get();
		assertEquals("Jump Lunges", name(screen));
		View page = screen.findViewById(R.id.exerciseListLargeLayout);
		// Right to left (400 to 100) moves forward, from Jump Lunges to Pistol Squats; the reverse
		// fling goes back.
		fling(page, 400, 100);
		assertEquals("Pistol Squats", name(screen));
		fling(page, 100, 400);
		assertEquals("Jump Lunges", name(screen));
		// Two Next clicks from exercise 10 reach 12, the last, as the title confirms.
		screen.findViewById(R.id.bNext).performClick();
		screen.findViewById(R.id.bNext).performClick();
		assertEquals("One-Legged Wall Sit", name(screen));
		assertEquals("Exercise 12 of 12", screen.getActionBar().getTitle().toString());
		// No swipe past the last exercise
		fling(page, 400, 100);
		assertEquals("Exercise 12 of 12", screen.getActionBar().getTitle().toString());
		screen.findViewById(R.id.bPrevious).performClick();
		assertEquals("Pistol Squats", name(screen));
		// The action bar's Video item searches for the shown exercise
		screen.getWindow().performPanelIdentifierAction(android.view.Window.FEATURE_OPTIONS_PANEL, R.id.bVideo, 0);
		// The query is the shown name in lower case.
		assertEquals("pistol squats", shadowOf(screen).getNextStartedActivity().getStringExtra("query"));
	}
}
