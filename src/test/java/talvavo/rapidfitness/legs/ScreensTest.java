/*
 * Checks screens that show stored state. Achievements reads counters, CalendarActivity reads
 * history rows and streak preferences, and PostWorkout reads an achievement list extra and counts
 * finished workouts; RapidFitness is checked for its store button. Preferences and rows are
 * written before each screen is built, since the screens read them during setup.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void prefs(String name, int value) {
		// Each counter lives in a preferences file and under a key of the same name.
		context.getSharedPreferences(name, 0).edit().putInt(name, value).commit();
	}

	@Test
	public void achievementsShowProgressAndReachedRows() {
		prefs("beginnerWorkouts", 10);
		prefs("dailyCircuitsAchievement", 1);
		Achievements screen = Robolectric.buildActivity(Achievements.class).setup().get();
		// Beginner I and II and Circuit Training I: 3 of 26
		assertEquals(3, ((SeekBar) screen.findViewById(R.id.sbAchievementProgress)).getProgress());
		assertEquals("12%", ((TextView) screen.findViewById(R.id.tvPercent)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.achievementList);
		// Row 2 is reached, so it carries a ColorDrawable background; row 3 has none.
		View second = list.getAdapter().getView(2, null, list);
		View third = list.getAdapter().getView(3, null, list);
		assertEquals("Beginner II", ((TextView) second.findViewById(R.id.tvAchievementTitle)).getText().toString());
		assertTrue(second.getBackground() instanceof ColorDrawable);
		assertNull(third.getBackground());
	}

	@Test
	public void calendarShowsTodaysCircuitsAndStats() {
		DBAdapter db = new DBAdapter(context).open();
		// Today's history row holds 2 in the third count column, and the calendar shows that 2 as
		// its intermediate count. The stats dialog instead shows the stored counter of 1.
		db.insertHistoryRow(DateFormat.format("yyyy-MM-dd", new Date()).toString(), 0, 2, 0, 0, 0);
		db.close();
		prefs("intermediateWorkouts", 1);
		prefs("consecutive", 1);
		// The streak date is day-month-year, unlike the history's year-month-day.
		context.getSharedPreferences("consecutiveDay", 0).edit()
				.putString("consecutiveDay", DateFormat.format("dd-MM-yyyy", new Date()).toString()).commit();
		CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		assertEquals("2", ((TextView) screen.findViewById(R.id.tvIntermediate)).getText().toString());
		assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.calendar1));
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.bStats, 0);
		Dialog stats = ShadowDialog.getLatestDialog();
		assertEquals("1", ((TextView) stats.findViewById(R.id.tvConsecutiveDays)).getText().toString());
		assertEquals("1", ((TextView) stats.findViewById(R.id.tvIntermediate)).getText().toString());
		stats.findViewById(R.id.bDismiss).performClick();
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.bInformation, 0);
		// The information dialog only has to open and close through bOkay without throwing.
		ShadowDialog.getLatestDialog().findViewById(R.id.bOkay).performClick();
	}

	@Test
	public void postWorkoutShowsAchievementsRepeatsAndAsksForARating() {
		Intent intent = new Intent(context, PostWorkout.class)
				.putIntegerArrayListExtra("achievementList", new ArrayList<Integer>(Arrays.asList(4, 19)));
		PostWorkout screen = Robolectric.buildActivity(PostWorkout.class, intent).setup().get();
		// Each toast holds its own row, apart from the screen, which keeps only its own views
		String[] titles = { "Intermediate I", "Circuit Training I" };
		assertEquals(2, ShadowToast.shownToastCount());
		for (int i = 0; i < 2; i++) {
			View toast = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(i).getView();
			// A toast view without a parent shows that each row was inflated on its own and not
			// placed in the screen.
			assertNull(toast.getParent());
			assertEquals(titles[i], ((TextView) toast.findViewById(R.id.tvAchievementTitle)).getText().toString());
		}
		assertNull(screen.findViewById(R.id.tvAchievementTitle));

		// The rating prompt waits for the fifth finished workout
		assertNull(screen.findViewById(R.id.never));
		PostWorkout fifth = null;
		// Four more screens with the same intent make five finished workouts, and the fifth
		// carries the never view.
		for (int i = 2; i <= 5; i++) {
			fifth = Robolectric.buildActivity(PostWorkout.class, intent).setup().get();
		}
		View never = fifth.findViewById(R.id.never);
		never.performClick();
		// Clicking never removes the prompt from the view tree.
		assertNull(fifth.findViewById(R.id.never));
		// Never again: the next finished workout shows no prompt over its ad
		PostWorkout next = Robolectric.buildActivity(PostWorkout.class, intent).setup().get();
		assertNull(next.findViewById(R.id.never));
		assertEquals(View.VISIBLE, next.findViewById(R.id.adView).getVisibility());

		// Repeat is clicked on the first screen built, and it starts Workout.
		screen.findViewById(R.id.bRepeat).performClick();
		assertEquals(".Workout", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void rapidFitnessOpensTheStorePage() {
		RapidFitness screen = Robolectric.buildActivity(RapidFitness.class).setup().get();
		screen.findViewById(R.id.bGetIt).performClick();
		assertEquals("market://details?id=talvavo.rapidfitness.total",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
