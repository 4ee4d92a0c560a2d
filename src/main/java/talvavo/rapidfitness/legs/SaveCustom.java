package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Last step of a new custom workout: the exercises chosen in ExerciseChoice arrive as the extras
 * exercise1 to exercise12 (0 where unused); the user names the workout and sets the exercise and
 * rest durations, within the 10 to 180 second bounds of CustomWorkout's edit dialog.
 */
public class SaveCustom extends ActionBarActivity implements View.OnClickListener {

	Button bExerciseMinus, bExercisePlus, bRestMinus, bRestPlus, bSave;
	TextView tvExerciseDuration, tvRestDuration;
	EditText etName;
	DBAdapter myDb;
	int[] exercises = new int[12];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_custom_layout);
		setupVariables();
	}

	private void setupVariables() {
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));

		Intent chosen = getIntent();
		for (int i = 0; i < 12; i++) {
			exercises[i] = chosen.getIntExtra("exercise" + (i + 1), 0);
		}

		etName = (EditText) findViewById(R.id.etName);
		tvExerciseDuration = (TextView) findViewById(R.id.tvExerciseDuration);
		tvRestDuration = (TextView) findViewById(R.id.tvRestDuration);
		bExerciseMinus = (Button) findViewById(R.id.bExerciseMinus);
		bExercisePlus = (Button) findViewById(R.id.bExercisePlus);
		bRestMinus = (Button) findViewById(R.id.bRestMinus);
		bRestPlus = (Button) findViewById(R.id.bRestPlus);
		bSave = (Button) findViewById(R.id.bSave);
		bExerciseMinus.setOnClickListener(this);
		bExercisePlus.setOnClickListener(this);
		bRestMinus.setOnClickListener(this);
		bRestPlus.setOnClickListener(this);
		bSave.setOnClickListener(this);

		myDb = new DBAdapter(this);
		myDb.open();
	}

	/** Adds step seconds to the view's number, unless the result leaves 10 to 180. */
	private void step(TextView duration, int step) {
		int seconds = Integer.parseInt(duration.getText().toString()) + step;
		if (seconds >= 10 && seconds <= 180) {
			duration.setText(seconds + "");
		}
	}

	private void save() {
		String name = etName.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
			return;
		}
		myDb.insertRow(exercises[0], exercises[1], exercises[2], exercises[3], exercises[4], exercises[5],
				exercises[6], exercises[7], exercises[8], exercises[9], exercises[10], exercises[11], name,
				Integer.parseInt(tvExerciseDuration.getText().toString()) * 1000,
				Integer.parseInt(tvRestDuration.getText().toString()) * 1000, R.drawable.custom_icon);

		// Back to the custom list, which is built anew and so shows the saved workout
		Intent custom = new Intent(this, CustomWorkout.class);
		custom.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(custom);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bExerciseMinus:
			step(tvExerciseDuration, -5);
			break;
		case R.id.bExercisePlus:
			step(tvExerciseDuration, 5);
			break;
		case R.id.bRestMinus:
			step(tvRestDuration, -5);
			break;
		case R.id.bRestPlus:
			step(tvRestDuration, 5);
			break;
		case R.id.bSave:
			save();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		myDb.close();
		super.onDestroy();
	}
}
