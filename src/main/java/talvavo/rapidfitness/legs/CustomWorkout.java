/*
 * Lists saved custom workouts from the database in a ListView and lets the user edit or delete one
 * through a popup dialog, or start a new one through a separate screen. Tapping a row opens the
 * dialog, which reads that row's twelve exercise slots, workout name and two durations into shared
 * fields and views. Durations are stored in milliseconds but shown and stepped in whole seconds.
 * Save and delete write through myDb and rebuild the list from a fresh query. The database is
 * opened during onCreate, before the list is filled, and closed in onDestroy.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * One onClick handles the new-workout button and the four duration step buttons; the dialog's save
 * and delete buttons get their own inline listeners so they can use the clicked row's id.
 */
public class CustomWorkout extends ActionBarActivity implements View.OnClickListener
{
	// Member Variables
	Button bNewWorkout, bExerciseMinus, bExercisePlus, bRestMinus, bRestPlus, bSave, bDelete;
	/**
	 * The exercise TextViews are bound again each time a dialog opens, so they always point into
	 * the most recent dialog.
	 */
	TextView tvName, tvExerciseDuration, tvRestDuration, tvExercise1, tvExercise2, tvExercise3, tvExercise4,
		tvExercise5, tvExercise6, tvExercise7, tvExercise8, tvExercise9, tvExercise10, tvExercise11, tvExercise12,
		tvExerciseName;
	EditText etName; 
	/**
	 * Rows are only ever switched to visible in this class, never hidden.
	 */
	RelativeLayout exerciseRow1, exerciseRow2, exerciseRow3, exerciseRow4, exerciseRow5, exerciseRow6, exerciseRow7,
		exerciseRow8, exerciseRow9, exerciseRow10, exerciseRow11, exerciseRow12;
	View line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11;
	AdView adView;
	ListView customList;
	/**
	 * Opened in onCreate and closed in onDestroy; every query in between goes through this one
	 * adapter.
	 */
	DBAdapter myDb;
	/**
	 * A new Dialog is built on every row click; the field holds the latest one so the save and
	 * delete listeners can dismiss it.
	 */
	Dialog editCustomWorkoutDialog;
	ArrayList<String> exercises;
	
	/**
	 * The durations hold seconds while the dialog is open. exercise1 to exercise12 hold the
	 * exercise codes read from columns 1 to 12. The currentExercise field is shadowed by the
	 * parameter of the same name in getExerciseInfo.
	 */
	int restDuration, exerciseDuration, currentExercise, exercise1, exercise2, exercise3, exercise4, exercise5,
		exercise6, exercise7, exercise8, exercise9, exercise10, exercise11, exercise12;
	/**
	 * First holds the workout name from column 13, then is overwritten by each getExerciseInfo
	 * call with that slot's exercise name.
	 */
	String exerciseName;
	
	
	// General Methods /////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before setupVariables and loadAd, because both look up views in
		// it.
		setContentView(R.layout.custom_workout_layout);
		setupVariables();
		loadAd();
		
		// Any failure while sending the screen view is swallowed, so analytics can never stop the
		// screen from opening.
		try
		{
			// The cast requires the application object to be an Analytics; if it is not, the
			// exception is caught below.
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName("Custom Workout");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch(Exception e) {}
			
	}
	
