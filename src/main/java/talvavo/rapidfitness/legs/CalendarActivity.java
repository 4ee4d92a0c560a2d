/*
 * Shows a month calendar of workout history. Dates that have rows in the history table get a
 * workout background. Selecting a date highlights it and fills five TextViews with the sum of each
 * difficulty's circuits logged that day. setupVariables opens the DBAdapter before the Caldroid
 * fragment is configured, because that configuration queries it; the database stays open until
 * onDestroy. The action bar opens a stats dialog (streak and lifetime totals) and an information
 * dialog. This activity handles both dialogs' buttons, and selectedDateStored remembers the last
 * selection so its cell can be restored when another date is picked.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so onClick can serve the bOkay and bDismiss buttons of both dialogs.
 */
public class CalendarActivity extends ActionBarActivity implements OnClickListener {
	
	//SharedPreferences for consecutive day check
    public static String consecutiveDay = "consecutiveDay";
    /**
     * Holds the first day of the current streak as a "dd-MM-yyyy" string under the key
     * "consecutiveDay".
     */
    SharedPreferences ConsecutiveDay;
    String consecutiveDaySaved;
    String currentDay;
    
    //Workout date string and workouts from each difficulty
    String workoutDateString;
    /**
     * These five are overwritten for every cursor row read in getCircuitInfo.
     */
    int beginner;
    int intermediate;
    int advanced;
    int extreme;
	int custom;
	
    //SharedPreferences variables for consecutive days count
    public static String consecutive = "consecutive";
    /**
     * The streak count is stored under "consecutive". It is read with default 0 in setupVariables
     * but with default 1 in consecutiveDayCheck.
     */
    SharedPreferences ConsecutiveDayCount;
    
    /**
     * The previously selected day as a "yyyy-MM-dd" string.
     */
    String currentDaySaved;
    
	//SharedPreferences
    public static String beginnerWorkouts = "beginnerWorkouts";
	public static String intermediateWorkouts = "intermediateWorkouts";
	public static String advancedWorkouts = "advancedWorkouts";
	public static String extremeWorkouts = "extremeWorkouts";
	public static String customWorkouts = "customWorkouts";
	/**
	 * Each file is named after its key and holds a lifetime completion total for one difficulty.
	 */
	SharedPreferences BeginnerWorkouts;
	SharedPreferences IntermediateWorkouts;
	SharedPreferences AdvancedWorkouts;
	SharedPreferences ExtremeWorkouts;
	SharedPreferences CustomWorkouts;
	
	//Calendar variables
	List<Date> workoutDateList;
	/**
	 * Holds the most recently parsed history date while getWorkoutDates loops.
	 */
	Date workoutDate;
	//Format used to parse the stored workout dates
	SimpleDateFormat dateFormat;
	private CaldroidFragment caldroidFragment;
    /**
     * Maps each workout date to its cell drawable and is handed to Caldroid. Several history rows
     * on one day collapse into a single key because Date equality compares the time value.
     */
    HashMap<Date, Drawable> workoutDateMap;
	/**
	 * Set to today by setCustomResourceForDates, so the first tap on another date restores today's
	 * cell.
	 */
	Date selectedDateStored = null;

	//Database variables
	DBAdapter myDb;
	
	//TextView variables for all workout circuits / stats
	TextView tvBeginner;
	TextView tvIntermediate;
	TextView tvAdvanced;
	TextView tvExtreme;
	TextView tvCustom;
	TextView tvConsecutiveDaysDialog;
	TextView tvBeginnerDialog;
	TextView tvIntermediateDialog;
	TextView tvAdvancedDialog;
	TextView tvExtremeDialog;
	TextView tvCustomDialog;
	
	// Dialogs for information and statistics
	Dialog statsDialog;
	Dialog informationDialog;
	
	//Buttons for all dialogs
	Button bDismiss;
	Button bOkay;
	
	//Integers for storing stats
	int consecutiveDayCount;
	int beginnerWorkoutsCompleted;
	int intermediateWorkoutsCompleted;
	int advancedWorkoutsCompleted;
	int extremeWorkoutsCompleted;
	int customWorkoutsCompleted;
	
