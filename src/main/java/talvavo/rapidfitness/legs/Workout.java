package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Runs the workout chosen in Home for the chosen number of circuits: each exercise with its
 * countdown, then a rest, except after the last exercise of the session, as Home counts the
 * duration. At the end it records the workout and starts PostWorkout with the achievements that
 * were newly reached.
 */
public class Workout extends ActionBarActivity implements View.OnClickListener {

	TextView tvCircuit, tvExerciseName, tvTimer, tvNext;
	ImageView ivExercise;
	Button bPause;
	DBAdapter myDb;
	TextToSpeech tts;
	CountDownTimer timer;
	String[] exerciseNames;
	int[] exerciseImages = {R.drawable.squats, R.drawable.alternating_lunges, R.drawable.calf_raises,
			R.drawable.step_ups, R.drawable.wall_sit, R.drawable.squat_jumps, R.drawable.single_leg_calf_raises,
			R.drawable.bulgarian_split_squats, R.drawable.box_jumps, R.drawable.jump_lunges,
			R.drawable.pistol_squats, R.drawable.single_leg_wall_sit};
	/** Exercise codes 1 to 12 in the order they are done. */
	ArrayList<Integer> exercises = new ArrayList<Integer>();
	int workoutSelectedID, circuits, exerciseDuration, restDuration;
	/** Position in the whole session: step / exercises.size() is the circuit, step % size the exercise. */
	int step;
	boolean resting, paused, soundOn;
	long millisLeft;

