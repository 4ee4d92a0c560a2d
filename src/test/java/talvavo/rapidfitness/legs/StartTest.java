/*
 * Builds Home, idles the main looper, and walks first Home's window and then the first-start
 * dialog's window, one indented line per visible view. The result is written to a text file and to
 * standard output. The dialog's decor view is measured and laid out at 1000 by 2000 before its
 * walk, so its list has rows to dump. The only check is that some dumped text contains "Beginner".
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches Home as the launcher would and writes what it shows to
 * target/home-screen.txt, one line per view, with the first-start dialog of workouts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homeOpens() throws IOException {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder dump = new StringBuilder();
		dump(home.getWindow().getDecorView(), "", dump);
		// On the first start Home offers the workouts in a dialog over it
		Dialog first = ShadowDialog.getLatestDialog();
		first.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		first.getWindow().getDecorView().layout(0, 0, 1000, 2000);
		dump.append("Dialog:\n");
		dump(first.getWindow().getDecorView(), "", dump);
		// The relative path resolves against the working directory, and FileWriter throws if its
		// target folder doesn't exist.
		File out = new File("target/home-screen.txt");
		try (FileWriter writer = new FileWriter(out)) {
			writer.write(dump.toString());
		}
		System.out.println(dump);
		assertTrue(dump.toString().contains("Beginner"));
	}

	private static void dump(View view, String indent, StringBuilder out) {
		// A view that isn't VISIBLE is skipped together with all its children; the rest are walked
		// depth first, each level indented two more spaces.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		// Only positive ids are looked up, so views without an id get no resource name.
		if (view.getId() > 0) {
			out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		// Action menu items are listed by title in brackets after the view's own line.
		if (view instanceof android.widget.ActionMenuView) {
			android.view.Menu menu = ((android.widget.ActionMenuView) view).getMenu();
			for (int i = 0; i < menu.size(); i++) {
				out.append(" [").append(menu.getItem(i).getTitle()).append(']');
			}
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