	//Variables for store workout circuit information count
	int beginnerCount;
	int intermediateCount;
	int advancedCount;
	int extremeCount;
	int customCount;
	
	//AdView provided by Google's AdMob requirement
	AdView adView;
	
	//Achievements
	int achievementProgress;
	int dailyCircuitProgress;
	int weeklyTrainingProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	// The layout must be set before setupVariables, whose findViewById calls depend on it.
	setContentView(R.layout.calendar_layout);
	
	setupVariables();
	
	loadAd();	
	
	//Getting the tracker from the Analytics class
	try
	{
	// The cast expects the application object to be Analytics. Any exception, including a failed
	// cast, is swallowed so the screen still opens.
	Tracker t = ((Analytics) getApplication()).getTracker(
	    Analytics.TrackerName.APP_TRACKER);
	
	t.setScreenName("Calendar");
	
	t.send(new HitBuilders.AppViewBuilder().build());
	}
	catch (Exception e)
	{
		
	}
	}
	
	// Reports the activity start to Google Analytics
	@Override
	protected void onStart() 
	{
	 super.onStart();
	 // Paired with reportActivityStop in onStop.
	 GoogleAnalytics.getInstance(this).reportActivityStart(this);
	 }
	
	
	// Reports the activity stop to Google Analytics
	@Override	
	protected void onStop() 
	{
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	private void setupVariables()
	{
		//Setting the background colour of the action bar
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));
		
		//Open database
		openDB();
		
		// Created empty before getWorkoutDates appends to it.
		workoutDateList = new ArrayList<Date>();
		
		//TextViews for associated workout circuits / stats
		tvBeginner = (TextView) findViewById(R.id.tvBeginner);
		tvIntermediate = (TextView) findViewById(R.id.tvIntermediate);
		tvAdvanced = (TextView) findViewById(R.id.tvAdvanced);
		tvExtreme = (TextView) findViewById(R.id.tvExtreme);
		tvCustom = (TextView) findViewById(R.id.tvCustom);
	
		
    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
    
    
    //Setup up Calendar
    caldroidFragment = new CaldroidFragment();
    
    Bundle args = new Bundle();
    Calendar cal = Calendar.getInstance();
    // Calendar.MONTH counts from 0 while Caldroid's MONTH argument counts from 1, so March (2) is
    // passed as 3.
    args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
    args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
    args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
    // Six rows keep the grid the same height for every month.
    args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
    caldroidFragment.setArguments(args);
    
    // Sets the date backgrounds and today's selection on the fragment before the transaction below
    // attaches it.
    setCustomResourceForDates();
	
	// Attach to the activity
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    t.replace(R.id.calendar1, caldroidFragment);
    t.commit();
    
    
    // Setup listener
    final CaldroidListener listener = new CaldroidListener() {
	
        
        @Override
        public void onSelectDate(Date date, View view) {
        	
        	// "yyyy-MM-dd" is the same pattern getWorkoutDates parses from the history table, so
        	// the string matches stored rows.
        	CharSequence s = DateFormat.format("yyyy-MM-dd", date.getTime());
        	String currentDay = String.valueOf(s);
        	
        	// Runs before getCircuitInfo. It repaints the tapped cell, restores the previous one
        	// and updates selectedDateStored.
        	setSelectedCellBackground(currentDay, date);
        	
        	getCircuitInfo(currentDay);

        	// Equal start and end dates select exactly one day.
        	caldroidFragment.setSelectedDates(date, date);
  	    	caldroidFragment.refreshView();
        }
        
        
        
        @Override
        public void onChangeMonth(int month, int year) {
        	
        }
        
        
        
		@Override
		public void onCaldroidViewCreated() {
			Button leftButton = caldroidFragment.getLeftArrowButton();
		}

    };
        
    caldroidFragment.setCaldroidListener(listener);
    
	 //Shared Preferences that count records of Workout Circuits
    BeginnerWorkouts = getSharedPreferences(beginnerWorkouts, Context.MODE_PRIVATE);
    IntermediateWorkouts = getSharedPreferences(intermediateWorkouts, Context.MODE_PRIVATE);
    AdvancedWorkouts = getSharedPreferences(advancedWorkouts, Context.MODE_PRIVATE);
    ExtremeWorkouts = getSharedPreferences(extremeWorkouts, Context.MODE_PRIVATE);
    CustomWorkouts = getSharedPreferences(customWorkouts, Context.MODE_PRIVATE);
    
    // Read once at creation. The stats dialog shows these cached values, so totals changed
    // elsewhere appear only when the activity is created again.
    beginnerWorkoutsCompleted = BeginnerWorkouts.getInt("beginnerWorkouts", 0);
    intermediateWorkoutsCompleted = IntermediateWorkouts.getInt("intermediateWorkouts", 0);
    advancedWorkoutsCompleted = AdvancedWorkouts.getInt("advancedWorkouts", 0);
    extremeWorkoutsCompleted = ExtremeWorkouts.getInt("extremeWorkouts", 0);
    customWorkoutsCompleted = CustomWorkouts.getInt("customWorkouts", 0);
    
    
    //ConsecutiveDay stores the first day of a consecutive day streak
    ConsecutiveDay = getSharedPreferences(consecutiveDay, Context.MODE_PRIVATE);
    
    //Shared Preferencer ConsecutiveDayCount stores the count of consecutive days
    ConsecutiveDayCount =  getSharedPreferences(consecutive, Context.MODE_PRIVATE);
    // Overwritten by consecutiveDayCheck each time the stats dialog opens.
    consecutiveDayCount = ConsecutiveDayCount.getInt("consecutive", 0);
	}
	
	private void loadAd()
	{
		//Loading and refreshing the ad view
		adView = (AdView) this.findViewById(R.id.adView);		
        
		//The following lines retrieve an AdRequest object which is used to load ads into the ad view
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("YOUR_TEST_DEVICE_ID")
	    .build();
		adView.loadAd(adRequest);
	}
	
	private void openDB()
	{
		myDb = new DBAdapter(this);
		// Stays open for the activity's lifetime and is closed in onDestroy.
		myDb.open();

	}
	
	private void closeDB()
	{
		myDb.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//Creating the action bar
		getMenuInflater().inflate(R.menu.actionbar_layout_calendar, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	//Overriding so that clicking items inflates the following methods
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		//When the stats icon is clicked throughout the app, the statsDialog() is called
		case R.id.bStats:
			statsDialog();
			break;
		//When the information icon is clicked, the informationDialog() is called
		case R.id.bInformation:
			informationDialog();
			break;
	}
	
	// Returns true for every item, including ids neither case handles.
	return true;
	}
	
	private void setCustomResourceForDates() {
		
		// Fills workoutDateMap, which must exist before it is passed to
		// setBackgroundDrawableForDates below.
		getWorkoutDates();

        if (caldroidFragment != null) 
        {
            caldroidFragment.setBackgroundDrawableForDates(workoutDateMap);
        
       Date date = new Date();
       
	    Calendar setTime = Calendar.getInstance();
	    // Truncated to local midnight, the same instant SimpleDateFormat gives for a parsed
	    // "yyyy-MM-dd" string. This way the map entries and today's date refer to the same day
	    // value.
	    setTime.setTimeInMillis(System.currentTimeMillis());
	    setTime.set(Calendar.MILLISECOND, 0);
	    setTime.set(Calendar.SECOND, 0);
	    setTime.set(Calendar.MINUTE, 0);
	    setTime.set(Calendar.HOUR_OF_DAY, 0);
	    Date date1 = setTime.getTime();
		   
	   //Format the date into a string (country specific)
	    CharSequence s = DateFormat.format("yyyy-MM-dd", date1.getTime());
	    String currentDay= String.valueOf(s);
	    
		//Check if there is an exercise on that date
		Cursor cursor = myDb.getHistoryDailyRows(currentDay);
		
		//If there is an exercise on that date, then highlight that date
		if(cursor.moveToFirst())
		{
			// Today gets the selected-with-workout drawable when rows exist, and the plain
			// selected drawable otherwise.
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_workout_cell_selected), date1);
			caldroidFragment.setSelectedDates(date1, date1);	
		}
		else
		{
    	caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_selected_cell), date1);
		caldroidFragment.setSelectedDates(date1, date1);
		}
		
		cursor.close();
		
		// Records today as the initial selection for setSelectedCellBackground.
		currentDaySaved = String.valueOf(s);
		
		selectedDateStored = date1;
		
    	// Fills the circuit TextViews with today's totals when the screen opens.
    	getCircuitInfo(currentDay);
        }

		// The weekday header colour, RGB 81, 115, 152, comes from the CaldroidDefaultWeekday style.

		caldroidFragment.refreshView();
    }
	