	/** Counters of completed workouts by difficulty; the history columns follow the same order. */
	static final String[] WORKOUT_COUNTERS = {"beginnerWorkouts", "intermediateWorkouts",
			"advancedWorkouts", "extremeWorkouts", "customWorkouts"};
	/**
	 * Achievement groups: the preference holding the count or level (none for the master, which
	 * follows from the others), the one holding how many of its levels were already shown, and the
	 * list position of its first level in Achievements.
	 */
	static final String[] LEVEL_PREFS = {"beginnerWorkouts", "intermediateWorkouts", "advancedWorkouts",
			"customWorkouts", "weeklyTrainingAchievement", "dailyCircuitsAchievement",
			"consecutiveDayAchievement", "extremeWorkouts"};
	static final String[] SHOWN_PREFS = {"beginnerAchi", "intermediateAchi", "advancedAchi", "customAchi",
			"weeklyAchi", "dailyAchi", "consecutiveAchi", "extremeAchi", "masterAchi"};
	static final int[] FIRST_POSITION = {1, 4, 7, 10, 14, 19, 24, 29, 30};
	/** What reaches levels 1 to 4 of weekly training, daily circuits and consecutive days. */
	static final int[] WEEKLY_LEVELS = {3, 5, 7, 10};
	static final int[] DAILY_LEVELS = {3, 5, 8, 10};
	static final int[] CONSECUTIVE_LEVELS = {3, 5, 7, 14};
	static final long DAY = 24 * 60 * 60 * 1000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_layout);
		setupVariables();
		startStep();
		try {
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("Workout");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private SharedPreferences pref(String name) {
		return getSharedPreferences(name, MODE_PRIVATE);
	}

	private void setupVariables() {
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));
		tvCircuit = (TextView) findViewById(R.id.tvCircuit);
		tvExerciseName = (TextView) findViewById(R.id.tvExerciseName);
		tvTimer = (TextView) findViewById(R.id.tvTimer);
		tvNext = (TextView) findViewById(R.id.tvNext);
		ivExercise = (ImageView) findViewById(R.id.ivExercise);
		bPause = (Button) findViewById(R.id.bPause);
		bPause.setOnClickListener(this);
		exerciseNames = getResources().getStringArray(R.array.exercises);

		myDb = new DBAdapter(this);
		myDb.open();
		// As in Home, a stored workout that no longer exists falls back to the first one
		workoutSelectedID = pref(Home.workoutSelected).getInt(Home.workoutSelected, 1);
		Cursor cursor = myDb.getRow(workoutSelectedID);
		if (!cursor.moveToFirst()) {
			cursor.close();
			workoutSelectedID = 1;
			cursor = myDb.getRow(workoutSelectedID);
		}
		for (int i = 1; i <= 12; i++) {
			if (cursor.getInt(i) > 0) {
				exercises.add(cursor.getInt(i));
			}
		}
		bar.setTitle(cursor.getString(DBAdapter.COL_NAME));
		exerciseDuration = cursor.getInt(DBAdapter.COL_EXERCISE_DURATION);
		restDuration = cursor.getInt(DBAdapter.COL_REST_DURATION);
		cursor.close();

		circuits = pref(Home.circuits).getInt(Home.circuits, 1);
		if (pref(Home.random).getBoolean(Home.random, false)) {
			Collections.shuffle(exercises);
		}
		soundOn = pref("sound").getInt("sound", 1) == 1;
		if (soundOn) {
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS && !resting) {
						speak(tvExerciseName.getText().toString());
					}
				}
			});
		}
	}

	private void speak(String text) {
		if (tts != null) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	private String nameOf(int exercise) {
		return exerciseNames[exercise - 1];
	}

	/** Shows the current step, exercise or rest, and starts its countdown from the full time. */
	private void startStep() {
		int exercise = exercises.get(step % exercises.size());
		tvCircuit.setText(getString(R.string.circuit_of, step / exercises.size() + 1, circuits));
		if (resting) {
			int next = exercises.get((step + 1) % exercises.size());
			tvExerciseName.setText(R.string.rest);
			tvNext.setText(getString(R.string.next, nameOf(next)));
			ivExercise.setImageResource(exerciseImages[next - 1]);
			speak(getString(R.string.rest));
			countDown(restDuration);
		} else {
			tvExerciseName.setText(nameOf(exercise));
			tvNext.setText("");
			ivExercise.setImageResource(exerciseImages[exercise - 1]);
			speak(nameOf(exercise));
			countDown(exerciseDuration);
		}
	}

	private void countDown(long millis) {
		millisLeft = millis;
		tvTimer.setText(String.valueOf((millis + 999) / 1000));
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				millisLeft = millisUntilFinished;
				tvTimer.setText(String.valueOf((millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish() {
				millisLeft = 0;
				nextStep();
			}
		}.start();
	}

	private void nextStep() {
		if (resting) {
			resting = false;
			step++;
			startStep();
		} else if (step + 1 < exercises.size() * circuits) {
			resting = true;
			startStep();
		} else {
			finishWorkout();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bPause) {
			if (paused) {
				paused = false;
				bPause.setText(R.string.pause);
				long left = millisLeft;
				countDown(left);
			} else {
				paused = true;
				timer.cancel();
				bPause.setText(R.string.resume);
			}
		}
	}

	private void finishWorkout() {
		ArrayList<Integer> achievementList = recordWorkout(new Date());
		Intent post = new Intent(this, PostWorkout.class);
		post.putIntegerArrayListExtra("achievementList", achievementList);
		startActivity(post);
		finish();
	}

	/**
	 * Writes today's history row and the counters, then returns the Achievements positions of the
	 * levels reached now that were not shown before, and marks them shown.
	 */
	ArrayList<Integer> recordWorkout(Date now) {
		// Workouts 1 to 4 are the built-in difficulties, every later id is a custom workout
		int kind = Math.min(workoutSelectedID, 5) - 1;
		int[] circuitsDone = new int[5];
		circuitsDone[kind] = circuits;
		myDb.insertHistoryRow(DateFormat.format("yyyy-MM-dd", now).toString(), circuitsDone[0],
				circuitsDone[1], circuitsDone[2], circuitsDone[3], circuitsDone[4]);
		String counter = WORKOUT_COUNTERS[kind];
		pref(counter).edit().putInt(counter, pref(counter).getInt(counter, 0) + 1).commit();

		String today = DateFormat.format("dd-MM-yyyy", now).toString();
		// Circuits done today
		int daily = today.equals(pref("day").getString("day", "")) ? pref("dailyCircuits").getInt("dailyCircuits", 0) : 0;
		daily += circuits;
		pref("day").edit().putString("day", today).commit();
		pref("dailyCircuits").edit().putInt("dailyCircuits", daily).commit();
		raiseLevel("dailyCircuitsAchievement", daily, DAILY_LEVELS);

		// Workouts done in the week that started on weekDay and ends before updateWeekDay
		int weekly = pref("weeklyTraining").getInt("weeklyTraining", 0);
		String update = pref("updateWeekDay").getString("updateWeekDay", "");
		if (update.equals("") || daysBetween(update, today) >= 0) {
			weekly = 0;
			pref("weekDay").edit().putString("weekDay", today).commit();
			pref("updateWeekDay").edit().putString("updateWeekDay",
					DateFormat.format("dd-MM-yyyy", now.getTime() + 7 * DAY).toString()).commit();
		}
		weekly++;
		pref("weeklyTraining").edit().putInt("weeklyTraining", weekly).commit();
		raiseLevel("weeklyTrainingAchievement", weekly, WEEKLY_LEVELS);

		// Days in a row, counted as CalendarActivity checks them
		String last = pref("consecutiveDay").getString("consecutiveDay", "");
		int consecutive = pref("consecutive").getInt("consecutive", 0);
		long gap = last.equals("") ? -1 : daysBetween(last, today);
		if (gap == 1) {
			consecutive++;
		} else if (gap != 0 || consecutive == 0) {
			consecutive = 1;
		}
		pref("consecutiveDay").edit().putString("consecutiveDay", today).commit();
		pref("consecutive").edit().putInt("consecutive", consecutive).commit();
		raiseLevel("consecutiveDayAchievement", consecutive, CONSECUTIVE_LEVELS);

		return newAchievements();
	}

	private long daysBetween(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		try {
			return Math.round((format.parse(to).getTime() - format.parse(from).getTime()) / (double) DAY);
		} catch (ParseException e) {
			return -1;
		}
	}

	/** Stores the level that count reaches, if higher than the stored one. */
	private void raiseLevel(String name, int count, int[] thresholds) {
		int level = 0;
		while (level < thresholds.length && count >= thresholds[level]) {
			level++;
		}
		if (level > pref(name).getInt(name, 0)) {
			pref(name).edit().putInt(name, level).commit();
		}
	}

	private ArrayList<Integer> newAchievements() {
		int[] levels = new int[SHOWN_PREFS.length];
		int total = 0;
		for (int i = 0; i < LEVEL_PREFS.length; i++) {
			int value = pref(LEVEL_PREFS[i]).getInt(LEVEL_PREFS[i], 0);
			if (i < 4) {
				// Completed workouts, levels as Achievements draws them
				levels[i] = value > 19 ? 3 : value > 9 ? 2 : value > 0 ? 1 : 0;
			} else if (i == 7) {
				levels[i] = value > 0 ? 1 : 0;
			} else {
				levels[i] = value;
			}
			total += levels[i];
		}
		// Workout master: all 25 other levels, as Achievements counts its progress
		levels[8] = total >= 25 ? 1 : 0;

		ArrayList<Integer> reached = new ArrayList<Integer>();
		for (int i = 0; i < SHOWN_PREFS.length; i++) {
			int shown = pref(SHOWN_PREFS[i]).getInt(SHOWN_PREFS[i], 0);
			for (int level = shown + 1; level <= levels[i]; level++) {
				reached.add(FIRST_POSITION[i] + level - 1);
			}
			if (levels[i] > shown) {
				pref(SHOWN_PREFS[i]).edit().putInt(SHOWN_PREFS[i], levels[i]).commit();
			}
		}
		return reached;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (tts != null) {
			tts.shutdown();
		}
		myDb.close();
		super.onDestroy();
	}
}
