/*
 * Runs the leg workout home screen: it opens the workout database, restores the chosen workout,
 * circuit count and random toggle from separate SharedPreferences files, and routes button and
 * menu presses to other activities or to two dialogs. The workout-selection dialog fills a
 * ListView from the database and writes the picked row id back to preferences, which onResume
 * reads to refresh the title and icon. The circuit dialog first computes the selected workout's
 * duration for one to five circuits in getWorkoutDuration, then MyAdapter formats those values
 * into its rows and onItemClick stores the picked count. On back press, unless the package checked
 * in detectTotalWorkoutInstall is present or a dialog is showing, the activity swaps its layout
 * for the ad layout and starts a fresh Home when it next resumes.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class Home extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener{


	ActionBar bar;
	Button bExercises, bCustom, bAchievements, bCalendar, bCircuits;
	Button bWorkout;
	TextView tvWorkout, tvCircuit, tvDuration;
	ToggleButton bRandom;
	RelativeLayout workoutSelectionLayout;
	ImageView ivWorkout, ivCircuit;

	/**
	 * Screen size in pixels from getViewDimensions and the measured size of bWorkout from its
	 * pre-draw listener; setViewDimensions compares the two.
	 */
	double screenHeight, screenWidth, buttonHeight,
	buttonWidth;
	
	/**
	 * Set by detectTotalWorkoutInstall; when true, a back press leaves directly instead of showing
	 * the ad layout.
	 */
	Boolean totalWorkoutInstalled = false;
	/**
	 * True once the ad layout has replaced the home layout; onResume and onBackPressed both check
	 * it.
	 */
	Boolean interstitialShowing = false;
	/**
	 * Mirror of the stored random flag, flipped by each bRandom click and written back at once.
	 */
	Boolean randomCheck;
	String [] circuitTitles;	
	MyAdapter circuitAdapter;
	/**
	 * Stored circuit count from 1 to 5, default 1; picks which circuit button background is shown.
	 */
	int circuitSelected;
	/**
	 * Used as both the preferences file name and the key inside it; workoutSelected, spinner and
	 * random below follow the same pattern.
	 */
	public static String circuits = "circuits";
	SharedPreferences Circuits;
	/**
	 * Total seconds for one to five circuits of the selected workout, recomputed by
	 * getWorkoutDuration each time the circuit dialog opens.
	 */
	int workoutDuration1;
	int workoutDuration2;
	int workoutDuration3;
	int workoutDuration4;
	int workoutDuration5;
	/**
	 * Scratch values written by setCircuitDuration for the row being formatted.
	 */
	int workoutHours;
	int workoutMinutes;
	int workoutSeconds;
	DBAdapter myDb;	
	SharedPreferences WorkoutSelected;
	int workoutSelectedID;
	/**
	 * Exercise slots read from DB columns 1 to 12, where a value above zero marks a used slot; the
	 * two durations hold whole seconds after division by 1000.
	 */
	int exercise1, exercise2, exercise3, exercise4, exercise5, exercise6,
	exercise7, exercise8, exercise9, exercise10, exercise11, exercise12,
	exerciseDuration, restDuration;
	int numberOfExercises;
	public static String workoutSelected = "workoutSelected";
	AlarmManager am;
	Intent alarmIntent;
	PendingIntent mAlarmSender;
	TextToSpeech tts;
	Dialog circuitDialog;
	Dialog workoutSelectionDialog;
	ListView circuitList, workoutList;
	SharedPreferences SpinnerPosition;
	public static String spinner = "spinner";
	int spinnerPosition;
	SharedPreferences Random;
	public static String random = "random";
	AdView adView;
	
	
	/**
	 * The order matters: setupVariables must run first because getViewDimensions needs bWorkout
	 * and checkIfDialogRun needs the open database, the preferences and the views that the list
	 * click updates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(true);
		setContentView(R.layout.home_layout);
		setupVariables();
		getViewDimensions();
		checkIfDialogRun();
		detectTotalWorkoutInstall();
		
		// Obtain the shared Tracker instance.
	    try
	    {
	      Analytics appDelegate = (Analytics)getApplication();
	      Tracker t = appDelegate.getTracker(Analytics.TrackerName.APP_TRACKER);
	      // The screen name is set on the tracker before the view hit is built, so the hit is
	      // recorded under Home.
	      t.setScreenName("Home");
	      t.send(new HitBuilders.AppViewBuilder().build());
	    }
	    catch (Exception e)
	    {
	      // here if Problems with Google Analytics Tracker for some reason
	    }
	}
	
	@Override
	protected void onStart()
	{
	    super.onStart();
	    // Paired with reportActivityStop in onStop so the analytics library sees the span in which
	    // this activity is visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	private void setupVariables(){

		bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));
		bar.setTitle("Leg Workout");
		
		
		// Forces the overflow menu to show even on devices with a menu key
		try {
		    ViewConfiguration config = ViewConfiguration.get(this);
		    // sHasPermanentMenuKey is a private static field of ViewConfiguration reached by
		    // reflection; setting it false makes the framework report no hardware menu key. If the
		    // field is absent, the lookup throws and the catch leaves behaviour unchanged.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} catch (Exception ex) {
		    // Ignore
		}
		

		//Sets up the intent for the notification system
		alarmIntent = new Intent(this, AlarmReceiver.class);

		//Sets up the notification broadcasting system
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 and no flags; AlarmManager replaces an alarm set with an equal
		// PendingIntent, so scheduling this one again does not add a second alarm.
		mAlarmSender = PendingIntent.getBroadcast(this,
				0, alarmIntent, 0);


		bExercises = (Button) findViewById(R.id.bExercises);
		bCustom = (Button) findViewById(R.id.bCustom);
		bAchievements = (Button) findViewById(R.id.bAchievements);
		bCalendar = (Button) findViewById(R.id.bCalendar);
		bWorkout = (Button) findViewById(R.id.bWorkout);
		bCircuits = (Button) findViewById(R.id.bCircuits);
		bRandom = (ToggleButton) findViewById(R.id.bRandom);

		bExercises.setOnClickListener(this);
		bCustom.setOnClickListener(this);
		bAchievements.setOnClickListener(this);
		bCalendar.setOnClickListener(this);
		bWorkout.setOnClickListener(this);
		bCircuits.setOnClickListener(this);
		bRandom.setOnClickListener(this);

		// The database stays open for the activity's whole life and is closed in onDestroy.
		openDB();

		// Both dialogs are created here, empty, so onBackPressed can call isShowing on them before
		// either has been opened; the open methods later replace them with fresh instances.
		workoutSelectionDialog = new Dialog(this);
		circuitDialog = new Dialog(this);
		
		ivWorkout = (ImageView) findViewById(R.id.ivWorkout);
		workoutSelectionLayout = (RelativeLayout) findViewById(R.id.workoutSelectionLayout);
		workoutSelectionLayout.setOnClickListener(this);

		WorkoutSelected = getSharedPreferences(workoutSelected, Context.MODE_PRIVATE);
		SpinnerPosition = getSharedPreferences(spinner, Context.MODE_PRIVATE);
		spinnerPosition = SpinnerPosition.getInt(spinner, 1);
		
		Random = getSharedPreferences(random, Context.MODE_PRIVATE);
		// The button is set from the stored flag and randomCheck holds the same value, so the
		// click handler can flip both in step.
		randomCheck = Random.getBoolean(random, false);
		bRandom.setChecked(randomCheck);
		
		Circuits = getSharedPreferences(circuits, Context.MODE_PRIVATE);
		circuitSelected = Circuits.getInt(circuits, 1);
		// Values 1 to 5 pick the matching background; any other stored value leaves the layout's
		// default background.
		if(circuitSelected==1){
			bCircuits.setBackgroundResource(R.drawable.circuit1_button);
		}		
		else if(circuitSelected==2){
			bCircuits.setBackgroundResource(R.drawable.circuit2_button);
		}
		else if(circuitSelected==3){
			bCircuits.setBackgroundResource(R.drawable.circuit3_button);
		}
		else if(circuitSelected==4){
			bCircuits.setBackgroundResource(R.drawable.circuit4_button);
		}
		else if(circuitSelected==5){
			bCircuits.setBackgroundResource(R.drawable.circuit5_button);
		}
		
		tvWorkout = (TextView) findViewById(R.id.tvWorkout);
	}
	
	private void startAlarm() {

		// The Calendar starts at the current date and time and only hour, minute and second are
		// overwritten, so the first trigger is 17:30:00 today; if that has passed, the trigger
		// lies in the past and AlarmManager delivers the first broadcast right away, then repeats
		// every INTERVAL_DAY with RTC_WAKEUP.
		Calendar calendar = Calendar.getInstance();

		//Update the alarm time settings here
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);

		/* Repeats once a day */
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);
	}
	
	private void getViewDimensions(){		

		//Gets the dimensions of the phone's screen
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		//Measures the workout button once it is laid out,
		//then resizes it if needed
		ViewTreeObserver vto = bWorkout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Measured sizes are valid only after layout, hence waiting for the pre-draw pass;
				// the listener removes itself on its first call so the resize runs once, and
				// returning true lets the current frame draw.
				bWorkout.getViewTreeObserver().removeOnPreDrawListener(this);
				buttonHeight =  bWorkout.getMeasuredHeight();
				buttonWidth =  bWorkout.getMeasuredWidth();

				setViewDimensions();
				return true;
			}
		});		
	}


	private void setViewDimensions(){

		//If the buttons are larger than 41% of the screen,
		//they are resized
		if(buttonHeight > (screenHeight*0.41)){
			bWorkout.getLayoutParams().height = (int) Math.round(screenHeight*0.41);
			bWorkout.getLayoutParams().width = (int) Math.round((screenHeight*0.3566));		
			// Editing the existing LayoutParams object does not by itself start a new layout pass,
			// so requestLayout is needed.
			bWorkout.requestLayout(); 
		}
	}
	
	public void populateListFromDB() {

		Cursor cursor = myDb.getAllRows();
		// startManagingCursor ties the cursor to the activity lifecycle, so it is not closed here
		// while the adapter still reads it.
		startManagingCursor(cursor);


		// SimpleCursorAdapter copies column name into tvName and column image into ivWorkout of
		// each workout_row, and it requires the cursor to include an _id column, whose value
		// arrives as idInDB in the click handler.
		String[] fromFieldNames = new String[] { 
				"name", 
				"image"
		};

		int[] toViewIDs = new int[] { 
				R.id.tvName,
				R.id.ivWorkout
		};

		SimpleCursorAdapter myCursorAdapter =
				new SimpleCursorAdapter(
						this,	
						R.layout.workout_row,
						cursor,
						fromFieldNames,
						toViewIDs
						);
		workoutList.setAdapter(myCursorAdapter);

		workoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long idInDB) {

				// The row id is narrowed to int to fit the preference; onResume and
				// getWorkoutDuration read it back with default 1.
				WorkoutSelected.edit().putInt(workoutSelected, (int)idInDB).commit();

				// Column 13 supplies the title text and column 16 an image resource id; Cursor
				// getters throw unless the cursor is positioned on a row.
				Cursor cursor = myDb.getRow(idInDB);
				tvWorkout.setText(cursor.getString(DBAdapter.COL_NAME));
				ivWorkout.setImageResource(cursor.getInt(DBAdapter.COL_IMAGE));								
				cursor.close();								
				workoutSelectionDialog.dismiss();
			}
		});
	}

	private void openDB() {
		myDb = new DBAdapter(this);
		myDb.open();
	}

	private void closeDB() {
		myDb.close();
	}
	
	private void circuitDialog(){
		
		// A new Dialog is built on each opening, so the ListView and adapter are recreated with
		// the current durations; requestWindowFeature has to precede setContentView.
		circuitDialog = new Dialog(this);

		circuitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		circuitDialog.setContentView(R.layout.circuit_dialog);		
		circuitDialog.show();
		
		//Resizes the dialog so that it takes up 90% of the width
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For a 1080 px wide screen this gives 972 px; height wraps the list content.
		int width = (int) (metrics.widthPixels*0.90);
		circuitDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//Gets the selected workout's duration
		getWorkoutDuration();
		
		//Locates and initializes the ListView
		circuitList = (ListView) circuitDialog.findViewById(R.id.circuitList);
		
		//Creates a new ArrayAdapter and registers the event listener
		circuitTitles = getResources().getStringArray(R.array.circuitTitles);
		// The durations must be computed before the adapter is attached, because MyAdapter.getView
		// reads workoutDuration1 to 5 as each row is built.
		circuitAdapter = new MyAdapter(this, circuitTitles);
		circuitList.setAdapter(circuitAdapter);
		circuitList.setOnItemClickListener(this);
	}
	
	/**
	 * Example: 6 exercises of 30 s with 10 s rest give one circuit 6×30 + 6×10 − 10 = 230 and two
	 * circuits (180 + 60) × 2 − 10 = 470; every exercise is followed by a rest except the last of
	 * the whole session, so rests between circuits stay in.
	 */
	private void getWorkoutDuration(){		
		//Gets the selected workout from the DB
		workoutSelectedID = WorkoutSelected.getInt(workoutSelected, 1);		
		Cursor cursor = myDb.getRow(workoutSelectedID);
		// If no row is found, the exercise and duration fields keep whatever values an earlier
		// call left, starting from 0.
		if (cursor.moveToFirst())//if the workout row exists
		{
			exercise1 =(cursor.getInt(DBAdapter.COL_EXERCISE1));
			exercise2 =(cursor.getInt(DBAdapter.COL_EXERCISE2));
			exercise3 =(cursor.getInt(DBAdapter.COL_EXERCISE3));
			exercise4 =(cursor.getInt(DBAdapter.COL_EXERCISE4));
			exercise5 =(cursor.getInt(DBAdapter.COL_EXERCISE5));
			exercise6 =(cursor.getInt(DBAdapter.COL_EXERCISE6));
			exercise7 =(cursor.getInt(DBAdapter.COL_EXERCISE7));
			exercise8 =(cursor.getInt(DBAdapter.COL_EXERCISE8));
			exercise9 =(cursor.getInt(DBAdapter.COL_EXERCISE9));
			exercise10 =(cursor.getInt(DBAdapter.COL_EXERCISE10));
			exercise11 =(cursor.getInt(DBAdapter.COL_EXERCISE11));
			exercise12 =(cursor.getInt(DBAdapter.COL_EXERCISE12));
			// Integer division truncates, so a stored 30000 becomes 30, the unit
			// setCircuitDuration formats as seconds, and 1500 becomes 1.
			exerciseDuration =(cursor.getInt(DBAdapter.COL_EXERCISE_DURATION)/1000);
			restDuration =(cursor.getInt(DBAdapter.COL_REST_DURATION)/1000);
		}		
		cursor.close();

		//Finds out how many exercises are in the workout
		if(exercise12>0){
			numberOfExercises=12;
		}
		else if(exercise11>0){
			numberOfExercises=11;
		}
		else if(exercise10>0){
			numberOfExercises=10;
		}		
		else if(exercise9>0){
			numberOfExercises=9;
		}
		else if(exercise8>0){
			numberOfExercises=8;
		}
		else if(exercise7>0){
			numberOfExercises=7;
		}
		else if(exercise6>0){
			numberOfExercises=6;
		}
		else if(exercise5>0){
			numberOfExercises=5;
		}
		else if(exercise4>0){
			numberOfExercises=4;
		}
		else if(exercise3>0){
			numberOfExercises=3;
		}
		else if(exercise2>0){
			numberOfExercises=2;
		}
		else if(exercise1>0){
			numberOfExercises=1;
		}
		
		//Calculates the duration of 1 circuit for the selected workout
		workoutDuration1 = (numberOfExercises*exerciseDuration);
		workoutDuration1 +=(numberOfExercises*restDuration);
		workoutDuration1 -=restDuration;
		
		//Calculates the durations of 2 to 5 circuits for the selected workout
		workoutDuration2 = (numberOfExercises*exerciseDuration);
		workoutDuration2 +=(numberOfExercises*restDuration);
		workoutDuration2 *=2;
		workoutDuration2 -=restDuration;
		
		workoutDuration3 = (numberOfExercises*exerciseDuration);
		workoutDuration3 +=(numberOfExercises*restDuration);
		workoutDuration3 *=3;
		workoutDuration3 -=restDuration;
		
		workoutDuration4 = (numberOfExercises*exerciseDuration);
		workoutDuration4 +=(numberOfExercises*restDuration);
		workoutDuration4 *=4;
		workoutDuration4 -=restDuration;
		
		workoutDuration5 = (numberOfExercises*exerciseDuration);
		workoutDuration5 +=(numberOfExercises*restDuration);
		workoutDuration5 *=5;
		workoutDuration5 -=restDuration;		
	}
	
	/**
	 * Writes into whichever tvDuration the adapter assigned last, so that field must be set first.
	 * Example: 3725 gives 3725/3600 = 1, (3725 % 3600)/60 = 2, 3725 % 60 = 5, shown as 01:02:05;
	 * 470 shows as 00:07:50.
	 */
	private void setCircuitDuration(int workoutDuration){
		
		//Gets the different hours, mins and seconds of the workout		
		workoutHours = workoutDuration/(3600);
		workoutMinutes = (workoutDuration%3600)/60;
		workoutSeconds = (workoutDuration%60);
		
		//Sets the duration textview to the new time
		tvDuration.setText(String.format("%02d:%02d:%02d",
				workoutHours, workoutMinutes, workoutSeconds));
	}
	
	/**
	 * Builds a fresh dialog each time and replaces the field, which onBackPressed and the list
	 * click handler then use.
	 */
	private void workoutSelectionDialog(){

		workoutSelectionDialog = new Dialog(this);
		
		// Removes the dialog title, sets the custom view, then displays it
		workoutSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		workoutSelectionDialog.setContentView(R.layout.workout_selection_dialog);		
		workoutSelectionDialog.show();
		
		//Resizes the dialog so that it takes up 90% of the width and 61% of the height
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For a 1080 × 1920 px screen this is 972 × 1171 px.
		int width = (int) (metrics.widthPixels*0.90);
		int height = (int) (metrics.heightPixels*0.61);
		workoutSelectionDialog.getWindow().setLayout(width, height);

		//Locates and initializes the ListView
		workoutList = (ListView) workoutSelectionDialog.findViewById(R.id.workoutList);
	
		//Populates the workoutList
		populateListFromDB();		
	}
	
	/**
	 * Same list as workoutSelectionDialog but with the first_open_dialog layout and no size
	 * override, so the window keeps its default size; since it assigns workoutSelectionDialog, the
	 * list click dismisses this dialog.
	 */
	private void firstOpenDialog(){	
			
		workoutSelectionDialog = new Dialog(this);

		// Removes the dialog title, sets the custom view, then displays it
		workoutSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		workoutSelectionDialog.setContentView(R.layout.first_open_dialog);		
		workoutSelectionDialog.show();		

		//Locates and initializes the ListView
		workoutList = (ListView) workoutSelectionDialog.findViewById(R.id.workoutList);	

		//Populates the workoutList
		populateListFromDB();
	}
	
	private void checkIfDialogRun(){
		
		SharedPreferences dialogOnce = PreferenceManager.getDefaultSharedPreferences(this);
	    // The flag lives in the default preferences file and defaults to true, so the block runs
	    // until it has been written false; commit writes it synchronously before onCreate
	    // continues.
	    if ( dialogOnce.getBoolean("firstRun", true))
	     {
	        // Does the first run setup, then sets 'firstRun' to false
	       firstOpenDialog();
	       // This is the only place in this class that schedules the daily broadcast.
	       startAlarm();
	       dialogOnce.edit().putBoolean("firstRun", false).commit();
	     }	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Inflates the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_layout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles presses on the action bar items
		Intent myIntent;

		// Each known item opens its activity with CLEAR_TOP and NEW_TASK; other ids fall through
		// and true is still returned, marking the press as handled.
		switch (item.getItemId())
		{
		case R.id.bNotifications:
			myIntent = new Intent(this, Notifications.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bOptions:
			myIntent = new Intent(this, Options.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bRapidFitness:
			myIntent = new Intent(this, RapidFitness.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		}
		return true;
	}	


	@Override  
	public void onClick(View v) {
		//Responds to user button presses here, cases of R.id.button
		Intent myIntent;
		// Navigation buttons each start one activity, while the selection layout and the circuit
		// button open dialogs on this screen.
		switch (v.getId())
		{
		case R.id.bExercises:
			myIntent = new Intent(this, ExerciseList.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bCustom:
			myIntent = new Intent(this, CustomWorkout.class);				
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bAchievements:
			myIntent = new Intent(this, Achievements.class);				
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bCalendar:
			myIntent = new Intent(this, CalendarActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.bWorkout:
			myIntent = new Intent(this, Workout.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		case R.id.workoutSelectionLayout:
			workoutSelectionDialog();
			break;
		case R.id.bRandom:
			// ToggleButton flips its own checked state on click, so randomCheck is flipped in step
			// and persisted with commit for the next launch.
			if (randomCheck) {						
				randomCheck = false;
			} else if (!randomCheck) {							
				randomCheck = true;
			}
			Random.edit().putBoolean(random, randomCheck).commit();			
			break;
		case R.id.bCircuits:
			circuitDialog();	
			break;
		}
	}

	/**
	 * Position p shows title p with the duration and icon for p + 1 circuits; positions 4 and
	 * above all reuse the five-circuit values.
	 */
	class MyAdapter extends ArrayAdapter<String>{
		Context context;
		String[] titleArray;

		MyAdapter(Context c, String[] titles){
			// The row layout and TextView id are handed to ArrayAdapter, but getView below builds
			// every row itself.
			super(c, R.layout.circuit_row, R.id.tvMainHeading, titles);
			this.context=c;
			this.titleArray = titles;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call without using convertView; tvCircuit, tvDuration
			// and ivCircuit are activity fields overwritten per row, so after drawing they point
			// at the last row built.
			LayoutInflater inflater = (LayoutInflater)context.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (position == 0){					
				View row=inflater.inflate(R.layout.circuit_row, parent, false);
				tvCircuit = (TextView) row.findViewById(R.id.tvCircuit);
				tvCircuit.setText(titleArray[position]);

				// tvDuration has to be assigned before setCircuitDuration, which writes into that
				// field.
				tvDuration = (TextView) row.findViewById(R.id.tvDuration);				
				setCircuitDuration(workoutDuration1);

				ivCircuit = (ImageView) row.findViewById(R.id.ivCircuit);
				ivCircuit.setImageResource(R.drawable.circuit1_small);

				return row;

			}			
			else if (position == 1){
				View row=inflater.inflate(R.layout.circuit_row, parent, false);
				tvCircuit = (TextView) row.findViewById(R.id.tvCircuit);
				tvCircuit.setText(titleArray[position]);

				tvDuration = (TextView) row.findViewById(R.id.tvDuration);
				setCircuitDuration(workoutDuration2);

				ivCircuit = (ImageView) row.findViewById(R.id.ivCircuit);				
				ivCircuit.setImageResource(R.drawable.circuit2_small);
				
				return row;
			}

			else if (position == 2){
				View row=inflater.inflate(R.layout.circuit_row, parent, false);
				tvCircuit = (TextView) row.findViewById(R.id.tvCircuit);
				tvCircuit.setText(titleArray[position]);

				tvDuration = (TextView) row.findViewById(R.id.tvDuration);
				setCircuitDuration(workoutDuration3);

				ivCircuit = (ImageView) row.findViewById(R.id.ivCircuit);
				ivCircuit.setImageResource(R.drawable.circuit3_small);

				return row;
			}			
			else if (position == 3){
				View row=inflater.inflate(R.layout.circuit_row, parent, false);
				tvCircuit = (TextView) row.findViewById(R.id.tvCircuit);
				tvCircuit.setText(titleArray[position]);

				tvDuration = (TextView) row.findViewById(R.id.tvDuration);
				setCircuitDuration(workoutDuration4);

				ivCircuit = (ImageView) row.findViewById(R.id.ivCircuit);
				ivCircuit.setImageResource(R.drawable.circuit4_small);

				return row;
			}
			else{
				View row=inflater.inflate(R.layout.circuit_row, parent, false);
				tvCircuit = (TextView) row.findViewById(R.id.tvCircuit);
				tvCircuit.setText(titleArray[position]);

				tvDuration = (TextView) row.findViewById(R.id.tvDuration);
				setCircuitDuration(workoutDuration5);

				ivCircuit = (ImageView) row.findViewById(R.id.ivCircuit);
				ivCircuit.setImageResource(R.drawable.circuit5_small);

				return row;
			}			
		}
	}

	// When a user clicks on a list item
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		parent.getItemAtPosition(position);		

		// Position p stores circuit count p + 1, the same 1 to 5 mapping setupVariables uses for
		// the button background at the next launch; other positions do nothing and leave the
		// dialog open.
		switch(position){
		case 0:
			//Saves circuit 1 to the circuits SP
			Circuits.edit().putInt(circuits, 1).commit();			
			//Sets the icon to circuit 1
			bCircuits.setBackgroundResource(R.drawable.circuit1_button);
			circuitDialog.dismiss();
			break;
		case 1:
			Circuits.edit().putInt(circuits, 2).commit();
			bCircuits.setBackgroundResource(R.drawable.circuit2_button);
			circuitDialog.dismiss();
			break;
		case 2:
			Circuits.edit().putInt(circuits, 3).commit();
			bCircuits.setBackgroundResource(R.drawable.circuit3_button);
			circuitDialog.dismiss();
			break;

		case 3:
			Circuits.edit().putInt(circuits, 4).commit();
			bCircuits.setBackgroundResource(R.drawable.circuit4_button);
			circuitDialog.dismiss();
			break;

		case 4:
			Circuits.edit().putInt(circuits, 5).commit();
			bCircuits.setBackgroundResource(R.drawable.circuit5_button);
			circuitDialog.dismiss();
			break;
		}
	}
	
	private void detectTotalWorkoutInstall(){
		
		PackageManager pm = getPackageManager();		
		try {			
		    // getPackageInfo throws NameNotFoundException when the named package is not installed,
		    // and that exception is the only signal used.
		    pm.getPackageInfo("talvavo.rapidfitness.total", PackageManager.GET_ACTIVITIES);
		    totalWorkoutInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			totalWorkoutInstalled = false;
		}
	}
	
	private void loadTotalWorkoutInterstitial(){
		
		// setContentView replaces the whole layout, so views found in setupVariables leave the
		// screen; the flag lets onResume and onBackPressed recognise this state.
		interstitialShowing = true;
		bar.hide();
		setContentView(R.layout.total_workout_ad_layout);
		
		Button bClose = (Button) findViewById(R.id.bClose);
		RelativeLayout bBuy = (RelativeLayout) findViewById(R.id.bBuy);
		// The AdView is kept in a field so onPause, onResume and onDestroy can forward lifecycle
		// calls to it.
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		bClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
			
			finish();
			
			}
		});
		
		bBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
			
			// The activity finishes before the store opens; if no app handles the market scheme,
			// ActivityNotFoundException leads to a web URL for the same listing.
			finish();
		
		        Uri uri = Uri.parse("market://details?id=talvavo.rapidfitness.total");
		        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		        try {
		            startActivity(goToMarket);
		        } catch (ActivityNotFoundException e) {
		        	startActivity(new Intent(Intent.ACTION_VIEW, 
		            		Uri.parse("http://play.google.com/store/apps/details?id=talvavo.rapidfitness.total")));
		        }			
			}
		});
	}

	@Override
	protected void onResume(){
		
		if(adView!=null){
			adView.resume();
		}
		
		// Gets the selected workout from the workoutSelected SP
		workoutSelectedID = WorkoutSelected.getInt(workoutSelected, 1);
		Cursor cursor = null;
		//Locates that workout from the DB, falling back to the first workout
		try{
			// Any exception while reading the stored row falls back to id 1, and the icon below
			// follows the id actually used.
			cursor = myDb.getRow(workoutSelectedID);
			tvWorkout.setText(cursor.getString(DBAdapter.COL_NAME));
		}
		catch(Exception e){
			if(cursor != null){
				cursor.close();} //the row that wasn't found
			workoutSelectedID = 1;
			cursor = myDb.getRow(workoutSelectedID);
			tvWorkout.setText(cursor.getString(DBAdapter.COL_NAME));
		}
		// The cursor is closed once the title is read; ids 1 to 4 then map to fixed icons and 5
		// and above to the custom icon, while 0 or below leaves the current image.
		cursor.close();
		//Match the icon to the selected workout
		if(workoutSelectedID == 1){
			ivWorkout.setImageResource(R.drawable.beginner_icon);}
		else if(workoutSelectedID == 2){
			ivWorkout.setImageResource(R.drawable.intermediate_icon);}
		else if(workoutSelectedID == 3){
			ivWorkout.setImageResource(R.drawable.advanced_icon);}
		else if(workoutSelectedID == 4){
			ivWorkout.setImageResource(R.drawable.extreme_icon);}
		else if(workoutSelectedID >= 5){
			ivWorkout.setImageResource(R.drawable.custom_icon);}
		
		// When the ad layout is up, returning to this activity finishes it and starts a fresh
		// Home, which rebuilds the normal layout through onCreate.
		if(interstitialShowing){
			finish();
			Intent home = new Intent(this, Home.class);
			startActivity(home);
		}
	
		super.onResume();
	}
	
	@Override
    protected void onPause() {
		
		if(adView!=null){
			adView.pause();
		}		
		
		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
		
		// closeDB pairs with openDB in setupVariables and runs after the ad view is released.
		if(adView!=null){
			adView.destroy();
		}		
		
		closeDB();
	    super.onDestroy();
	 }
	
	 @Override
	 public void onBackPressed() {


		 // Back press order: leave if the ad layout is up; leave if the package was found or a
		 // dialog reports showing; otherwise show the ad layout instead of exiting, so the next
		 // back press finishes.
		 if(interstitialShowing){
			 finish();
		 }
		 
		 else if(totalWorkoutInstalled || 
				 workoutSelectionDialog.isShowing() || circuitDialog.isShowing()){
			 finish();		
		 }
		 else{
			loadTotalWorkoutInterstitial();
		 }
		
	 }
		
}