/**
 * There are three cases. When nothing was stored before, the tapped date is simply remembered.
 * When the same date is tapped again, only its selected look is repainted. When a different date
 * is tapped, the old date's cell is reverted via cellWorkoutCheck. Example: today starts selected;
 * tapping the 5th paints the 5th, restores today to its workout or white look, and stores the 5th.
 */
private void setSelectedCellBackground(String currentDay, Date selectedDate)
{
	
	
	//Check if there is an exercise on that date
	Cursor cursor = myDb.getHistoryDailyRows(currentDay);
	
	//If there is an exercise on that date, then highlight that date
	if(cursor.moveToFirst())
	{
		caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_workout_cell_selected), selectedDate);
	}
	else
	{
	caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_selected_cell), selectedDate);
	}
	
	caldroidFragment.refreshView();
	
	if(selectedDateStored == null)
	{	
		selectedDateStored = selectedDate;
	}
	else if (selectedDateStored.equals(selectedDate))
	{
		// If there is an exercise on that date, then highlight that date
		if(cursor.moveToFirst())
			{
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_workout_cell_selected), selectedDate);
			}
		else
			{
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_selected_cell), selectedDate);
			}

		caldroidFragment.refreshView();
		
		 cursor.close();
		}
	else
	{
		//Format the date into a string (country specific)
	CharSequence s = DateFormat.format("yyyy-MM-dd", selectedDateStored.getTime());
	currentDaySaved = String.valueOf(s);
	// Reverts the previously selected cell to its unselected look before the new date is
	// remembered.
	cellWorkoutCheck(currentDaySaved, selectedDateStored);
	selectedDateStored = selectedDate;
	}
}

