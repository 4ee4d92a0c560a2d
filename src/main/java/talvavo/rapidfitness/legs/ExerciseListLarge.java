/*
 * Shows one exercise at a time (name, description, image) and lets the user step through exercises
 * 1 to 12 by swiping, with a menu action that searches videos for the current exercise. onCreate
 * reads the starting number from the "currentExercise" extra in setupVariables, fills the views in
 * setExerciseInfo, loads an ad, sends a screen-view hit, then caps the image size once it has been
 * measured. Swipes call previousExercise or nextExercise, which move currentExercise and
 * currentExercisePosition together, update the action-bar title and call setExerciseInfo again.
 * setExerciseInfo also sets the two search strings that onOptionsItemSelected uses for the video
 * search.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ExerciseListLarge extends ActionBarActivity implements
		View.OnClickListener {

	ScrollView exerciseListLargeLayout;
	ImageView ivExercise;
	String[] exerciseNames;
	TextView tvExerciseName, tvDescription;
	String[] exerciseDescriptions;
	/**
	 * Fixed step values 1 to 12 that previousExercise and nextExercise compare against and assign.
	 */
	int exercise1 = 1;
	int exercise2 = 2;
	int exercise3 = 3;
	int exercise4 = 4;
	int exercise5 = 5;
	int exercise6 = 6;
	int exercise7 = 7;
	int exercise8 = 8;
	int exercise9 = 9;
	int exercise10 = 10;
	int exercise11 = 11;
	int exercise12 = 12;
	/**
	 * Selects the content in setExerciseInfo; it starts from the same extra as
	 * currentExercisePosition, and the two move in step.
	 */
	int currentExercise;
	/**
	 * Drives the "Exercise N of 12" title and the swipe bounds.
	 */
	int currentExercisePosition;
	/**
	 * videoSearchTerm keeps spaces for the app search, while videoSearchURL joins words with '+'
	 * for use in a query string.
	 */
	String videoSearchTerm;
	String videoSearchURL;
	AdView adView;
	ActionBar bar;
	/**
	 * Pixel sizes of the screen and of the measured image, filled by getViewDimensions.
	 */
	double ivHeight, ivWidth, screenHeight, screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_list_large_layout);

		// Order matters: setupVariables looks up the views and loads the string arrays that
		// setExerciseInfo reads, and getViewDimensions runs last, once ivExercise has been set.
		setupVariables();
		setExerciseInfo();
		loadAd();

		//Google Analytics
		try{
		Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("Exercise List Large");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {}
		
		getViewDimensions();
	}

	
	//Google Analytics 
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
	private void setupVariables() {
		bar = getActionBar();
		ivExercise = (ImageView) findViewById(R.id.ivExercise);

		Intent exercise = getIntent();
		// With no extra, both values are 0, so the title reads "Exercise 0 of 12" and
		// setExerciseInfo matches no branch, leaving the views as the layout defines them.
		currentExercisePosition = exercise.getIntExtra("currentExercise", 0);
		currentExercise = exercise.getIntExtra("currentExercise", 0);

		bar.setTitle("Exercise " + currentExercisePosition + " of 12");

		// onSwipe
		exerciseListLargeLayout = (ScrollView) findViewById(R.id.exerciseListLargeLayout);
		exerciseListLargeLayout.setOnTouchListener(new OnSwipeTouchListener(
				ExerciseListLarge.this) {
			@Override
			public void onSwipeRight() {
				// A right swipe goes back, only above position 1; a left swipe goes forward, only
				// below 12, so the position stays in range.
				if (currentExercisePosition > 1) {
					previousExercise();
				}
			}

			@Override
			public void onSwipeLeft() {
				if (currentExercisePosition < 12) {
					nextExercise();
				}
			}

			public void onSwipeTop() {
			}

			public void onSwipeBottom() {
			}
		});

		// Get exercise names and descriptions from resources
		Resources res = getResources();
		// Both arrays are indexed by currentExercise minus 1, so each needs at least 12 entries in
		// the same order as the drawables in setExerciseInfo.
		exerciseNames = res.getStringArray(R.array.exercises);
		exerciseDescriptions = res.getStringArray(R.array.exercise_descriptions);
		tvExerciseName = (TextView) findViewById(R.id.tvExerciseName);
		tvDescription = (TextView) findViewById(R.id.tvDescription);

	}

	private void loadAd() {
		// find the AdView
		adView = (AdView) findViewById(R.id.adView);
		// Request to receive test ads on the emulator and a test device
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B0319731055D0D558F6BBC89EC4E9F16").build();

		// load ad
		adView.loadAd(adRequest);

	}

	/**
	 * The screen size is known at once, but the image's measured size only exists after layout, so
	 * it is read in a pre-draw callback.
	 */
	private void getViewDimensions(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);

		screenWidth=size.x;
		screenHeight=size.y;
		ViewTreeObserver vto = ivExercise.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

		     @Override
		     public boolean onPreDraw() {
		         // The listener removes itself, so the measuring and resizing happen on the first
		         // draw only.
		         ivExercise.getViewTreeObserver().removeOnPreDrawListener(this);

		          ivHeight = ivExercise.getMeasuredHeight();
		          ivWidth=ivExercise.getMeasuredWidth();
		          setViewDimensions();
		          // Returning true lets the current draw pass go ahead.
		          return true;
		         }
		     });
	}
	// Limit the image to 45% of the screen height
	private void setViewDimensions(){
		// For example, with a screen height of 1920 the cap is 864; a 1000-pixel-tall image
		// becomes 864 by 864, because the width is also set from the screen height. Smaller images
		// are left alone.
		if(ivHeight>(screenHeight*0.45)){
			ivExercise.getLayoutParams().height=(int)Math.round(screenHeight*0.45);
		    ivExercise.getLayoutParams().width=(int)Math.round(screenHeight*0.45);
			ivExercise.requestLayout();
			
		}
	}
	
	
	
	// Setup Actionbar overflow menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_layout_exercise_list, menu);
		return true;
	}

	// Handle Action clicks

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only bVideo has an action, and true is returned for every item.
		int id = item.getItemId();
		switch (id) {

		case R.id.bVideo:
			try {
				// searches the YouTube app to display exercise videos
				Intent x = new Intent(Intent.ACTION_SEARCH);
				// Limiting the intent to the YouTube package makes startActivity throw
				// ActivityNotFoundException when that app is absent, which sends control to the
				// browser fallback.
				x.setPackage("com.google.android.youtube");
				x.putExtra("query", videoSearchTerm);
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(x);

			} catch (ActivityNotFoundException e) {
				// loads youtube.com in the browser if the user does not
				// have the app installed
				Intent x = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.youtube.com/results?search_query="
								+ videoSearchURL));
				// Falls back to the YouTube results page in a browser, using the '+'-joined form
				// of the search term.
				startActivity(x);
			}
			break;
		}
		return true;
	}

	/**
	 * Each branch for numbers 1 to 12 sets the name and description at index n-1, the matching
	 * drawable and both search strings; any other value changes nothing.
	 */
	private void setExerciseInfo() {

		if (currentExercise == 1) {
			tvExerciseName.setText(exerciseNames[0]);
			tvDescription.setText(exerciseDescriptions[0]);
			ivExercise.setImageResource(R.drawable.squats);
			videoSearchTerm = "squats";
			videoSearchURL = "squats";
		} else if (currentExercise == 2) {
			tvExerciseName.setText(exerciseNames[1]);
			tvDescription.setText(exerciseDescriptions[1]);
			ivExercise.setImageResource(R.drawable.alternating_lunges);
			videoSearchTerm = "alternating lunges";
			videoSearchURL = "alternating+lunges";
		} else if (currentExercise == 3) {
			tvExerciseName.setText(exerciseNames[2]);
			tvDescription.setText(exerciseDescriptions[2]);
			ivExercise.setImageResource(R.drawable.calf_raises);
			videoSearchTerm = "calf raises";
			videoSearchURL = "calf+raises";
		} else if (currentExercise == 4) {
			tvExerciseName.setText(exerciseNames[3]);
			tvDescription.setText(exerciseDescriptions[3]);
			ivExercise.setImageResource(R.drawable.step_ups);
			videoSearchTerm = "step-ups";
			videoSearchURL = "step-ups";
		} else if (currentExercise == 5) {
			tvExerciseName.setText(exerciseNames[4]);
			tvDescription.setText(exerciseDescriptions[4]);
			ivExercise.setImageResource(R.drawable.wall_sit);
			videoSearchTerm = "wall sit";
			videoSearchURL = "wall+sit";
		} else if (currentExercise == 6) {
			tvExerciseName.setText(exerciseNames[5]);
			tvDescription.setText(exerciseDescriptions[5]);
			ivExercise.setImageResource(R.drawable.squat_jumps);
			videoSearchTerm = "squat jumps";
			videoSearchURL = "squat+jumps";
		} else if (currentExercise == 7) {
			tvExerciseName.setText(exerciseNames[6]);
			tvDescription.setText(exerciseDescriptions[6]);
			ivExercise.setImageResource(R.drawable.single_leg_calf_raises);
			videoSearchTerm = "single-leg calf raises";
			videoSearchURL = "single-leg+calf+raises";
		} else if (currentExercise == 8) {
			tvExerciseName.setText(exerciseNames[7]);
			tvDescription.setText(exerciseDescriptions[7]);
			ivExercise.setImageResource(R.drawable.bulgarian_split_squats);
			videoSearchTerm = "bulgarian split squats";
			videoSearchURL = "bulgarian+split+squats";
		} else if (currentExercise == 9) {
			tvExerciseName.setText(exerciseNames[8]);
			tvDescription.setText(exerciseDescriptions[8]);
			ivExercise.setImageResource(R.drawable.box_jumps);
			videoSearchTerm = "box jumps";
			videoSearchURL = "box+jumps";
		} else if (currentExercise == 10) {
			tvExerciseName.setText(exerciseNames[9]);
			tvDescription.setText(exerciseDescriptions[9]);
			ivExercise.setImageResource(R.drawable.jump_lunges);
			videoSearchTerm = "jump lunges";
			videoSearchURL = "jump+lunges";
		} else if (currentExercise == 11) {
			tvExerciseName.setText(exerciseNames[10]);
			tvDescription.setText(exerciseDescriptions[10]);
			ivExercise.setImageResource(R.drawable.pistol_squats);
			videoSearchTerm = "pistol squats";
			videoSearchURL = "pistol+squats";
		} else if (currentExercise == 12) {
			tvExerciseName.setText(exerciseNames[11]);
			tvDescription.setText(exerciseDescriptions[11]);
			ivExercise.setImageResource(R.drawable.single_leg_wall_sit);
			videoSearchTerm = "single-leg wall sit";
			videoSearchURL = "single-leg+wall+sit";
		}

	}

	/**
	 * Steps currentExercise down by one through the fixed values, for example 5 becomes 4; at 1 no
	 * branch matches, so the value stays.
	 */
	private void previousExercise() {

		if (currentExercise == exercise12) {
			currentExercise = exercise11;
		} else if (currentExercise == exercise11) {
			currentExercise = exercise10;
		} else if (currentExercise == exercise10) {
			currentExercise = exercise9;
		} else if (currentExercise == exercise9) {
			currentExercise = exercise8;
		} else if (currentExercise == exercise8) {
			currentExercise = exercise7;
		} else if (currentExercise == exercise7) {
			currentExercise = exercise6;
		} else if (currentExercise == exercise6) {
			currentExercise = exercise5;
		} else if (currentExercise == exercise5) {
			currentExercise = exercise4;
		} else if (currentExercise == exercise4) {
			currentExercise = exercise3;
		} else if (currentExercise == exercise3) {
			currentExercise = exercise2;
		} else if (currentExercise == exercise2) {
			currentExercise = exercise1;
		}
		// The position drops by one on every call, separately from the branch above; the title is
		// refreshed before the views are refilled.
		currentExercisePosition--;
		bar.setTitle("Exercise " + currentExercisePosition + " of 12");
		setExerciseInfo();
	}

	/**
	 * Steps currentExercise up by one, for example 11 becomes 12; at 12 no branch matches, so the
	 * value stays.
	 */
	private void nextExercise() {

		if (currentExercise == exercise1) {
			currentExercise = exercise2;
		} else if (currentExercise == exercise2) {
			currentExercise = exercise3;
		} else if (currentExercise == exercise3) {
			currentExercise = exercise4;
		} else if (currentExercise == exercise4) {
			currentExercise = exercise5;
		} else if (currentExercise == exercise5) {
			currentExercise = exercise6;
		} else if (currentExercise == exercise6) {
			currentExercise = exercise7;
		} else if (currentExercise == exercise7) {
			currentExercise = exercise8;
		} else if (currentExercise == exercise8) {
			currentExercise = exercise9;
		} else if (currentExercise == exercise9) {
			currentExercise = exercise10;
		} else if (currentExercise == exercise10) {
			currentExercise = exercise11;
		} else if (currentExercise == exercise11) {
			currentExercise = exercise12;
		}
		// The position rises by one on every call, then the title and views are refreshed for the
		// new exercise.
		currentExercisePosition++;
		bar.setTitle("Exercise " + currentExercisePosition + " of 12");
		setExerciseInfo();
	}

	@Override
	public void onClick(View v) {
		// Maps the previous and next button ids to the same steps that swipes use.
		switch (v.getId()) {
		case R.id.bPrevious:
			previousExercise();
			break;
		case R.id.bNext:
			nextExercise();
			break;
		}
	}

}
