package talvavo.rapidfitness.legs;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.nicolaspomepuy.discreetapprate.AppRate;
import fr.nicolaspomepuy.discreetapprate.AppRateTheme;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

import java.util.ArrayList;

public class PostWorkout extends ActionBarActivity implements View.OnClickListener {
	Button bRepeat, bHome;
	AdView adView;
	
	/**
	 * Filled from the launching intent; the values are indexes into the two achievement string
	 * arrays.
	 */
	ArrayList<Integer> achievementPositionList;
	String[] achievementTitles;
	String[] achievementDescriptions;
	Toast achievementToast;
	View achievementToastView;
	TextView tvAchievementTitle, tvAchievementDescription;
	ImageView ivAchievement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_workout_layout);

		// Setup Variables
		setupVariables();
		loadAd();
		// Show rate app dialog
		getAppRate().checkAndShow();

		// Analytics
		try {
			Tracker mTracker = ((Analytics) this.getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
			mTracker.setScreenName("Post Workout");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Analytics
		 GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private void setupVariables() {
		// Take values from IDs and put them in variables method
		bRepeat = (Button) findViewById(R.id.bRepeat);
		bHome = (Button) findViewById(R.id.bHome);

		// Set on click listeners
		bRepeat.setOnClickListener(this);
		bHome.setOnClickListener(this);

		// Positions of the achievements earned during the workout
		achievementPositionList = getIntent().getIntegerArrayListExtra(
				"achievementList");

		// Get the resources from the XMLs
		Resources res = getResources();
		// Titles and descriptions are looked up with the same position, so the two arrays must
		// stay in the same order.
		achievementTitles = res.getStringArray(R.array.achievement_titles);
		achievementDescriptions = res.getStringArray(R.array.achievements);

		// Achievements setup
		achievementToast = new Toast(this);

		// Run through positions achieved and display accordingly
		for (int i = 0; i < achievementPositionList.size(); i++) {
			displayAchievementToast(achievementPositionList.get(i));
		}
	}

	private void loadAd() {
		adView = (AdView) findViewById(R.id.adView);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B0319731055D0D558F6BBC89EC4E9F16").build();

		// Load ads into Banner Ads
		adView.loadAd(adRequest);
	}

	private AppRate getAppRate() {
		RetryPolicy retryPolicy = RetryPolicy.EXPONENTIAL;
		AppRateTheme choosedTheme = AppRateTheme.DARK;
		// Builds the prompt used by checkAndShow in onCreate. The launch count, install age and
		// exponential retry policy decide when the prompt is allowed to appear.
		return AppRate.with(this).initialLaunchCount(5)
				.text("Like the app? Please support us by leaving a positive review!")
				.retryPolicy(retryPolicy).debug(false).theme(choosedTheme)
				.installedSince(1000).fromTop(true)
				.listener(new AppRate.OnShowListener() {
					@Override
					public void onRateAppShowing(final AppRate appRate, final View rootView) {
						// The rating prompt is shown from the top, so the banner ad is hidden
						// while it is up and shown again when it is dismissed.
						adView.setVisibility(View.INVISIBLE);
						View never = rootView.findViewById(R.id.never);
						// The "never" view may be absent from the prompt layout, so its handler is
						// attached only when it is found.
						if (never != null) {
							never.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Records that the prompt must not show again, then closes the
									// prompt that is already open.
									AppRate.with(PostWorkout.this)
											.neverShowAgain();
									appRate.hide();
								}
							});
						}
					}

					@Override
					public void onRateAppDismissed() {
						adView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onRateAppClicked() {
					}
				});
	}

	/**
	 * Shows one achievement as a long, full-width toast at the bottom of the screen. The position
	 * indexes both achievement_titles and achievement_descriptions, so each array must have at
	 * least position + 1 entries. Positions with no image branch here (0, 13, 18, 23 and 28) keep
	 * whatever image the achievement_toast layout already has. After showing, the field is
	 * replaced with a new Toast, so the next call configures a fresh toast and does not change the
	 * one already shown.
	 */
	private void displayAchievementToast(int position) {
		// Get the custom toast layout
		LayoutInflater inflater = getLayoutInflater();
		achievementToastView = inflater.inflate(R.layout.achievement_toast,
				(ViewGroup) findViewById(R.id.relativeLayout1));

		// Link up variables to their respective ID's
		tvAchievementTitle = (TextView) achievementToastView
				.findViewById(R.id.tvAchievementTitle);
		tvAchievementDescription = (TextView) achievementToastView
				.findViewById(R.id.tvAchievementDescription);
		ivAchievement = (ImageView) achievementToastView
				.findViewById(R.id.ivAchievement);

		// Set duration of the toast to long and set the view and position
		achievementToast.setDuration(Toast.LENGTH_LONG);
		achievementToast.setView(achievementToastView);
		// FILL_HORIZONTAL stretches the toast across the screen width, and the zero offsets keep
		// it flush with the bottom edge.
		achievementToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);

		// If looking at beginner tier set beginner image
		if (position == 1) {
			ivAchievement.setImageResource(R.drawable.beginner_1);
		} 
		else if (position == 2) {
			ivAchievement.setImageResource(R.drawable.beginner_2);
		} 
		else if (position == 3) {
			ivAchievement.setImageResource(R.drawable.beginner_3);
		} 
		// If looking at intermediate tier set intermediate image
		else if (position == 4) {
			ivAchievement.setImageResource(R.drawable.intermediate_1);
		} 
		else if (position == 5) {
			ivAchievement.setImageResource(R.drawable.intermediate_2);
		}
		else if (position == 6) {
			ivAchievement.setImageResource(R.drawable.intermediate_3);
		}
		// If looking at advanced tier set advanced image
		else if (position == 7) {
			ivAchievement.setImageResource(R.drawable.advanced_1);
		} 
		else if (position == 8) {
			ivAchievement.setImageResource(R.drawable.advanced_2);
		}
		else if (position == 9) {
			ivAchievement.setImageResource(R.drawable.advanced_3);
		}
		// If looking at custom tier set custom image
		else if (position == 10) {
			ivAchievement.setImageResource(R.drawable.custom_1);
		} 
		else if (position == 11) {
			ivAchievement.setImageResource(R.drawable.custom_2);
		}
		else if (position == 12) {
			ivAchievement.setImageResource(R.drawable.custom_3);
		}
		// If looking at consecutive increment trophies set consecutive images
		else if (position == 24) {
			ivAchievement.setImageResource(R.drawable.consecutive_1);
		} 
		else if (position == 25) {
			ivAchievement.setImageResource(R.drawable.consecutive_2);
		}
		else if (position == 26) {
			ivAchievement.setImageResource(R.drawable.consecutive_3);
		}
		else if (position == 27) {
			ivAchievement.setImageResource(R.drawable.consecutive_4);
		}
		// If looking at circuit increment trophies set circuit images
		else if (position == 19) {
			ivAchievement.setImageResource(R.drawable.circuit_1);
		} 
		else if (position == 20) {
			ivAchievement.setImageResource(R.drawable.circuit_2);
		}
		else if (position == 21) {
			ivAchievement.setImageResource(R.drawable.circuit_3);
		}
		else if (position == 22) {
			ivAchievement.setImageResource(R.drawable.circuit_4);
		}
		// If looking at weekly increment trophies set weekly images
		else if (position == 14) {
			ivAchievement.setImageResource(R.drawable.weekly_1);
		} 
		else if (position == 15) {
			ivAchievement.setImageResource(R.drawable.weekly_2);
		}
		else if (position == 16) {
			ivAchievement.setImageResource(R.drawable.weekly_3);
		}
		else if (position == 17) {
			ivAchievement.setImageResource(R.drawable.weekly_4);
		}
		// If looking at extreme trophy set extreme image
		else if (position == 29) {
			ivAchievement.setImageResource(R.drawable.extreme);
		}
		// If looking at workout master set workout master image
		else if (position == 30) {
			ivAchievement.setImageResource(R.drawable.workout_master);
		}

		// Get the title at this position in the achievement titles array
		tvAchievementTitle.setText(achievementTitles[position]);
		// Get the description at this position in the achievement
		// descriptions array
		tvAchievementDescription.setText(achievementDescriptions[position]);

		// Display the toast
		achievementToast.show();
		// Reset the toast to nothing
		achievementToast = Toast.makeText(getApplicationContext(), "",
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If button repeat has been pressed, go back into workout screen
		case R.id.bRepeat:
			// Finishing first takes this screen off the back stack, so pressing back from the new
			// workout does not return here.
			finish();
			Intent workout = new Intent(PostWorkout.this, Workout.class);
			startActivity(workout);
			break;
		// If the button home has been pressed share to others that they've been
		// working out
		case R.id.bHome:
			// The package name forms the store link, so the shared link follows the installed
			// app's id.
			String packageName = getPackageName();
			Uri appLink = Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ packageName);
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "I just completed a workout with the Android application RF - Leg Workout! Get it for free here: "
					+ appLink;
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Rapid Fitness - Leg Workout");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
		}
	}

	// Resume ads
	@Override
	protected void onResume() {
		// The null checks keep the ad calls from failing if adView was never assigned.
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	// Pause ads
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	// Destroy ad
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