	@Override
	protected void onStart() 
	{
	    super.onStart();
	    // Paired with reportActivityStop in onStop, so activity start and stop are reported
	    // together.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() 
	{
	  super.onStop();
	  GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	// Setup Methods ///////////////////////////////////////////////////////////
	
	private void setupVariables()
	{ 
		// Set ActionBar Color
		ActionBar bar = getActionBar();
		ColorDrawable myColor = new ColorDrawable(Color.parseColor("#AB3334"));
		bar.setBackgroundDrawable(myColor);
		
		bNewWorkout = (Button) findViewById(R.id.bNewWorkout);
		// Clicks on this button are routed to this activity's onClick.
		bNewWorkout.setOnClickListener(this);
		
		// Open Database
		openDB();
		
		// Must follow openDB and the lookup of bNewWorkout, since it queries myDb and may change
		// the button's visibility.
		populateListViewFromDB();
		registerListClickCallback();
	}
	
	private void loadAd()
	{
		// Load an ad into the AdMob banner view.
	    adView = (AdView) this.findViewById(R.id.adView);
	    // Ad requests from the emulator and from the one listed device are marked as test
	    // requests.
	    AdRequest adRequest = new AdRequest.Builder()
	    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	.addTestDevice("B0319731055D0D558F6BBC89EC4E9F16")
	    	.build();
	    adView.loadAd(adRequest);
	}
	
	// DataBase Methods ////////////////////////////////////////////////////////
	
	// Open Connection to Database
	private void openDB()
	{
		myDb = new DBAdapter(this);
		myDb.open();
	}
	
	// Close Connection to Database
	private void closeDB() 
	{
		myDb.close();
	}
	
	// Populate the ListView from the Database
	public void populateListViewFromDB()
	{
		// Fetch the Cursor
		Cursor cursor = myDb.getCustomRows();
		
		// The button is only made visible when there are no custom rows; nothing here hides it
		// again once rows exist.
		if(cursor.getCount() < 1)
			bNewWorkout.setVisibility(View.VISIBLE);
		
		// Allow activity to manage the Cursor lifecycle
		startManagingCursor(cursor);
		
		// Arrays: one for the Database columns and one for the ListView row ID's
		String[] fromFieldNames = new String[] {"name"};
		// The "name" column of each row is shown in the tvName view of the custom_row layout.
		int[] toViewIDs = new int[] {R.id.tvName};
		
		// Create an adapter between the Cursor and the Data
		SimpleCursorAdapter myCursorAdapter = new SimpleCursorAdapter(this, R.layout.custom_row, cursor, fromFieldNames, toViewIDs);
		
		// Set the adapter for the ListView
		ListView myList = (ListView) findViewById(R.id.customList);
		// Each call builds a new adapter over a new cursor, which is how save and delete refresh
		// the list.
		myList.setAdapter(myCursorAdapter);
	}
	
	// Create callback for ListView items
	private void registerListClickCallback()
	{
		ListView myList = (ListView) findViewById(R.id.customList);
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View viewClicked, int position, final long idInDB) 
			{
				// The id passed in is the cursor row's _id value, which a CursorAdapter supplies
				// as the item id, so it can go straight into the database calls.
				editCustomWorkoutDialog(idInDB);
			}
		});
	}
	
	// Edit Custom Workout Popup
	private void editCustomWorkoutDialog(final long idInDB)
	{
		editCustomWorkoutDialog = new Dialog(this);
		editCustomWorkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editCustomWorkoutDialog.setContentView(R.layout.edit_custom_workout_dialog);
		editCustomWorkoutDialog.show();
		
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The dialog takes 90% of the screen width and 61% of its height; on a 1080x1920 screen
		// that is 972 by 1171 pixels after the int casts.
		final int width = (int) (metrics.widthPixels * 0.9);
		final int height = (int) (metrics.heightPixels * 0.61);
		editCustomWorkoutDialog.getWindow().setLayout(width, height);
		
		// These views belong to the dialog's layout, so they are looked up on the dialog rather
		// than the activity.
		bExerciseMinus = (Button) editCustomWorkoutDialog.findViewById(R.id.bExerciseMinus);
		bExercisePlus = (Button) editCustomWorkoutDialog.findViewById(R.id.bExercisePlus);
		bRestMinus = (Button) editCustomWorkoutDialog.findViewById(R.id.bRestMinus);
		bRestPlus = (Button) editCustomWorkoutDialog.findViewById(R.id.bRestPlus);
		bSave = (Button) editCustomWorkoutDialog.findViewById(R.id.bSave);
		bDelete = (Button) editCustomWorkoutDialog.findViewById(R.id.bDelete);
		
		// The step buttons share the activity's onClick, which reads and writes the duration
		// TextViews bound just below.
		bExerciseMinus.setOnClickListener(this);
		bExercisePlus.setOnClickListener(this);
		bRestMinus.setOnClickListener(this);
		bRestPlus.setOnClickListener(this);
		
		etName = (EditText) editCustomWorkoutDialog.findViewById(R.id.etName);
		line1 = editCustomWorkoutDialog.findViewById(R.id.line1);
		line2 = editCustomWorkoutDialog.findViewById(R.id.line22);
		line3 = editCustomWorkoutDialog.findViewById(R.id.line33);
		line4 = editCustomWorkoutDialog.findViewById(R.id.line44);
		line5 = editCustomWorkoutDialog.findViewById(R.id.line5);
		line6 = editCustomWorkoutDialog.findViewById(R.id.line6);
		line7 = editCustomWorkoutDialog.findViewById(R.id.line7);
		line8 = editCustomWorkoutDialog.findViewById(R.id.line8);
		line9 = editCustomWorkoutDialog.findViewById(R.id.line9);
		line10 = editCustomWorkoutDialog.findViewById(R.id.line10);
		line11 = editCustomWorkoutDialog.findViewById(R.id.line11);
		exerciseRow1 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow1);
		exerciseRow2 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow2);
		exerciseRow3 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow3);
		exerciseRow4 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow4);
		exerciseRow5 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow5);
		exerciseRow6 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow6);
		exerciseRow7 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow7);
		exerciseRow8 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow8);
		exerciseRow9 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow9);
		exerciseRow10 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow10);
		exerciseRow11 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow11);
		exerciseRow12 = (RelativeLayout) editCustomWorkoutDialog.findViewById(R.id.exerciseRow12);
		
		tvExerciseDuration = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExerciseDuration);
		tvRestDuration = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvRestDuration);
		tvExercise1 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise1);
		tvExercise2 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise2);
		tvExercise3 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise3);
		tvExercise4 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise4);
		tvExercise5 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise5);
		tvExercise6 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise6);
		tvExercise7 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise7);
		tvExercise8 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise8);
		tvExercise9 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise9);
		tvExercise10 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise10);
		tvExercise11 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise11);
		tvExercise12 = (TextView) editCustomWorkoutDialog.findViewById(R.id.tvExercise12);
		
		// Must run after every dialog view above is bound, because it writes text and visibility
		// into them.
		setDialogInfo(idInDB);
		
		// Put cursor at the end of text
		etName.setSelection(etName.getText().length());
		
		
		bSave.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Displayed seconds are turned back into milliseconds before storing, so a shown
				// 45 is saved as 45000.
				myDb.updateCustomRow(idInDB, etName.getText().toString(), Integer.parseInt(tvExerciseDuration.getText().toString()) * 1000, Integer.parseInt(tvRestDuration.getText().toString()) * 1000);
				// The list is requeried first so a renamed workout shows its new name once the
				// dialog closes.
				populateListViewFromDB();
				editCustomWorkoutDialog.dismiss();
			}
			
		});
		
		
		bDelete.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Deletes the workout's row, then requeries so the list no longer shows it.
				myDb.deleteRow(idInDB);
				populateListViewFromDB();
				editCustomWorkoutDialog.dismiss();
			}
			
		});
		
	}
	
	// Retrieve information from the database and set up the dialog
	private void setDialogInfo(long idInDB)
	{
		// Columns are read by position: 1 to 12 are exercise codes, 13 is the name, 14 and 15 are
		// the exercise and rest durations in milliseconds.
		Cursor cursor = myDb.getRow(idInDB);
		
		// If no row is found, the dialog keeps the values from its layout; the cursor is closed
		// either way.
		if (cursor.moveToFirst())
		{
			exerciseName = cursor.getString(DBAdapter.COL_NAME);
			exerciseDuration = cursor.getInt(DBAdapter.COL_EXERCISE_DURATION);
			// Integer division drops any part of a second, so 45000 becomes 45 and 45900 also
			// becomes 45.
			exerciseDuration = exerciseDuration / 1000;
			restDuration = cursor.getInt(DBAdapter.COL_REST_DURATION);
			restDuration = restDuration / 1000;
						
			etName.setText(exerciseName);
			tvExerciseDuration.setText(exerciseDuration + "");
			tvRestDuration.setText(restDuration + "");			
			
			exercise1 = cursor.getInt(DBAdapter.COL_EXERCISE1);
			exercise2 = cursor.getInt(DBAdapter.COL_EXERCISE2);
			exercise3 = cursor.getInt(DBAdapter.COL_EXERCISE3);
			exercise4 = cursor.getInt(DBAdapter.COL_EXERCISE4);
			exercise5 = cursor.getInt(DBAdapter.COL_EXERCISE5);
			exercise6 = cursor.getInt(DBAdapter.COL_EXERCISE6);
			exercise7 = cursor.getInt(DBAdapter.COL_EXERCISE7);
			exercise8 = cursor.getInt(DBAdapter.COL_EXERCISE8);
			exercise9 = cursor.getInt(DBAdapter.COL_EXERCISE9);
			exercise10 = cursor.getInt(DBAdapter.COL_EXERCISE10);
			exercise11 = cursor.getInt(DBAdapter.COL_EXERCISE11);
			exercise12 = cursor.getInt(DBAdapter.COL_EXERCISE12);		
		
			// Each row passes the separator above it. Rows 1 and 2 both pass line1: row 1's call
			// always leaves it invisible, then row 2's call makes it visible only if exercise2 is
			// nonzero.
			getExerciseInfo(exerciseRow1, tvExercise1, exercise1, 1, line1);
			getExerciseInfo(exerciseRow2, tvExercise2, exercise2, 2, line1);
			getExerciseInfo(exerciseRow3, tvExercise3, exercise3, 3, line2);
			getExerciseInfo(exerciseRow4, tvExercise4, exercise4, 4, line3);
			getExerciseInfo(exerciseRow5, tvExercise5, exercise5, 5, line4);
			getExerciseInfo(exerciseRow6, tvExercise6, exercise6, 6, line5);
			getExerciseInfo(exerciseRow7, tvExercise7, exercise7, 7, line6);
			getExerciseInfo(exerciseRow8, tvExercise8, exercise8, 8, line7);
			getExerciseInfo(exerciseRow9, tvExercise9, exercise9, 9, line8);
			getExerciseInfo(exerciseRow10, tvExercise10, exercise10, 10, line9);
			getExerciseInfo(exerciseRow11, tvExercise11, exercise11, 11, line10);
			getExerciseInfo(exerciseRow12, tvExercise12, exercise12, 12, line11);
		}
		cursor.close();
	}
	
	// Map the exercise number to its name and show its row in the popup
	private void getExerciseInfo(RelativeLayout exerciseRow, TextView tvExercise, int currentExercise, int position, View line)
	{
		// Codes 1 to 12 map to exercise names and 0 to an empty name; any other code leaves
		// exerciseName as it was before the call.
		switch (currentExercise)
		{
		case 0:
			exerciseName = "";
			break;
		case 1:
			exerciseName = "Squats";
			break;
		case 2:
			exerciseName = "Alternating Lunges";
			break;
		case 3:
			exerciseName = "Standing Calf Raises";
			break;
		case 4:
			exerciseName = "Chair Step-ups";
			break;
		case 5:
			exerciseName = "Wall Sits";
			break;
		case 6:
			exerciseName = "Squat Jumps";
			break;
		case 7:
			exerciseName = "Split Leg Calf Raises";
			break;
		case 8:
			exerciseName = "Bulgarian Split Squat";
			break;
		case 9:
			exerciseName = "Box Jumps";
			break;
		case 10:
			exerciseName = "Jump Lunges";
			break;
		case 11:
			exerciseName = "Pistol Squats";
			break;
		case 12:
			exerciseName = "One-Legged Wall Sit";
			break;
		}
		
		// An empty slot (code 0) does not change the row or its separator.
		if (currentExercise != 0)
		{
			exerciseRow.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		
		// The first row has no separator above it, so line1 is forced invisible here even when
		// exercise1 is set.
		if (exerciseRow == exerciseRow1)
		{
			line.setVisibility(View.INVISIBLE);
		}
		
		// For position 3 with code 1 this shows "3.   Squats"; an empty slot shows only the
		// number.
		tvExercise.setText (position + ".   " + exerciseName);
	}
	
	
	// Button Click Methods ////////////////////////////////////////////////////
	
	@Override
	public void onClick(View v) 
	{
		final Intent exercise;
		
		switch (v.getId())
		{
		case R.id.bNewWorkout:
			
			// Opens ExerciseChoice; the action bar item with the same id does the same.
			exercise = new Intent(this, ExerciseChoice.class);
			startActivity(exercise);
			
			break;
			
		case R.id.bExerciseMinus:
			
			// Durations step by 5 seconds, going down only while above 10 and up only while below
			// 180. Starting from a multiple of 5, they stay within 10 to 180: at 10 minus does
			// nothing, and at 180 plus does nothing.
			if (Integer.parseInt(tvExerciseDuration.getText().toString()) > 10)
			{
				tvExerciseDuration.setText((Integer.parseInt(tvExerciseDuration.getText().toString()) - 5 + ""));
			}			
			
			break;
		
		case R.id.bExercisePlus:
			
			if (Integer.parseInt(tvExerciseDuration.getText().toString()) < 180)
			{
				tvExerciseDuration.setText((Integer.parseInt(tvExerciseDuration.getText().toString()) + 5 + ""));
			}
			
			break;
			
		case R.id.bRestMinus:
			
			// The rest duration uses the same 5-second steps and the same 10 to 180 limits as the
			// exercise duration.
			if (Integer.parseInt(tvRestDuration.getText().toString()) > 10)
			{
				tvRestDuration.setText((Integer.parseInt(tvRestDuration.getText().toString()) - 5 + ""));
			}
			
			break;
			
		case R.id.bRestPlus:
			
			if (Integer.parseInt(tvRestDuration.getText().toString()) < 180)
			{
				tvRestDuration.setText((Integer.parseInt(tvRestDuration.getText().toString()) + 5 + ""));
			}
			
			break;
			
		}
	}
	
	// Action Bar Methods //////////////////////////////////////////////////////
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
        // The menu's item shares the id R.id.bNewWorkout with the layout button, so
        // onOptionsItemSelected can match it by that id.
        getMenuInflater().inflate(R.menu.actionbar_layout_custom, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		int id = item.getItemId();
		Intent exercise;
		
		switch (id)
		{
		case R.id.bNewWorkout:

			exercise = new Intent(this, ExerciseChoice.class);
			startActivity(exercise);
			
			break;
			
		}
		
		// Returns true for every item, so each selection is treated as handled here.
		return true;
	}	
	////////////////////////////////////////////////////////////////////////////
	
	
	@Override
    protected void onResume() 
	{
        // adView is assigned in loadAd during onCreate; the null check covers the case where that
        // never happened.
        if (adView != null) 
        {
            adView.resume();
        }
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        if (adView != null) 
        {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() 
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
        // The database is closed only here, after the activity and its ad view have been torn
        // down.
        closeDB();  
    }
}
