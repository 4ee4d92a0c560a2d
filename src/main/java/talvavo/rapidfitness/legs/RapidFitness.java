package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

/**
 * Presents the other app of the Rapid Fitness series, with a button to its store page.
 */
public class RapidFitness extends ActionBarActivity implements View.OnClickListener {

	Button bGetIt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rapid_fitness_layout);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));
		bGetIt = (Button) findViewById(R.id.bGetIt);
		bGetIt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Same store page as Home's buy button; the web address serves when no store app is there.
		Uri uri = Uri.parse("market://details?id=talvavo.rapidfitness.total");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=talvavo.rapidfitness.total")));
		}
	}
}
