/*
 * Tests the workout runner. It covers the exercises a chosen workout has, the timed run of
 * exercises and rests until PostWorkout starts, and how recordWorkout updates history rows,
 * counters, streaks and achievement levels. recordWorkout takes an explicit date, so day and week
 * rules are checked without waiting, and returns the achievement ids newly reached by that call.
 * Preferences are written before Workout is built, since it reads them during setup.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void prefs(String name, int value) {
		context.getSharedPreferences(name, 0).edit().putInt(name, value).commit();
	}

	private int pref(String name) {
		return context.getSharedPreferences(name, 0).getInt(name, 0);
	}

	@Test
	public void chosenWorkoutRunsToTheEndAndIsRecorded() {
		prefs("workoutSelected", 1);
		prefs("circuits", 2);
		// Workout 1 with 2 circuits opens on Squats with 30 on the timer.
		Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
		TextView name = (TextView) workout.findViewById(R.id.tvExerciseName);
		assertEquals("Squats", name.getText().toString());
		assertEquals("30", ((TextView) workout.findViewById(R.id.tvTimer)).getText().toString());

		// Pausing stops the countdown
		workout.findViewById(R.id.bPause).performClick();
		// A full 60 s passes while paused, yet the name stays on the first exercise.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("Squats", name.getText().toString());
		workout.findViewById(R.id.bPause).performClick();

		// After resuming, 31 s is past the first 30 s exercise and into a rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("REST", name.getText().toString());
		// Beginner: 5 exercises of 30 s and 60 s rests, twice, no rest after the last one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10 * 30 + 9 * 60 - 31));
		assertTrue(workout.isFinishing());
		Intent post = shadowOf(workout).getNextStartedActivity();
		assertEquals(PostWorkout.class.getName(), post.getComponent().getClassName());
		// The first beginner workout reports only achievement 1.
		assertEquals(Arrays.asList(1), post.getIntegerArrayListExtra("achievementList"));

		DBAdapter db = new DBAdapter(context).open();
		Cursor history = db.getHistoryRows();
		assertEquals(1, history.getCount());
		// The history row's beginner column holds the 2 circuits run.
		assertEquals(2, history.getInt(DBAdapter.COL_BEGINNER));
		history.close();
		db.close();
		assertEquals(1, pref("beginnerWorkouts"));
		assertEquals(2, pref("dailyCircuits"));
		assertEquals(1, pref("consecutive"));
	}

	@Test
	public void randomOrderKeepsTheWorkoutsExercises() {
		prefs("workoutSelected", 4);
		context.getSharedPreferences("random", 0).edit().putBoolean("random", true).commit();
		Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
		// The list is copied before sorting so the workout's own order is left as it is; sorted,
		// it must be workout 4's twelve ids.
		ArrayList<Integer> sorted = new ArrayList<Integer>(workout.exercises);
		java.util.Collections.sort(sorted);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), sorted);
	}

	@Test
	public void missingWorkoutFallsBackToTheFirst() {
		// No workout 99 exists, so Workout falls back to id 1 and its exercises 1 to 5.
		prefs("workoutSelected", 99);
		Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
		assertEquals(1, workout.workoutSelectedID);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), workout.exercises);
	}

	/**
	 * Milliseconds in a day; adding multiples of it to now moves a date by whole days.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void daysInARowCountAndBreak() {
		ActivityController<Workout> controller = Robolectric.buildActivity(Workout.class).setup();
		Workout workout = controller.get();
		long start = new Date().getTime();
		// Three days in a row make a streak of 3 and reach level 1 of the consecutive-day
		// achievement.
		for (int day = 0; day < 3; day++) {
			workout.recordWorkout(new Date(start + day * DAY));
		}
		// Same day again changes nothing
		ArrayList<Integer> third = workout.recordWorkout(new Date(start + 2 * DAY));
		assertEquals(3, pref("consecutive"));
		assertEquals(1, pref("consecutiveDayAchievement"));
		assertTrue(third.isEmpty());
		// A gap of three days resets the streak to 1, though the level stays.
		workout.recordWorkout(new Date(start + 5 * DAY));
		assertEquals(1, pref("consecutive"));
		// The level once reached stays
		assertEquals(1, pref("consecutiveDayAchievement"));
	}

	@Test
	public void circuitsPerDayAndWorkoutsPerWeekReachLevels() {
		prefs("circuits", 5);
		Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
		long start = new Date().getTime();
		// Two records on one day give 5, then 10 circuits that day. The first reaches 19 and 20;
		// the second reaches 21 and 22 and doesn't report 19 again.
		ArrayList<Integer> first = workout.recordWorkout(new Date(start));
		ArrayList<Integer> second = workout.recordWorkout(new Date(start));
		// 5 circuits reach two circuit levels, 10 in the day all four, each shown once
		assertTrue(first.containsAll(Arrays.asList(19, 20)));
		assertEquals(4, pref("dailyCircuitsAchievement"));
		assertTrue(second.containsAll(Arrays.asList(21, 22)) && !second.contains(19));
		// On the next day the daily count starts over at 5, and this third workout of the week
		// gives a weekly count of 3 and level 1.
		workout.recordWorkout(new Date(start + DAY));
		assertEquals(5, pref("dailyCircuits"));
		assertEquals(3, pref("weeklyTraining"));
		assertEquals(1, pref("weeklyTrainingAchievement"));
		// A new week starts seven days after the first
		workout.recordWorkout(new Date(start + 7 * DAY));
		assertEquals(1, pref("weeklyTraining"));
	}

	@Test
	public void masterAchievementNeedsAllOthers() {
		for (String counter : new String[] {"beginnerWorkouts", "intermediateWorkouts", "advancedWorkouts"}) {
			// Every other counter and level is set at or past what its achievements need, with
			// customWorkouts one short of 20.
			prefs(counter, 20);
		}
		prefs("extremeWorkouts", 1);
		prefs("weeklyTrainingAchievement", 4);
		prefs("dailyCircuitsAchievement", 4);
		prefs("consecutiveDayAchievement", 4);
		prefs("customWorkouts", 19);
		prefs("workoutSelected", 5);
		DBAdapter db = new DBAdapter(context).open();
		// Workout 5 is chosen and a custom workout row named Mine is added, and this run raises
		// customWorkouts to 20.
		db.insertRow(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "Mine", 10000, 10000, R.drawable.custom_icon);
		db.close();
		Workout workout = Robolectric.buildActivity(Workout.class).setup().get();
		ArrayList<Integer> reached = workout.recordWorkout(new Date());
		// This one call reaches both 12 and 30 and sets masterAchi to 1.
		assertTrue(reached.containsAll(Arrays.asList(12, 30)));
		assertEquals(20, pref("customWorkouts"));
		assertEquals(1, pref("masterAchi"));
	}
}
