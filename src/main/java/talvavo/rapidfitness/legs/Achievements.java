/*
 * Shows a read-only achievements screen built from counters kept in eight SharedPreferences files.
 * onCreate loads the layout and then calls setupVariables, which reads every counter and wires up
 * the list adapter and the progress views. It then calls setAchievementProgress, which turns the
 * counters into a score out of 26, shown on a locked SeekBar and as a percent, and finally
 * requests an ad. The inner adapter reads the same counter fields and the finished score when it
 * draws each row, and tints the rows whose threshold has been reached. Analytics and ad calls
 * follow the activity's start, stop, resume, pause and destroy callbacks.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Every counter is read only once, in onCreate, so values that change while this activity stays
 * alive do not show until it is recreated.
 */
public class Achievements extends ActionBarActivity {

	/**
	 * The adapter indexes both arrays by list position, so achievementTitles needs an entry at
	 * every non-header position that achievements has.
	 */
	String[] achievements;
	String[] achievementTitles;
	ListView achievementList;

	/**
	 * The bar holds the raw score from 0 to 26, while percent holds the rounded percentage as a
	 * double, which is cast to int for display.
	 */
	SeekBar sbAchievementProgress;
	double percent;
	TextView tvPercent;

	SharedPreferences BeginnerWorkouts;
	SharedPreferences IntermediateWorkouts;
	SharedPreferences AdvancedWorkouts;
	SharedPreferences ExtremeWorkouts;
	SharedPreferences CustomWorkouts;
	SharedPreferences DailyCircuitsAchievement;
	SharedPreferences WeeklyTrainingAchievement;
	SharedPreferences ConsecutiveDayAchievement;

	// Shared preference file names, also used as the keys inside each file
	public static String beginnerWorkouts = "beginnerWorkouts";
	public static String intermediateWorkouts = "intermediateWorkouts";
	public static String advancedWorkouts = "advancedWorkouts";
	public static String extremeWorkouts = "extremeWorkouts";
	public static String customWorkouts = "customWorkouts";
	public static String dailyCircuitsAchievement = "dailyCircuitsAchievement";
	public static String weeklyTrainingAchievement = "weeklyTrainingAchievement";
	public static String consecutiveDayAchievement = "consecutiveDayAchievement";

	/**
	 * Each counter defaults to 0 when its key is absent. The first five are completed-workout
	 * counts, scored in tiers above 0, 9 and 19. The last three are step counts, scored from 1 to
	 * 4.
	 */
	int beginnerWorkoutsCompleted;
	int intermediateWorkoutsCompleted;
	int advancedWorkoutsCompleted;
	int extremeWorkoutsCompleted;
	int customWorkoutsCompleted;
	int dailyCircuitProgress;
	int weeklyTrainingProgress;
	int consecutiveDayProgress;

	/**
	 * A running score that setAchievementProgress only adds to, so it ends between 0 and 26. The
	 * adapter also reads it for the final row.
	 */
	int achievementProgress;

	/**
	 * Every getView call overwrites these views, so after drawing they point at whichever row was
	 * bound last, not at any particular row.
	 */
	ImageView ivAchievement;
	TextView tvAchievement;
	TextView tvAchievementTitle;
	
