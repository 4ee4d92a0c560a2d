package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertTrue;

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

/**
 * The README's start command: launches Home as the launcher would and writes what it shows to
 * target/home-screen.txt, one line per view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homeOpens() throws IOException {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		StringBuilder dump = new StringBuilder();
		dump(home.getWindow().getDecorView(), "", dump);
		File out = new File("target/home-screen.txt");
		try (FileWriter writer = new FileWriter(out)) {
			writer.write(dump.toString());
		}
		System.out.println(dump);
		assertTrue(dump.toString().contains("Beginner"));
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
