/*
 * Tests the Home screen through its views, dialogs, stored preferences and the activities it
 * starts. Covered are the first-start workout dialog and its alarm, the circuit and random
 * choices, the buttons and menu items that open other screens, and back press, which depends on
 * whether another package is installed. Every test builds Home afresh and the first-start dialog
 * appears in each; the back-press tests close it before pressing back.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The application context reads the same shared preferences Home writes, so each choice is
	 * checked where it is stored.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static void clickRow(ListView list, int position) {
		// A ListView only has child rows after measure and layout, and performItemClick clicks the
		// child at that position, here within a 1000 by 2000 box.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		shadowOf(list).performItemClick(position);
	}

	private static String startedClass(Home home) {
		// The short class name is relative to the package, such as ".Workout", so only the
		// screen's name is compared.
		return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void firstRunOffersTheWorkoutsAndSelectionSticks() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Dialog first = ShadowDialog.getLatestDialog();
		ListView workouts = (ListView) first.findViewById(R.id.workoutList);
		assertEquals(4, workouts.getAdapter().getCount());
		// Row 2, zero based, is Advanced, and the stored id is 3, one more than the row.
		clickRow(workouts, 2);
		assertEquals("Advanced", ((TextView) home.findViewById(R.id.tvWorkout)).getText().toString());
		assertEquals(3, context.getSharedPreferences("workoutSelected", 0).getInt("workoutSelected", 0));
		assertFalse(first.isShowing());
		// The first-run offer and its daily alarm happen once
		assertTrue(shadowOf(context.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm() != null);
		Robolectric.buildActivity(Home.class).setup();
		// A second Home shows no new dialog, so the latest dialog is still the first one.
		assertEquals(first, ShadowDialog.getLatestDialog());
	}

	@Test
	public void circuitDialogShowsDurationsAndStoresTheChoice() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.bCircuits).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.circuitList);
		// The row is built straight from the adapter, with no layout.
		View row = list.getAdapter().getView(1, null, list);
		// Beginner: 5 x 30 s exercise, 5 x 60 s rest, twice, less the last rest
		assertEquals("00:14:00", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
		clickRow(list, 1);
		// Row 1 stores 2 circuits.
		assertEquals(2, context.getSharedPreferences("circuits", 0).getInt("circuits", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void randomToggleIsStored() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.bRandom).performClick();
		// Each read uses the opposite default, so only a really stored value passes: true after
		// the first click, false after the second.
		assertTrue(context.getSharedPreferences("random", 0).getBoolean("random", false));
		home.findViewById(R.id.bRandom).performClick();
		assertFalse(context.getSharedPreferences("random", 0).getBoolean("random", true));
	}

	@Test
	public void buttonsAndMenuOpenTheScreens() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Buttons and screens pair by index; each started intent is taken from the queue before
		// the next click.
		int[] buttons = {R.id.bExercises, R.id.bCustom, R.id.bAchievements, R.id.bCalendar, R.id.bWorkout};
		String[] screens = {".ExerciseList", ".CustomWorkout", ".Achievements", ".CalendarActivity", ".Workout"};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], startedClass(home));
		}
		int[] items = {R.id.bNotifications, R.id.bOptions, R.id.bRapidFitness};
		String[] menuScreens = {".Notifications", ".Options", ".RapidFitness"};
		for (int i = 0; i < items.length; i++) {
			// Through the window's options menu, as the action bar and its overflow pick them
			assertTrue(home.getWindow().performPanelIdentifierAction(android.view.Window.FEATURE_OPTIONS_PANEL, items[i], 0));
			assertEquals(menuScreens[i], startedClass(home));
		}
	}

	@Test
	public void backPressOffersTheTotalWorkoutAppThenLeaves() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		// Without the other package, back doesn't finish Home but shows a bBuy view; its click
		// opens the store page for that package and then finishes.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.findViewById(R.id.bBuy).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=talvavo.rapidfitness.total", store.getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backPressLeavesWhenTheOtherAppIsInstalled() {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "talvavo.rapidfitness.total";
		// With the package registered, Home's check finds it, so back finishes at once and no bBuy
		// view is ever added.
		shadowOf(context.getPackageManager()).installPackage(info);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertNull(home.findViewById(R.id.bBuy));
	}
}