	/**
	 * Set by loadAd during onCreate. The lifecycle methods below check it for null before using
	 * it.
	 */
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.achievements_layout);

		// The order matters. setupVariables must run first because setAchievementProgress reads
		// the counters it loads and writes to the SeekBar and tvPercent that it looks up.
		setupVariables();
		setAchievementProgress();
		loadAd();
		
		// Google analytics
		try {
			// This assumes the Application object is the Analytics class. Any exception in this
			// block, including a failed cast, is caught and discarded, so the screen still opens
			// without sending the screen-view hit.
			Tracker t = ((Analytics) getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("Achievements");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStart() {
		// reportActivityStart here and reportActivityStop in onStop are paired, so analytics sees
		// each visible period of this activity.
		super.onStart();
		// Setup google analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Setup google analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private void setupVariables() {
		// This requires a framework action bar, because the result is used without a null check.
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#AB3334")));

		Resources res = getResources();
		achievements = res.getStringArray(R.array.achievements);
		achievementTitles = res.getStringArray(R.array.achievement_titles);
		achievementList = (ListView) findViewById(R.id.achievementList);
		// The adapter is created before setAchievementProgress computes the score. Rows are bound
		// when the list lays out, after onCreate returns, so row 30 sees the finished
		// achievementProgress.
		MyAdapter adapter = new MyAdapter(this, achievements);
		achievementList.setAdapter(adapter);

		sbAchievementProgress = (SeekBar) findViewById(R.id.sbAchievementProgress);
		// Returning true consumes every touch event, so the user cannot drag the bar; only
		// setProgress moves it.
		sbAchievementProgress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// getInt returns the default 0 when the key is missing, so a fresh install reads every
		// counter as 0 and the screen shows 0%.
		BeginnerWorkouts = getSharedPreferences(beginnerWorkouts, Context.MODE_PRIVATE);
		beginnerWorkoutsCompleted = BeginnerWorkouts.getInt(beginnerWorkouts, 0);

		IntermediateWorkouts = getSharedPreferences(intermediateWorkouts, Context.MODE_PRIVATE);
		intermediateWorkoutsCompleted = IntermediateWorkouts.getInt(
				intermediateWorkouts, 0);

		AdvancedWorkouts = getSharedPreferences(advancedWorkouts, Context.MODE_PRIVATE);
		advancedWorkoutsCompleted = AdvancedWorkouts
				.getInt(advancedWorkouts, 0);

		ExtremeWorkouts = getSharedPreferences(extremeWorkouts, Context.MODE_PRIVATE);
		extremeWorkoutsCompleted = ExtremeWorkouts.getInt(extremeWorkouts, 0);

		CustomWorkouts = getSharedPreferences(customWorkouts, Context.MODE_PRIVATE);
		customWorkoutsCompleted = CustomWorkouts.getInt(customWorkouts, 0);

		// These three files hold step counts that are compared against 1 to 4, rather than workout
		// totals.
		DailyCircuitsAchievement = getSharedPreferences(
				dailyCircuitsAchievement, Context.MODE_PRIVATE);
		dailyCircuitProgress = DailyCircuitsAchievement.getInt(
				dailyCircuitsAchievement, 0);

		WeeklyTrainingAchievement = getSharedPreferences(
				weeklyTrainingAchievement, Context.MODE_PRIVATE);
		weeklyTrainingProgress = WeeklyTrainingAchievement.getInt(
				weeklyTrainingAchievement, 0);

		ConsecutiveDayAchievement = getSharedPreferences(
				consecutiveDayAchievement, Context.MODE_PRIVATE);
		consecutiveDayProgress = ConsecutiveDayAchievement.getInt(
				consecutiveDayAchievement, 0);
		
		// tvPercent must be found here, before setAchievementProgress writes the percent text into
		// it.
		tvPercent = (TextView) findViewById(R.id.tvPercent);
	}

	private void loadAd() {
		// Requests an ad for the AdView in the layout. The emulator and one listed device are
		// marked as test devices, so they receive test ads instead of live ones.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B002A3C4046153B0F8AD1D9B991CA0EA")
				.build();
		adView.loadAd(adRequest);
	}

	/**
	 * Adds up points from each counter, then shows the total on the SeekBar and the percent label.
	 * It only adds to achievementProgress, so a second call would count everything twice; onCreate
	 * calls it exactly once.
	 */
	private void setAchievementProgress() {
		// Tiers for workout counts: 1 to 9 gives 1 point, 10 to 19 gives 2, and 20 or more gives
		// 3. For example, 12 beginner workouts take the > 9 branch and add 2, while zero or
		// negative counts add nothing.
		if (beginnerWorkoutsCompleted > 19) {
			achievementProgress += 3;
		} else if (beginnerWorkoutsCompleted > 9) {
			achievementProgress += 2;
		} else if (beginnerWorkoutsCompleted > 0) {
			achievementProgress += 1;
		}

		if (intermediateWorkoutsCompleted > 19) {
			achievementProgress += 3;
		} else if (intermediateWorkoutsCompleted > 9) {
			achievementProgress += 2;
		} else if (intermediateWorkoutsCompleted > 0) {
			achievementProgress += 1;
		}

		if (advancedWorkoutsCompleted > 19) {
			achievementProgress += 3;
		} else if (advancedWorkoutsCompleted > 9) {
			achievementProgress += 2;
		} else if (advancedWorkoutsCompleted > 0) {
			achievementProgress += 1;
		}

		// Custom workouts follow the same three tiers as beginner, intermediate and advanced, so
		// these four categories give at most 12 points together.
		if (customWorkoutsCompleted > 19) {
			achievementProgress += 3;
		} else if (customWorkoutsCompleted > 9) {
			achievementProgress += 2;
		} else if (customWorkoutsCompleted > 0) {
			achievementProgress += 1;
		}

		// Extreme workouts give a single point for any count above zero, with no further tiers.
		if (extremeWorkoutsCompleted > 0) {
			achievementProgress += 1;
		}

		// The step counters give one point per step up to 4. Any value of 4 or more adds exactly
		// 4, and a value of 0 or less adds nothing.
		if (consecutiveDayProgress >= 4) {
			achievementProgress += 4;
		} else if (consecutiveDayProgress >= 3) {
			achievementProgress += 3;
		} else if (consecutiveDayProgress >= 2) {
			achievementProgress += 2;
		} else if (consecutiveDayProgress >= 1) {
			achievementProgress += 1;
		}

		if (dailyCircuitProgress >= 4) {
			achievementProgress += 4;
		} else if (dailyCircuitProgress >= 3) {
			achievementProgress += 3;
		} else if (dailyCircuitProgress >= 2) {
			achievementProgress += 2;
		} else if (dailyCircuitProgress >= 1) {
			achievementProgress += 1;
		}
		
		if (weeklyTrainingProgress >= 4) {
			achievementProgress += 4;
		} else if (weeklyTrainingProgress >= 3) {
			achievementProgress += 3;
		} else if (weeklyTrainingProgress >= 2) {
			achievementProgress += 2;
		} else if (weeklyTrainingProgress >= 1) {
			achievementProgress += 1;
		}
		
		// The blocks above can give at most 4×3 + 1 + 3×4 = 25. This bonus therefore fires only at
		// the full 25 and lifts it to 26, the divisor below, so a complete set shows 100%.
		if(achievementProgress >= 25) {
			achievementProgress += 1;
		}

		// The bar's maximum comes from the layout rather than from this code; the raw score is
		// passed straight in.
		sbAchievementProgress.setProgress(achievementProgress);
		// Dividing by 26.0 forces floating-point division. For example, a score of 13 gives
		// 13/26.0*100 = 50.0, shown as 50%, and a score of 2 gives 7.69, which rounds to 8%.
		percent = Math.round(((achievementProgress/26.0)*100));
		// The cast drops the .0 that Math.round's double-to-long result would otherwise carry once
		// widened back into percent.
		tvPercent.setText(((int)percent)+"%");
	}

	/**
	 * Maps each list position to a fixed row. Positions 0, 13, 18, 23 and 28 are section headers
	 * with hard-coded titles. The other rows take their title and text from the two arrays at the
	 * same index, plus a fixed icon: 1–3 beginner, 4–6 intermediate, 7–9 advanced, 10–12 custom,
	 * 14–17 weekly, 19–22 daily circuit, 24–27 consecutive days, 29 extreme and 30 the overall
	 * score.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		Context context;
		/**
		 * getView reads row text from this array by position; the row count comes from the same
		 * array passed to super.
		 */
		String achievementArray[];

		MyAdapter(Context c, String[] achievements) {
			// The adapter is built from the achievements array, so its row count, and therefore
			// which positions getView receives, equals that array's length.
			super(c, R.layout.achievement_row, R.id.tvName, achievements);
			this.context = c;
			this.achievementArray = achievements;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row
			// reflects the counter fields at the moment it is drawn.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View row;

			// Header rows use the separator layout and set only their title, with no icon and no
			// highlight.
			if (position == 0) {
				row = inflater.inflate(R.layout.achievement_seperator_row,
						parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText("Workout Progress");
			} else if (position == 1) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.beginner_1);
				// A row is tinted with a partially transparent ARGB colour once its counter meets
				// the row's threshold. The thresholds here (> 0, > 9, > 19) match the point tiers
				// in setAchievementProgress, so each tinted row stands for one point earned.
				if (beginnerWorkoutsCompleted > 0) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 2) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.beginner_2);
				if (beginnerWorkoutsCompleted > 9) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 3) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.beginner_3);
				if (beginnerWorkoutsCompleted > 19) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 4) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.intermediate_1);
				if (intermediateWorkoutsCompleted > 0) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 5) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.intermediate_2);
				if (intermediateWorkoutsCompleted > 9) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 6) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.intermediate_3);
				if (intermediateWorkoutsCompleted > 19) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 7) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.advanced_1);
				if (advancedWorkoutsCompleted > 0) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 8) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.advanced_2);
				if (advancedWorkoutsCompleted > 9) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 9) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.advanced_3);
				if (advancedWorkoutsCompleted > 19) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 10) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.custom_1);
				if (customWorkoutsCompleted > 0) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 11) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.custom_2);
				if (customWorkoutsCompleted > 9) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 12) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.custom_3);
				if (customWorkoutsCompleted > 19) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 23) {
				// Branches are matched by position number rather than in list order. Each position
				// matches exactly one test, so the order of the branches has no effect.
				row = inflater.inflate(R.layout.achievement_seperator_row,
						parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText("Consecutive Days");
			} else if (position == 24) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.consecutive_1);
				// The consecutive-day rows 24 to 27 light up at counts 1 to 4, one row for each
				// point this counter scores.
				if (consecutiveDayProgress >= 1) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 25) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.consecutive_2);
				if (consecutiveDayProgress >= 2) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 26) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.consecutive_3);
				if (consecutiveDayProgress >= 3) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 27) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.consecutive_4);
				if (consecutiveDayProgress >= 4) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 18) {
				// This header sits at 18, directly before the daily circuit rows 19 to 22.
				row = inflater.inflate(R.layout.achievement_seperator_row,
						parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText("Circuit Training");
			} else if (position == 19) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.circuit_1);
				// The circuit rows use dailyCircuitProgress with thresholds 1 to 4, matching its
				// step scoring.
				if (dailyCircuitProgress >= 1) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 20) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.circuit_2);
				if (dailyCircuitProgress >= 2) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 21) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.circuit_3);
				if (dailyCircuitProgress >= 3) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 22) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.circuit_4);
				if (dailyCircuitProgress >= 4) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 13) {
				// This header sits at 13, between the custom rows ending at 12 and the weekly rows
				// starting at 14.
				row = inflater.inflate(R.layout.achievement_seperator_row,
						parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText("Weekly Training");
			} else if (position == 14) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.weekly_1);
				// The weekly rows 14 to 17 use weeklyTrainingProgress with thresholds 1 to 4.
				if (weeklyTrainingProgress >= 1) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 15) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.weekly_2);
				if (weeklyTrainingProgress >= 2) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 16) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.weekly_3);
				if (weeklyTrainingProgress >= 3) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 17) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.weekly_4);
				if (weeklyTrainingProgress >= 4) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 28) {
				row = inflater.inflate(R.layout.achievement_seperator_row,
						parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText("Workout Master");
			} else if (position == 29) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.extreme);
				// Row 29 uses the same single above-zero threshold as the extreme point in
				// setAchievementProgress.
				if (extremeWorkoutsCompleted > 0) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				}
			} else if (position == 30) {
				row = inflater.inflate(R.layout.achievement_row, parent, false);
				tvAchievementTitle = (TextView) row
						.findViewById(R.id.tvAchievementTitle);
				tvAchievementTitle.setText(achievementTitles[position]);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
				tvAchievement.setText(achievementArray[position]);
				ivAchievement = (ImageView) row.findViewById(R.id.ivAchievement);
				ivAchievement.setImageResource(R.drawable.workout_master);

				// This reads the finished score, which reaches 25 or more only when the bonus has
				// lifted it to 26. Otherwise the row is explicitly given a fully transparent
				// background.
				if (achievementProgress >= 25) {
					row.setBackgroundColor(Color.parseColor("#40517398"));
				} else if (achievementProgress <= 25) {
					row.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				}
			} else {
				// Any position outside 0 to 30 gets the plain custom_row layout, and this code
				// sets no text on it.
				row = inflater.inflate(R.layout.custom_row, parent, false);
				tvAchievement = (TextView) row.findViewById(R.id.tvAchievement);
			}

			return row;
		}
	}

	@Override
	protected void onResume() {
		// Resume the AdView.
		if (adView != null) {
			// The ad is resumed before super.onResume and paused before super.onPause. The null
			// check covers the case where onCreate never reached loadAd.
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pause the AdView.
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			// The ad is destroyed before super.onDestroy, while the activity it belongs to is
			// still alive.
			adView.destroy();
		}
		super.onDestroy();
	}
}