/**
 * Unselected appearance: the workout drawable when the day has history rows, plain white
 * otherwise.
 */
private void cellWorkoutCheck(String currentDay, Date selectedDate)
{
	//Check if there is an exercise on that date (from above)
	Cursor cursor = myDb.getHistoryDailyRows(currentDay);

	//If there is an exercise on that date, then highlight that date
	   if(cursor.moveToFirst())
		{
	   caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.calendar_workout_cell), selectedDate);
		}else{
	caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.caldroid_white), selectedDate);
	}
		cursor.close();
}

/**
 * Columns 2 to 6 of each history row hold the circuit counts for beginner, intermediate, advanced,
 * extreme and custom. Every row for the day is added up. Two rows with beginner 1 and 2 display 3,
 * and a day without rows displays 0 in all five views.
 */
private void getCircuitInfo(String currentDay)
{
		//Sum the circuits of each difficulty completed on the given day
		Cursor cursor = myDb.getHistoryDailyRows(currentDay);
		if (cursor.moveToFirst())
		{
			do
			{
			
			//Getting count of each type of circuit (workout circuit)
			beginner = cursor.getInt(DBAdapter.COL_BEGINNER);
			intermediate = cursor.getInt(DBAdapter.COL_INTERMEDIATE);
			advanced = cursor.getInt(DBAdapter.COL_ADVANCED);
			extreme = cursor.getInt(DBAdapter.COL_EXTREME);
			custom = cursor.getInt(DBAdapter.COL_CUSTOM);
			
			beginnerCount = beginnerCount + beginner;
			intermediateCount = intermediateCount + intermediate;
			advancedCount = advancedCount + advanced;
			extremeCount = extremeCount + extreme;
			customCount = customCount + custom;
			
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		tvBeginner.setText(""+beginnerCount);
		tvIntermediate.setText(""+intermediateCount);
		tvAdvanced.setText(""+advancedCount);
		tvExtreme.setText(""+extremeCount);
		tvCustom.setText(""+customCount);
		
		// Cleared so the next call starts summing from zero.
		beginnerCount = 0; intermediateCount = 0; advancedCount = 0; extremeCount = 0; customCount = 0;
		
}


private void getWorkoutDates()
{
	// Column 1 of each row is parsed as a "yyyy-MM-dd" date string.
	Cursor cursor = myDb.getHistoryRows();
	if(cursor.moveToFirst())
	{
		do
		{
		workoutDateString = cursor.getString(DBAdapter.COL_DATE);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		//Try to parse the string into a date in the above date format
		try
		{
		//Attempt to parse
			workoutDate = dateFormat.parse(workoutDateString);
		} catch (ParseException e) 
		{
			// If it was unsuccesful, then display error
	
			e.printStackTrace();
		}
		//Add it to the workout date list
		workoutDateList.add(workoutDate);
		
		} while(cursor.moveToNext());
	}
	
	cursor.close();
	
	//Parse the dates from the workout date list, into the Calendar 
	workoutDateMap = new HashMap<Date, Drawable>();
	for (int i = 0 ; i < workoutDateList.size(); i++)
	{
	    // Every workout date gets the unselected workout drawable, and duplicate dates overwrite
	    // the same key.
	    workoutDateMap.put(workoutDateList.get(i), getResources().getDrawable(R.drawable.calendar_workout_cell));
	}
}

private void statsDialog()
{
	//Creates stats dialog which holds different views to action bar
	statsDialog = new Dialog(this);
	statsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	statsDialog.setContentView(R.layout.calendar_stats_dialog);
	statsDialog.show();
	
	//Get the screen size and set the size of the dialog based on the device
	DisplayMetrics dm = getResources().getDisplayMetrics();
	// The dialog is 90% of the screen width, and its height wraps the content.
	int width = (int) (dm.widthPixels * 0.90);
	statsDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	
	// Must run before the TextViews are filled, because it refreshes consecutiveDayCount.
	consecutiveDayCheck();
	
	//Initializing buttons for the stats dialog
	bDismiss = (Button) statsDialog.findViewById(R.id.bDismiss);
	bDismiss.setOnClickListener(this);
	
	//Initializing TextViews for the stats dialog
	tvConsecutiveDaysDialog = (TextView) statsDialog.findViewById(R.id.tvConsecutiveDays);
	tvBeginnerDialog = (TextView) statsDialog.findViewById(R.id.tvBeginner);
	tvIntermediateDialog = (TextView) statsDialog.findViewById(R.id.tvIntermediate);
	tvAdvancedDialog = (TextView) statsDialog.findViewById(R.id.tvAdvanced);
	tvExtremeDialog = (TextView) statsDialog.findViewById(R.id.tvExtreme);
	tvCustomDialog = (TextView) statsDialog.findViewById(R.id.tvCustom);
	
	//Displaying the stats of the user
	tvConsecutiveDaysDialog.setText(""+consecutiveDayCount);
	tvBeginnerDialog.setText(""+beginnerWorkoutsCompleted);
	tvIntermediateDialog.setText(""+intermediateWorkoutsCompleted);
	tvAdvancedDialog.setText(""+advancedWorkoutsCompleted);
	tvExtremeDialog.setText(""+extremeWorkoutsCompleted);
	tvCustomDialog.setText(""+customWorkoutsCompleted);
}

/**
 * Compares the saved streak start with today. A gap of 0 or 1 day keeps the stored count. Any
 * other gap makes today the new start and resets the count to 0. Example: a start saved yesterday
 * gives a gap of 1 and keeps the count, while a start three days back gives 3 and resets it. With
 * no saved start the count shown is 0.
 */
private void consecutiveDayCheck()
{
	// Reads the saved first day of the streak from SharedPreferences
	consecutiveDaySaved = ConsecutiveDay.getString("consecutiveDay", "");
	//Get value for counting consecutive days
	consecutiveDayCount = ConsecutiveDayCount.getInt("consecutive", 1);
	
	//Track the current date
	Date date1 = new Date();
    //Format the date into a string (country specific)
    CharSequence s = DateFormat.format("dd-MM-yyyy", date1.getTime());
    currentDay = String.valueOf(s);
    
    //Date difference (in days) between first consecutive day and current day
    int diffInDays;
    
    //Create the date format for the date string 
    SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MM-yyyy");
    
    //Parsed first day of the streak and current day
    java.util.Date odate = null;
    java.util.Date ndate = null;
	
	// If a streak has been started, check whether it is still running;
	// otherwise the count is 0
	   if(!consecutiveDaySaved.equals(""))
	   {
		//Adding date for the consecutive day check
	    try
		{
	    //Attempt to parse
	    	//Parse the date and put it into date variable
	    	odate = dfDate.parse(consecutiveDaySaved);
	    	ndate = dfDate.parse(currentDay);
			    			
		} catch (ParseException e1) 
		{
			// If it was unsuccesful, then display error
			e1.printStackTrace();
		}
	    
		// Both dates are midnight values parsed from day strings. Dividing their difference by
		// 86,400,000 ms (one day) truncates toward zero.
		diffInDays = (int) ((ndate.getTime() - odate.getTime())/ (1000 * 60 * 60 * 24));
		
		// Only differences of 0 and 1 count as an unbroken streak.
		if (!(diffInDays >= 0 && diffInDays <= 1))
		{
		  //Insert the current day as the first date of a possible consecutive day streak
			//and reset the count
			ConsecutiveDay.edit().putString("consecutiveDay", currentDay).commit();
			ConsecutiveDayCount.edit().putInt("consecutive", 0).commit();
		}
	
	// Re-read after a possible reset. The default of 1 applies only if the key was never written.
	consecutiveDayCount = ConsecutiveDayCount.getInt("consecutive", 1);
	} else
	{
		consecutiveDayCount = 0;
	}
}
   
private void informationDialog()
{
	//Creates information dialog which holds different views to action bar
	informationDialog = new Dialog(this);
	informationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	informationDialog.setContentView(R.layout.calendar_information_dialog);
	informationDialog.show();
	
	//Get the screen size and set the size of the dialog based on the device
	DisplayMetrics dm = getResources().getDisplayMetrics();
	int width = (int) (dm.widthPixels * 0.90);
	// The dialog is 90% of the screen width and 80% of its height.
	int height = (int) (dm.heightPixels * 0.80);
	informationDialog.getWindow().setLayout(width, height);
	
	//Initializing buttons for the information dialog
	bOkay = (Button) informationDialog.findViewById(R.id.bOkay);
	bOkay.setOnClickListener(this);
}

@Override
public void onClick(View v)
{
	// Each button exists only after its dialog was created, so each case dismisses the dialog that
	// owns the clicked view.
	switch (v.getId())
	{
	//When the okay button is clicked, dismissing the window
	case R.id.bOkay:
	informationDialog.dismiss();
	break;
	//When the dismiss button is clicked, dismissing the window
	case R.id.bDismiss:
		statsDialog.dismiss();
		break;
	}
}

@Override
protected void onResume() {
	//Resume ad view before the Activity is resumed
	if (adView != null)
	{
    // The ad is resumed before super.onResume, mirroring onPause.
    adView.resume();
	}
    super.onResume();
}

@Override
protected void onPause() {
	//Pause ad view before the Activity is paused
	if (adView != null)
	{
    adView.pause();
	}
    super.onPause();
}

@Override
protected void onDestroy() {
	if (adView != null) {
        adView.destroy();
    }
	// Closes the database that openDB opened in onCreate, after the ad view is destroyed.
	closeDB();
    super.onDestroy();
}

}
