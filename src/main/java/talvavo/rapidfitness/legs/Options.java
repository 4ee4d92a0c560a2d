/*
 * Runs the settings screen: a list whose rows are routed by position to notifications, a sound
 * toggle, backup, restore, reset and a few outside links. A phone backup first copies every
 * tracked preference value into a single backup row of the SQLite database, then copies the whole
 * database file to external storage. A restore copies that file back over the live database and
 * writes the backup row's columns back into their preference files. Dropbox backup and restore
 * first get an access token through loadAuth and onResume, using backupOrRestore to remember which
 * operation is waiting. The dropboxUsed flag decides which local file name exportDB and importDB
 * use.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * The activity is its own list click listener, so every tap on the options list reaches
 * onItemClick with the row position.
 */
public class Options extends Activity implements AdapterView.OnItemClickListener
{	
	AdView adView;
	ListView optionsList;
	String[] titles;
	/**
	 * Indexed by list position, in parallel with titles. The entries at positions 0, 3 and 7 are
	 * never read, because getView inflates separator rows at those positions. Changing the row
	 * order means changing this array, the titles resource, getView and onItemClick together.
	 */
	int[] images = {R.drawable.reminders, R.drawable.reminders, R.drawable.sound, R.drawable.reminders, R.drawable.backup, R.drawable.restore, R.drawable.reset_data, R.drawable.reminders, R.drawable.rate, R.drawable.feedback, R.drawable.more_by_developer, R.drawable.share, R.drawable.lock};
	ImageView ivOptions;
	Dialog resetDataDialog;
	Dialog backupChoiceDialog;
	Dialog backupDialog;
	Dialog restoreDialog;
	DBAdapter myDb;
	String backupDBPath;
	String appName;
	TextView tvTitle, tvDescription1, tvDescription2, tvDescription3;
	Button bYes, bNo, Set;
	Button bCancel;
	EditText etRestTime;
	/**
	 * exportDB fills these from preferences just before it builds the backup row, so they hold a
	 * snapshot and are not kept current.
	 */
	int levelCheck, beginnerWorkoutsCompleted, intermediateWorkoutsCompleted, advancedWorkoutsCompleted, extremeWorkoutsCompleted, customWorkoutsCompleted, reps, timed, interval;
	/**
	 * Shared by every message on this screen, so each new message can cancel the one still showing
	 * instead of queueing behind it.
	 */
	private Toast toast = null;
	ToggleButton bSound;
	String NotificationSoundString, NotificationSoundName, levelDB;
	int HourPicked, MinutePicked, noneCheck, notificationSoundCheck, soundCheck, achievementProgress, dailyCircuitProgress, weeklyTrainingProgress, consecutiveDayProgress, dailyCircuitCount, weeklyTrainingCount, consecutiveDayCount, notificationsCheck, vibrationCheck, daily, timerDuration;
	String currentDaySaved, weekDaySaved, updateWeekdaySaved, consecutiveDaySaved;
	/**
	 * Used once in onCreate to build the Dropbox session's app key pair.
	 */
	private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
	private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
	/**
	 * Name of the preference file that holds the Dropbox access token under ACCESS_SECRET_NAME.
	 * loadAuth reads it and onResume writes it.
	 */
	private static final String ACCOUNT_PREFS_NAME = "prefs";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	/**
	 * Built in onCreate without a token. loadAuth either attaches the stored token or starts
	 * OAuth, and onResume finishes OAuth on this same session.
	 */
	private DropboxAPI<AndroidAuthSession> mDBApi;
	/**
	 * When true, exportDB and importDB use the file name ending " Dropbox Backup" instead of "
	 * Backup". exportDB clears it when it finishes. importDB clears it as soon as it has picked
	 * the name.
	 */
	Boolean dropboxUsed = false;
	/**
	 * Pending Dropbox operation: 0 none, 1 backup, 2 restore. It keeps its value while the user is
	 * away on the OAuth screen, so onResume knows what to continue. It is cleared once that
	 * operation is started.
	 */
	int backupOrRestore = 0;
	
	/**
	 * Each of these strings names a separate preference file opened in setupVariables. Most also
	 * match the literal key that other methods use inside that file. For example, the
	 * "beginnerWorkouts" file holds an int under the key "beginnerWorkouts".
	 */
	public static String beginnerWorkouts = "beginnerWorkouts"; 
	public static String intermediateWorkouts = "intermediateWorkouts";
	public static String advancedWorkouts = "advancedWorkouts";
	public static String extremeWorkouts = "extremeWorkouts";
	public static String customWorkouts = "customWorkouts";
	public static String dailyCircuitsAchievement = "dailyCircuitsAchievement";
	public static String weeklyTrainingAchievement= "weeklyTrainingAchievement";
	public static String consecutiveDayAchievement = "consecutiveDayAchievement";
	public static String day = "day"; //Current day
	public static String dailyCircuits = "dailyCircuits"; //Count of daily circuits
	public static String weekDay = "weekDay"; //Day that count is to be updated
	public static String weeklyTraining = "weeklyTraining"; //Count of weekly training
	public static String updateWeekDay = "updateWeekDay"; //Day that count is to be updated
	public static String consecutiveDay = "consecutiveDay"; //Day that count is to be updated
	public static String consecutive = "consecutive"; //Count of consecutive days
	public static String NotificationState = "notificationState";
	public static String VibrationState = "vibrationState";
	public static String SoundState = "soundState";
	public static String notificationHour = "notificationHour";
	public static String notificationMinute = "notificationMinute";
	public static String notificationSound = "soundchosen";
	public static String notificationSoundName = "soundname";
	public static String noneSelected = "noneSelected";
	public static String notificationInterval = "notificationInterval";
	public static String beginnerAchiShown = "beginnerAchi";
	public static String intermediateAchiShown = "intermediateAchi";
	public static String advancedAchiShown = "advancedAchi";
	public static String customAchiShown = "customAchi";
	public static String dailyAchiShown = "dailyAchi";
	public static String weeklyAchiShown = "weeklyAchi";
	public static String consecutiveAchiShown = "consecutiveAchi";
	public static String extremeAchiShown = "extremeAchi";
	public static String masterAchiShown = "masterAchi";
	public static String sound = "sound";
	/**
	 * Handles to the preference files named above. Reset, backup and restore all walk through
	 * these same handles.
	 */
	SharedPreferences BeginnerWorkouts;
	SharedPreferences IntermediateWorkouts;
	SharedPreferences AdvancedWorkouts;
	SharedPreferences ExtremeWorkouts;
	SharedPreferences CustomWorkouts;
	SharedPreferences DailyCircuitsAchievement;
	SharedPreferences WeeklyTrainingAchievement;
	SharedPreferences ConsecutiveDayAchievement;
	SharedPreferences CurrentDay;
	SharedPreferences DailyCircuits;
	SharedPreferences WeekDay;
	SharedPreferences WeeklyTraining;
	SharedPreferences UpdateWeekDay;
	SharedPreferences ConsecutiveDay;
	SharedPreferences ConsecutiveDayCount;
	SharedPreferences NotificationsCheck;
	SharedPreferences VibrationCheck;
	SharedPreferences SoundCheck;
	SharedPreferences HourPref;
	SharedPreferences MinutePref;
	SharedPreferences NotificationSound;
	SharedPreferences SoundName;
	SharedPreferences noneSelectedPref;
	SharedPreferences notificationIntervalPref;
	SharedPreferences BeginnerAchiShown;
	SharedPreferences IntermediateAchiShown;
	SharedPreferences AdvancedAchiShown;
	SharedPreferences CustomAchiShown;
	SharedPreferences DailyAchiShown;
	SharedPreferences WeeklyAchiShown;
	SharedPreferences ConsecutiveAchiShown;
	SharedPreferences ExtremeAchiShown;
	SharedPreferences MasterAchiShown;
	SharedPreferences Sound;
	
	/**
	 * setupVariables must run first: it opens the database and the preference files and sets
	 * appName, all of which the later steps and checkForBackup rely on.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_layout);
		setupVariables();
		loadAd();
		
		// Any exception from analytics is swallowed, including a failed cast when the application
		// object is not an Analytics instance, so the settings screen still opens without a
		// screen-view hit.
		try 
		{
			// Get tracker.
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			/*
			 * ScreenName
			 * Screen name values such as "Home" or "Purchase form", should use CamelCase and have no spaces.
			 */
			t.setScreenName("Settings");
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) 
		{
		}
		
		
		// Only the app key pair is set here. The token, if there is one, is applied later in
		// loadAuth.
		AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
	    AndroidAuthSession session = new AndroidAuthSession(appKeys);
	    mDBApi = new DropboxAPI<AndroidAuthSession>(session);
	    // Runs the one-time backup file move, which needs appName from setupVariables.
	    checkForBackup();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees when this screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	/**
	 * Opens the database and every preference handle, and wires the list adapter. It also caches
	 * soundCheck and the notification time and sound for later use.
	 */
	private void setupVariables()
	{
		ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(("#AB3334"))));
        
        // The connection stays open for the life of the activity and is closed in onDestroy.
        openDB();
        
        Resources res = getResources();
		titles = res.getStringArray(R.array.titles);
		optionsList = (ListView) findViewById(R.id.optionsList);
		// The adapter receives both arrays and reads them by position, so their order must agree
		// with the position cases in onItemClick.
		MyAdapter adapter = new MyAdapter(this, titles, images);
		optionsList.setAdapter(adapter);
		optionsList.setOnItemClickListener(this);
		BeginnerWorkouts = getSharedPreferences(beginnerWorkouts, Context.MODE_PRIVATE);
		IntermediateWorkouts = getSharedPreferences(intermediateWorkouts, Context.MODE_PRIVATE);
		AdvancedWorkouts = getSharedPreferences(advancedWorkouts, Context.MODE_PRIVATE);
		ExtremeWorkouts = getSharedPreferences(extremeWorkouts, Context.MODE_PRIVATE);
		CustomWorkouts = getSharedPreferences(customWorkouts, Context.MODE_PRIVATE);
		Sound = getSharedPreferences(sound, Context.MODE_PRIVATE);
        // A missing value counts as 1 (sound on). getView and onItemClick both read this cached
        // value rather than the preference itself.
        soundCheck = Sound.getInt("sound", 1);
		
		
		CurrentDay = getSharedPreferences(day, Context.MODE_PRIVATE);
		DailyCircuits = getSharedPreferences(dailyCircuits, Context.MODE_PRIVATE);
		WeekDay = getSharedPreferences(weekDay, Context.MODE_PRIVATE);
		WeeklyTraining = getSharedPreferences(weeklyTraining, Context.MODE_PRIVATE);
		UpdateWeekDay = getSharedPreferences(updateWeekDay, Context.MODE_PRIVATE);
		ConsecutiveDay = getSharedPreferences(consecutiveDay, Context.MODE_PRIVATE);
		ConsecutiveDayCount = getSharedPreferences(consecutive, Context.MODE_PRIVATE);
		
		DailyCircuitsAchievement = getSharedPreferences(dailyCircuitsAchievement, Context.MODE_PRIVATE);
		WeeklyTrainingAchievement = getSharedPreferences(weeklyTrainingAchievement, Context.MODE_PRIVATE);
		ConsecutiveDayAchievement = getSharedPreferences(consecutiveDayAchievement, Context.MODE_PRIVATE);
		
		BeginnerAchiShown = getSharedPreferences(beginnerAchiShown, Context.MODE_PRIVATE);
		IntermediateAchiShown = getSharedPreferences(intermediateAchiShown, Context.MODE_PRIVATE);
		AdvancedAchiShown = getSharedPreferences(advancedAchiShown, Context.MODE_PRIVATE);
		CustomAchiShown = getSharedPreferences(customAchiShown, Context.MODE_PRIVATE);
		DailyAchiShown = getSharedPreferences(dailyAchiShown, Context.MODE_PRIVATE);
		WeeklyAchiShown = getSharedPreferences(weeklyAchiShown, Context.MODE_PRIVATE);
		ConsecutiveAchiShown = getSharedPreferences(consecutiveAchiShown, Context.MODE_PRIVATE);
		ExtremeAchiShown = getSharedPreferences(extremeAchiShown, Context.MODE_PRIVATE);
		MasterAchiShown = getSharedPreferences(masterAchiShown, Context.MODE_PRIVATE);
		
		appName = res.getString(R.string.app_name);
		
		NotificationsCheck = getSharedPreferences(NotificationState, Context.MODE_PRIVATE);
		VibrationCheck = getSharedPreferences(VibrationState, Context.MODE_PRIVATE);
		SoundCheck = getSharedPreferences(SoundState, Context.MODE_PRIVATE);
		HourPref = getSharedPreferences(notificationHour, Context.MODE_PRIVATE);
		MinutePref = getSharedPreferences(notificationMinute, Context.MODE_PRIVATE);
		NotificationSound = getSharedPreferences(notificationSound, Context.MODE_PRIVATE);
		SoundName = getSharedPreferences(notificationSoundName, Context.MODE_PRIVATE);
		noneSelectedPref = getSharedPreferences(noneSelected, Context.MODE_PRIVATE);
		notificationIntervalPref = getSharedPreferences(notificationInterval, Context.MODE_PRIVATE);
		// When never set, these default to 17 and 30. exportDB reads them again, so this early
		// copy only matters until a backup runs.
		HourPicked = HourPref.getInt("notificationHour", 17);
		MinutePicked = MinutePref.getInt("notificationMinute", 30);
		NotificationSoundString = NotificationSound.getString("soundchosen", "Default");
		NotificationSoundName = SoundName.getString("soundname","Default");
	}
	
	private void loadAd()
	{
		//Ad at bottom of screen
		adView = (AdView) this.findViewById(R.id.adView);
	    //Request for ad
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("B002A3C4046153B0F8AD1D9B991CA0EA").build();	  
	    // The builder registers the emulator and one listed device as test devices, so those get
	    // test ads instead of live ones.
	    adView.loadAd(adRequest);
	}
	
	private void openDB()
	{
		myDb = new DBAdapter(this); //Opens the database to this context
		myDb.open();
	}
	
	private void closeDB() 
	{
		// Only called from onDestroy. Every method that uses myDb assumes the connection opened in
		// openDB is still open.
		myDb.close();
	}
	
	/**
	 * Shows the reset_data_dialog layout with its own texts. Yes wipes the stored data and No only
	 * closes the dialog.
	 */
	private void resetDataDialog()
	{
		resetDataDialog = new Dialog(this); //Initialize dialog context
		resetDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes dialog title
		resetDataDialog.setContentView(R.layout.reset_data_dialog); //Sets the view of this dialog
		resetDataDialog.show(); //Shows this dialog
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets the display dimensions of the device
		int measuredWidth = displayMetrics.widthPixels; 
		// For a screen 1080 px wide, this gives (int)(1080 * 0.9) = 972 px. The height follows the
		// content.
		int popupWidth = (int) (measuredWidth * 0.9); //Sets width to 90% of current screen resolution
		resetDataDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Sets the dialog width

		
		bYes = (Button) resetDataDialog.findViewById(R.id.bYes); //Sets up and assigns Yes button on layout
		bYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Deletes the database's history rows and the backup row first, then empties each
				// preference file. clear() removes every key in that file, not just the one key.
				// The notification settings and Sound files are not in this list, so those
				// settings survive a reset.
				myDb.deleteAllHistory();
				myDb.deleteAllBackup();
				// commit() writes synchronously, so the data is gone before the confirmation toast
				// appears.
				BeginnerWorkouts.edit().clear().commit();
				IntermediateWorkouts.edit().clear().commit();
				AdvancedWorkouts.edit().clear().commit();
				ExtremeWorkouts.edit().clear().commit();
				CustomWorkouts.edit().clear().commit();
				DailyCircuitsAchievement.edit().clear().commit();
				WeeklyTrainingAchievement.edit().clear().commit();
				ConsecutiveDayAchievement.edit().clear().commit();
				CurrentDay.edit().clear().commit();
				DailyCircuits.edit().clear().commit();
				WeekDay.edit().clear().commit();
				WeeklyTraining.edit().clear().commit();
				UpdateWeekDay.edit().clear().commit();
				ConsecutiveDay.edit().clear().commit();
				ConsecutiveDayCount.edit().clear().commit();
				BeginnerAchiShown.edit().clear().commit();
				IntermediateAchiShown.edit().clear().commit();
				AdvancedAchiShown.edit().clear().commit();
				CustomAchiShown.edit().clear().commit();
				DailyAchiShown.edit().clear().commit();
				WeeklyAchiShown.edit().clear().commit();
				ConsecutiveAchiShown.edit().clear().commit();
				ExtremeAchiShown.edit().clear().commit();
				MasterAchiShown.edit().clear().commit();
				resetDataDialog.dismiss(); //Closes the dialog window on click
				
				// Cancels any toast still showing, so the confirmation appears at once.
				if(toast != null)
				{
					toast.cancel();
				}
				toast = Toast.makeText(getApplicationContext(), "Data has been reset!", Toast.LENGTH_SHORT);
				
				// Restyles the standard toast: it finds the system message TextView, makes the
				// text white and centred, and swaps in a rounded background. The same block is
				// repeated in exportDB and importDB.
				TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
			    toastText.setTextColor(Color.WHITE);
			    toast.getView().setBackgroundResource(R.drawable.curved_toast);
			    if( toastText != null) toastText.setGravity(Gravity.CENTER);
			    
				toast.show(); //Shows toast message
			}
		});
		
		bNo = (Button) resetDataDialog.findViewById(R.id.bNo); //Sets up and assigns No button on layout
		bNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				resetDataDialog.dismiss(); //Closes the dialog window on click
			}
		});
	}
	
	/**
	 * Reuses the reset_data_dialog layout and rewrites its title and three text lines for a phone
	 * backup. Yes calls exportDB, which writes the " Backup" file, because dropboxUsed was cleared
	 * when the phone row was chosen.
	 */
	private void backupDialog()
	{
		backupDialog = new Dialog(this); //Initialize the Dialog context
		backupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing title from window
		backupDialog.setContentView(R.layout.reset_data_dialog); //Setting the view for this Dialog
		backupDialog.show(); //Displaying this Dialog 
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets the device display parameters
		int measuredWidth = displayMetrics.widthPixels; //Returns the width of the current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing dialog width to 90% of device width
		backupDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Changing actual width to 90% of device width

		tvTitle = (TextView) backupDialog.findViewById(R.id.tvTitle); //Sets title
		tvDescription1 = (TextView) backupDialog.findViewById(R.id.tvDescription1); //Sets first description
		tvDescription2 = (TextView) backupDialog.findViewById(R.id.tvDescription2); //Sets second description
		tvDescription3 = (TextView) backupDialog.findViewById(R.id.tvDescription3); //Sets third description
		tvTitle.setText("BACKUP"); //Text changed for this dialog
		// The path shown is relative to the external storage root and matches the folder and file
		// name that exportDB writes when dropboxUsed is false.
		tvDescription1.setText("This will create a backup of all your completed workouts, achievements and custom workouts. The backup will be saved to " + "'" + "/Rapid Fitness/" + appName + " Backup" + "'" + "."); //Tells users what data will be backed up
		tvDescription2.setText("Please note that only one backup can exist at any given time."); //Notes that only one backup is kept
		tvDescription3.setText("Are you sure you want to make a backup?"); //Confirms with the user
		
		bYes = (Button) backupDialog.findViewById(R.id.bYes); //Yes button
		bYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{				
				// exportDB runs and shows its own toast before the dialog closes.
				exportDB();
				backupDialog.dismiss();
			}
		});
		
		bNo = (Button) backupDialog.findViewById(R.id.bNo); //No button
		bNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				backupDialog.dismiss();
			}
		});
	}
	
	/**
	 * Snapshots all tracked preferences into the database's backup row, then copies the database
	 * file byte for byte to external storage. The toast starts as "Backup failed" and becomes a
	 * success message only after the copy. So a missing database file, a folder that can't be
	 * written to, or any exception all show failure, unless this is a Dropbox run, where no toast
	 * is shown.
	 */
	private void exportDB()
	{
		if(toast != null)
		{
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), "Backup failed", Toast.LENGTH_SHORT); //replaced once the backup is made
		
		try
		{
	        // The "Rapid Fitness" folder sits at the external storage root. mkdirs' result is not
	        // checked; the canWrite test below decides whether anything is written.
	        File sd = new File(Environment.getExternalStorageDirectory() + "/Rapid Fitness");
	        File data = Environment.getDataDirectory();
	        
	        if (!sd.exists()) //if directory doesn't exist, create it
	        {
	        	sd.mkdirs();
	        }
			if (sd.canWrite())
	        {
	            // Resolved against the data directory, so with data = /data it becomes
	            // /data/data/<package>/databases/MyDb. java.io.File collapses the doubled slashes
	            // into single ones.
	            String currentDBPath = "//data//" + getPackageName() + "//databases//MyDb";
	            
	            // For an appName of "X", the backup file is "X Dropbox Backup" when the Dropbox
	            // flow set the flag, and "X Backup" otherwise.
	            if(dropboxUsed)
	            {
	            	backupDBPath = appName + " Dropbox Backup";
	            }
	            else
	            {
	            	backupDBPath = appName + " Backup";
	            }
	            
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);

	            if (currentDB.exists()) 
	            {
	            	// The defaults here match those used elsewhere: counts default to 0,
	            	// consecutiveDayCount to 1, the notification and sound switches to 1 or 0, and
	            	// the time to 17:30. A key that was never set is therefore stored in the
	            	// backup as that default.
	            	beginnerWorkoutsCompleted = BeginnerWorkouts.getInt("beginnerWorkouts", 0);
	            	intermediateWorkoutsCompleted = IntermediateWorkouts.getInt("intermediateWorkouts", 0);
	            	advancedWorkoutsCompleted = AdvancedWorkouts.getInt("advancedWorkouts", 0);
	            	extremeWorkoutsCompleted = ExtremeWorkouts.getInt("extremeWorkouts", 0);
	            	customWorkoutsCompleted = CustomWorkouts.getInt("customWorkouts", 0);
	            	
	            	dailyCircuitProgress = DailyCircuitsAchievement.getInt("dailyCircuitsAchievement", 0);
	            	weeklyTrainingProgress = WeeklyTrainingAchievement.getInt("weeklyTrainingAchievement", 0);
	            	consecutiveDayProgress = ConsecutiveDayAchievement.getInt("consecutiveDayAchievement", 0);
	            	
	            	currentDaySaved = CurrentDay.getString("day", "");
	            	dailyCircuitCount = DailyCircuits.getInt("dailyCircuits", 0);
	            	weekDaySaved = WeekDay.getString("weekDay", "");
	            	weeklyTrainingCount = WeeklyTraining.getInt("weeklyTraining", 0);
	            	updateWeekdaySaved = UpdateWeekDay.getString("updateWeekDay", "");
	            	consecutiveDaySaved = ConsecutiveDay.getString("consecutiveDay", "");
	            	consecutiveDayCount = ConsecutiveDayCount.getInt("consecutive", 1);
	            	
	            	notificationsCheck = NotificationsCheck.getInt("notificationState", 1);
	            	vibrationCheck = VibrationCheck.getInt("vibrationState", 0);
	            	notificationSoundCheck = SoundCheck.getInt("soundState", 0);
	            	HourPicked = HourPref.getInt("notificationHour", 17);
	        		MinutePicked = MinutePref.getInt("notificationMinute", 30);
	        		NotificationSoundString = NotificationSound.getString("soundchosen", "Default");
	        		NotificationSoundName = SoundName.getString("soundname","Default");
	        		noneCheck = noneSelectedPref.getInt("noneSelected", 1);
	    	        interval = notificationIntervalPref.getInt("notificationInterval", 1);
	    	        
	    	        soundCheck = Sound.getInt("sound", 1);
	            	
	            	// Only one backup row is kept: any existing rows are deleted before the new
	            	// one is inserted.
	            	Cursor cursor = myDb.getBackupRows();
	            	if (cursor.getCount()>0) //if data exists
	            	{
	            		myDb.deleteAllBackup();
	            	}
	            	
	            	cursor.close();
	            	// The row is inserted before the file copy, so the copied database file
	            	// carries this preference snapshot. Copying first would leave the previous
	            	// snapshot, or none, inside the backup.
	            	myDb.insertBackupRow(beginnerWorkoutsCompleted, intermediateWorkoutsCompleted, advancedWorkoutsCompleted, extremeWorkoutsCompleted, customWorkoutsCompleted, dailyCircuitProgress, weeklyTrainingProgress, consecutiveDayProgress, currentDaySaved, dailyCircuitCount, weekDaySaved, weeklyTrainingCount, updateWeekdaySaved, consecutiveDaySaved, consecutiveDayCount, notificationsCheck, vibrationCheck, notificationSoundCheck, HourPicked, MinutePicked, NotificationSoundString, NotificationSoundName, noneCheck, interval, BeginnerAchiShown.getInt("beginnerAchi", 0), IntermediateAchiShown.getInt("intermediateAchi", 0), AdvancedAchiShown.getInt("advancedAchi", 0), CustomAchiShown.getInt("customAchi", 0), DailyAchiShown.getInt("dailyAchi", 0), WeeklyAchiShown.getInt("weeklyAchi", 0), ConsecutiveAchiShown.getInt("consecutiveAchi", 0), ExtremeAchiShown.getInt("extremeAchi", 0), MasterAchiShown.getInt("masterAchi", 0), soundCheck);
	                // transferFrom copies src.size() bytes starting at offset 0. An existing
	                // backup file is truncated by FileOutputStream and then overwritten.
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupDB).getChannel();
	                dst.transferFrom(src, 0, src.size());
	                src.close();
	                dst.close();
	                
	                // A Dropbox run keeps quiet here, because the local file is only a step
	                // towards the upload.
	                if(dropboxUsed == false)
					{
						toast = Toast.makeText(getApplicationContext(), "Backup successful!", Toast.LENGTH_SHORT);
					}
	            }
	        }
		}
		catch (Exception e)
		{
			// Any exception, such as an IO error while copying, replaces the message with the
			// failure text.
			toast = Toast.makeText(getApplicationContext(), "Backup failed", Toast.LENGTH_SHORT);
	    }
		
		// The toast is shown only for phone backups. In the Dropbox flow, exportDB shows nothing
		// on either success or failure.
		if (dropboxUsed == false)
		{
			TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
		    toastText.setTextColor(Color.WHITE);
		    toast.getView().setBackgroundResource(R.drawable.curved_toast);
		    if( toastText != null) toastText.setGravity(Gravity.CENTER);  
		    
		    toast.show(); //Shows toast message
		}
		
		// Always reset, so the next export or import defaults to the phone file name.
		// backupToDropbox does not read this flag; it builds the Dropbox file name itself.
		dropboxUsed = false;
	}
	
	/**
	 * Same layout and sizing as backupDialog, with restore texts. Yes calls importDB, which reads
	 * the file named by the current dropboxUsed value (false after choosing the phone row).
	 */
	private void restoreDialog()
	{
		restoreDialog = new Dialog(this); //Initialize the Dialog context
		restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing title from window
		restoreDialog.setContentView(R.layout.reset_data_dialog); //Setting the view for this Dialog
		restoreDialog.show(); //Displaying this Dialog
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets the device display parameters
		int measuredWidth = displayMetrics.widthPixels; //Returns the width of the current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing dialog width to 90% of device width
		restoreDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Changing actual width to 90% of device width

		tvTitle = (TextView) restoreDialog.findViewById(R.id.tvTitle); //Sets title
		tvDescription1 = (TextView) restoreDialog.findViewById(R.id.tvDescription1); //Sets first description
		tvDescription2 = (TextView) restoreDialog.findViewById(R.id.tvDescription2); //Sets second description
		tvDescription3 = (TextView) restoreDialog.findViewById(R.id.tvDescription3); //Sets third description
		tvTitle.setText("RESTORE"); //Text changed for this dialog
		tvDescription1.setText("This will restore your completed workouts, achievements and custom workouts to what they were when you last made a backup.  You require the file " + "'" + "/Rapid Fitness/" + appName + " Backup" + "'" + " to be in your phones memory."); //Tells users what data will be restored
		tvDescription2.setText("All progress made since your previous backup will be lost."); //Warns that newer progress will be lost
		tvDescription3.setText("Are you sure you want to restore your backup?"); //Confirm message
		
		bYes = (Button) restoreDialog.findViewById(R.id.bYes); //Yes button
		bYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{				
				importDB();
				restoreDialog.dismiss();
			}
		});
		
		bNo = (Button) restoreDialog.findViewById(R.id.bNo); //No button
		bNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				restoreDialog.dismiss();
			}
		});
	}
	
	/**
	 * Copies the backup file over the live database file. It then reads the backup row through
	 * myDb and writes every column back to its preference file. It ends with a single toast whose
	 * text depends on the outcome.
	 */
	public void importDB()
	{
		if(toast != null)
		{
			toast.cancel();
		}
		
	    try 
	    {
	        File sd = new File(Environment.getExternalStorageDirectory() + "/Rapid Fitness");
	        File data = Environment.getDataDirectory();

	        // Only write access to the folder is checked here. If the backup file is missing,
	        // FileInputStream throws FileNotFoundException, which the catch below turns into
	        // "Restore failed".
	        if (sd.canWrite()) 
	        {
	            String currentDBPath = "//data//" + getPackageName() + "//databases//MyDb";
	            
	            // The flag is cleared as soon as the name is chosen, so a later import without the
	            // Dropbox flow reads the phone file.
	            if(dropboxUsed)
	            {
	            	backupDBPath = appName + " Dropbox Backup";
	            	dropboxUsed = false;
	            }
	            else
	            {
	            	backupDBPath = appName + " Backup";
	            }
	            
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);

	            // This copy runs in the opposite direction to exportDB: the backup file is the
	            // source and the live database is the destination.
	            FileChannel src = new FileInputStream(backupDB).getChannel();
	            FileChannel dst = new FileOutputStream(currentDB).getChannel();
	            dst.transferFrom(src, 0, src.size());
	            src.close();
	            dst.close();
	            
	            Cursor cursor = myDb.getBackupRows();
				
				// With no backup row, moveToFirst returns false and no preference is changed, yet
				// the success message below is still set.
				if (cursor.moveToFirst()) 
				{ 
				    BeginnerWorkouts.edit().putInt("beginnerWorkouts", cursor.getInt(DBAdapter.COL_BEGINNER_BACKUP)).commit(); 
				    IntermediateWorkouts.edit().putInt("intermediateWorkouts", cursor.getInt(DBAdapter.COL_INTERMEDIATE_BACKUP)).commit(); 
				    AdvancedWorkouts.edit().putInt("advancedWorkouts", cursor.getInt(DBAdapter.COL_ADVANCED_BACKUP)).commit(); 
				    ExtremeWorkouts.edit().putInt("extremeWorkouts", cursor.getInt(DBAdapter.COL_EXTREME_BACKUP)).commit(); 
				    CustomWorkouts.edit().putInt("customWorkouts", cursor.getInt(DBAdapter.COL_CUSTOM_BACKUP)).commit(); 
				    
				    DailyCircuitsAchievement.edit().putInt("dailyCircuitsAchievement", cursor.getInt(DBAdapter.COL_DAILY_BACKUP)).commit();
				    WeeklyTrainingAchievement.edit().putInt("weeklyTrainingAchievement", cursor.getInt(DBAdapter.COL_WEEKLY_BACKUP)).commit();
				    ConsecutiveDayAchievement.edit().putInt("consecutiveDayAchievement", cursor.getInt(DBAdapter.COL_CONSECUTIVE_BACKUP)).commit();
				    
				    CurrentDay.edit().putString("day", cursor.getString(DBAdapter.COL_DAY)).commit();
				    // The static field is used as the key here; its value equals the literal
				    // "dailyCircuits" that exportDB reads.
				    DailyCircuits.edit().putInt(dailyCircuits, cursor.getInt(DBAdapter.COL_DAILY_CIRCUITS)).commit();
				    WeekDay.edit().putString("weekDay", cursor.getString(DBAdapter.COL_WEEKDAY)).commit();
				    WeeklyTraining.edit().putInt("weeklyTraining", cursor.getInt(DBAdapter.COL_WEEKLY_TRAINING)).commit();
				    UpdateWeekDay.edit().putString("updateWeekDay", cursor.getString(DBAdapter.COL_UPDATE_WEEKDAY)).commit();
				    ConsecutiveDay.edit().putString("consecutiveDay", cursor.getString(DBAdapter.COL_CONSECUTIVE_DAY)).commit();
				    ConsecutiveDayCount.edit().putInt("consecutive", cursor.getInt(DBAdapter.COL_CONSECUTIVE)).commit();
				    
				    NotificationsCheck.edit().putInt("notificationState", cursor.getInt(DBAdapter.COL_NOTIFICATION_STATE)).commit();
				    VibrationCheck.edit().putInt("vibrationState", cursor.getInt(DBAdapter.COL_VIBRATION_STATE)).commit();
				    SoundCheck.edit().putInt("soundState", cursor.getInt(DBAdapter.COL_SOUND_STATE)).commit();
				    HourPref.edit().putInt("notificationHour", cursor.getInt(DBAdapter.COL_NOTIFICATION_HOUR)).commit();
				    MinutePref.edit().putInt("notificationMinute", cursor.getInt(DBAdapter.COL_NOTIFICATION_MINUTE)).commit();
				    NotificationSound.edit().putString("soundchosen", cursor.getString(DBAdapter.COL_NOTIFICATION_SOUND)).commit();
				    SoundName.edit().putString("soundname", cursor.getString(DBAdapter.COL_NOTIFICATION_SOUND_NAME)).commit();
				    noneSelectedPref.edit().putInt("noneSelected", cursor.getInt(DBAdapter.COL_NONE_SELECTED)).commit();
				    notificationIntervalPref.edit().putInt("notificationInterval", cursor.getInt(DBAdapter.COL_NOTIFICATION_INTERVAL)).commit();
				    
				    BeginnerAchiShown.edit().putInt("beginnerAchi", cursor.getInt(DBAdapter.COL_BEGINNER_ACHI_SHOWN)).commit();
				    IntermediateAchiShown.edit().putInt("intermediateAchi", cursor.getInt(DBAdapter.COL_INTERMEDIATE_ACHI_SHOWN)).commit();
				    AdvancedAchiShown.edit().putInt("advancedAchi", cursor.getInt(DBAdapter.COL_ADVANCED_ACHI_SHOWN)).commit();
				    CustomAchiShown.edit().putInt("customAchi", cursor.getInt(DBAdapter.COL_CUSTOM_ACHI_SHOWN)).commit();
				    DailyAchiShown.edit().putInt("dailyAchi", cursor.getInt(DBAdapter.COL_DAILY_ACHI_SHOWN)).commit();
				    WeeklyAchiShown.edit().putInt("weeklyAchi", cursor.getInt(DBAdapter.COL_WEEKLY_ACHI_SHOWN)).commit();
				    ConsecutiveAchiShown.edit().putInt("consecutiveAchi", cursor.getInt(DBAdapter.COL_CONSECUTIVE_ACHI_SHOWN)).commit();
				    ExtremeAchiShown.edit().putInt("extremeAchi", cursor.getInt(DBAdapter.COL_EXTREME_ACHI_SHOWN)).commit();
				    MasterAchiShown.edit().putInt("masterAchi", cursor.getInt(DBAdapter.COL_MASTER_ACHI_SHOWN)).commit();
				    Sound.edit().putInt("sound", cursor.getInt(DBAdapter.COL_SOUND)).commit();
				    
					// The sound value is read back so the toggle's background matches the restored
					// setting. Values other than 0 or 1 leave the background as it was.
					soundCheck = Sound.getInt("sound", 1);
					if(soundCheck == 1)
					{
						bSound.setBackgroundResource(R.drawable.sound_on_button);
					}
					else if(soundCheck == 0)
					{
						bSound.setBackgroundResource(R.drawable.sound_off_button);
					}
				}
				cursor.close();
				// Reached whenever the file copy and the cursor work finish without an exception.
				toast = Toast.makeText(getApplicationContext(), "Backup successfully restored!", Toast.LENGTH_SHORT);
	        }
	        else
	        {
	        	toast = Toast.makeText(getApplicationContext(), "Restore failed", Toast.LENGTH_SHORT);
	        }
	    }
	    catch (Exception e) 
	    {
	    	toast = Toast.makeText(getApplicationContext(), "Restore failed", Toast.LENGTH_SHORT);
	    }
	    
	    // A single styling and show step covers success, the canWrite failure and the caught
	    // exceptions.
	    TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
	    toastText.setTextColor(Color.WHITE);
	    toast.getView().setBackgroundResource(R.drawable.curved_toast);
	    if( toastText != null) toastText.setGravity(Gravity.CENTER);
	    
	    toast.show(); //Shows toast message
	}
	
	/**
	 * Offers two rows: row1 leads to the phone backup confirmation, and row2 starts the Dropbox
	 * backup flow.
	 */
	private void backupChoiceDialog()
	{
		backupChoiceDialog = new Dialog(this); //Initialize dialog context
		backupChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes dialog title
		backupChoiceDialog.setContentView(R.layout.backup_choice_dialog); //Sets view of current dialog
		backupChoiceDialog.show(); //Shows dialog
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets display properties of current device
		int measuredWidth = displayMetrics.widthPixels; //Gets width of current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing width to be 90% of device width
		backupChoiceDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Sets actual dialog to be 90% of device width
		
		RelativeLayout row1 = (RelativeLayout)backupChoiceDialog.findViewById(R.id.row1); //Sets up phone backup
		RelativeLayout row2 = (RelativeLayout)backupChoiceDialog.findViewById(R.id.row2); //Sets up Dropbox backup
		
		row1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{							
				dropboxUsed = false; //the phone backup, even after a Dropbox restore
				backupChoiceDialog.dismiss(); //Closes dialog
				backupDialog(); //Opens backup dialog
			}
		});
		
		row2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{								
				// Records the pending Dropbox backup, so onResume can continue it if loadAuth
				// sends the user away to authenticate.
				backupOrRestore = 1;
				dropboxUsed = true; //So that database is named appropriately
				backupChoiceDialog.dismiss(); //Closes dialog
				loadAuth(); // Do dropbox backup (authorize then backup)
				// Runs straight after loadAuth returns, whichever branch loadAuth took. With
				// dropboxUsed true, it writes the local " Dropbox Backup" file that
				// backupToDropbox later uploads, then clears the flag. No toast is shown.
				exportDB();
			}
		});	
	}
	
	/**
	 * Reuses the backupChoiceDialog field and layout, retitled for restore. The phone row opens
	 * restoreDialog, and the Dropbox row only starts authorisation.
	 */
	private void restoreChoiceDialog()
	{
		backupChoiceDialog = new Dialog(this); //Initialize dialog context
		backupChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes dialog title
		backupChoiceDialog.setContentView(R.layout.backup_choice_dialog); //Sets view of current dialog
		backupChoiceDialog.show(); //Shows dialog
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets display properties of current device
		int measuredWidth = displayMetrics.widthPixels; //Gets width of current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing width to be 90% of device width
		backupChoiceDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Sets actual dialog to be 90% of device width
		
		RelativeLayout row1 = (RelativeLayout)backupChoiceDialog.findViewById(R.id.row1); //Sets up phone restore
		RelativeLayout row2 = (RelativeLayout)backupChoiceDialog.findViewById(R.id.row2); //Sets up Dropbox restore
		TextView tvTitle = (TextView)backupChoiceDialog.findViewById(R.id.tvTitle); //Sets up title textview
		tvTitle.setText("RESTORE FROM"); //Updates title textview
		
		row1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{							
				dropboxUsed = false; //the phone backup, even after a Dropbox restore
				backupChoiceDialog.dismiss(); //Closes dialog
				restoreDialog(); //Opens restore dialog
			}
		});
		
		row2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{		
				// Records a pending Dropbox restore. With a stored token, loadAuth opens
				// restoreDropboxDialog at once. After a fresh OAuth, onResume calls
				// restoreFromDropbox directly, without that confirmation.
				backupOrRestore = 2;
				dropboxUsed = true; //so that database is named appropriately
				backupChoiceDialog.dismiss(); //Closes dialog
				loadAuth(); // Do dropbox restore (authorize then restore)
			}
		});	
	}
	
	/**
	 * Confirmation before upload. It reuses the backupDialog field and the reset_data_dialog
	 * layout, with Dropbox texts. Yes closes the dialog and then starts the upload.
	 */
	private void backupDropboxDialog()
	{
		backupDialog = new Dialog(this); //Initialize the Dialog context
		backupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing title from window
		backupDialog.setContentView(R.layout.reset_data_dialog); //Setting the view for this Dialog
		backupDialog.show(); //Displaying this Dialog 
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets the device display parameters
		int measuredWidth = displayMetrics.widthPixels; //Returns the width of the current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing dialog width to 90% of device width
		backupDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Changing actual width to 90% of device width

		tvTitle = (TextView) backupDialog.findViewById(R.id.tvTitle); //Sets title
		tvDescription1 = (TextView) backupDialog.findViewById(R.id.tvDescription1); //Sets first description
		tvDescription2 = (TextView) backupDialog.findViewById(R.id.tvDescription2); //Sets second description
		tvDescription3 = (TextView) backupDialog.findViewById(R.id.tvDescription3); //Sets third description
		tvTitle.setText("DROPBOX BACKUP"); //Text changed for this dialog
		tvDescription1.setText("This will create a backup of all your completed workouts, achievements and custom workouts. The backup will be saved to your Dropbox under the name \u2018" + appName + " Dropbox Backup" + "\u2019."); //Tells users what data will be backed up
		tvDescription2.setText("Please note that only one backup can exist at any given time."); //Notes that only one backup is kept
		tvDescription3.setText("Are you sure you want to make a backup?"); //Confirms with the user
		
		bYes = (Button) backupDialog.findViewById(R.id.bYes); //Yes button
		bYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{				
				backupDialog.dismiss();
				// The local Dropbox-named file was already written by exportDB when the Dropbox
				// row was tapped.
				backupToDropbox();
			}
		});
		
		bNo = (Button) backupDialog.findViewById(R.id.bNo); //No button
		bNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				backupDialog.dismiss();
			}
		});
	}
	
	/**
	 * Confirmation before download; Yes closes the dialog and starts restoreFromDropbox.
	 */
	private void restoreDropboxDialog()
	{
		restoreDialog = new Dialog(this); //Initialize the Dialog context
		restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing title from window
		restoreDialog.setContentView(R.layout.reset_data_dialog); //Setting the view for this Dialog
		restoreDialog.show(); //Displaying this Dialog
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //Gets the device display parameters
		int measuredWidth = displayMetrics.widthPixels; //Returns the width of the current device
		int popupWidth = (int) (measuredWidth * 0.9); //Changing dialog width to 90% of device width
		restoreDialog.getWindow().setLayout(popupWidth, LayoutParams.WRAP_CONTENT); //Changing actual width to 90% of device width

		tvTitle = (TextView) restoreDialog.findViewById(R.id.tvTitle); //Sets title
		tvDescription1 = (TextView) restoreDialog.findViewById(R.id.tvDescription1); //Sets first description
		tvDescription2 = (TextView) restoreDialog.findViewById(R.id.tvDescription2); //Sets second description
		tvDescription3 = (TextView) restoreDialog.findViewById(R.id.tvDescription3); //Sets third description
		tvTitle.setText("DROPBOX RESTORE"); //Text changed for this dialog
		tvDescription1.setText("This will restore your completed workouts, achievements and custom workouts to what they were when you last made a Dropbox backup."); //Tells users what data will be restored
		tvDescription2.setText("All progress made since your previous Dropbox backup will be lost."); //Warns that newer progress will be lost
		tvDescription3.setText("Are you sure you want to restore your backup?"); //Confirm message
		
		bYes = (Button) restoreDialog.findViewById(R.id.bYes); //Yes button
		bYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{				
				restoreDialog.dismiss();
				restoreFromDropbox();
			}
		});
		
		bNo = (Button) restoreDialog.findViewById(R.id.bNo); //No button
		bNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				restoreDialog.dismiss();
			}
		});
	}
	
	/**
	 * Looks up the stored access token. With no token, it starts Dropbox OAuth, which leaves this
	 * screen; onResume finishes the job when the user returns. With a token, it attaches it to the
	 * session and opens the confirmation dialog that backupOrRestore asks for.
	 */
	private void loadAuth() 
	{
		SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_SECRET_NAME, null);
		
		if (key == null) 
		{
			// backupOrRestore is left set in this branch, because onResume needs it after
			// authentication.
			mDBApi.getSession().startOAuth2Authentication(Options.this);
		}
		else
		{
			mDBApi.getSession().setOAuth2AccessToken(key);
			
			if(backupOrRestore == 1)
			{
				backupDropboxDialog();
			}
			else if(backupOrRestore == 2)
			{
				restoreDropboxDialog();
			}
			
			// Cleared only in the token branch, so a repeated onResume does not reopen the dialog.
			backupOrRestore = 0;
		}
	}
	
	/**
	 * Builds the same path that exportDB writes when dropboxUsed is true, then hands that file and
	 * the Dropbox API to UploadDatabase and starts it.
	 */
	private void backupToDropbox()
	{
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/Rapid Fitness" + "/" + appName + " Dropbox Backup"); //Reference to backup file
		
		UploadDatabase upload = new UploadDatabase(Options.this, mDBApi,
				"",
				file); //Calls UploadDatabase class
		upload.execute();
	}
	
	/**
	 * Sets dropboxUsed so that importDB, if it runs while the flag is still true, reads the "
	 * Dropbox Backup" file. It then hands the target file and the Dropbox API to DownloadDatabase
	 * and starts it.
	 */
	private void restoreFromDropbox()
	{
		dropboxUsed = true; //so that database is named appropriately
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/Rapid Fitness" + "/" + appName + " Dropbox Backup");
		file.getParentFile().mkdirs(); //the download is written into the backup folder, which a new phone lacks
		DownloadDatabase download = new DownloadDatabase(Options.this, mDBApi,
				"",
				file); //Calls DownloadDatabase class
		download.execute();
	}
	
	/**
	 * One-time move of a backup made at the external storage root into the "Rapid Fitness" folder.
	 * The flag "backupCheck" in the default preferences is set whether or not the copy worked, so
	 * a failed move is never retried. Only the toast tells the user to back up again.
	 */
	private void checkForBackup()
	{		
		SharedPreferences checkOnce = PreferenceManager.getDefaultSharedPreferences(this); //Run once
		if(checkOnce.getBoolean("backupCheck", false) == false)
		{
			// Both paths use the phone backup name " Backup", never the Dropbox one.
			File oldBackup = new File(Environment.getExternalStorageDirectory() + "/" + appName + " Backup"); //Old backup file
			File newBackup = new File(Environment.getExternalStorageDirectory() + "/Rapid Fitness/" + appName + " Backup"); //New backup file
			
			if (oldBackup.exists()) 
	        {
				try
				{
					newBackup.getParentFile().mkdirs(); //the new folder doesn't exist yet
					copy(oldBackup, newBackup);
				}
				catch(IOException e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Backup location has changed, please perform another backup!", Toast.LENGTH_LONG).show();
				}
	        }
			
			checkOnce.edit().putBoolean("backupCheck", true).commit();
		}
	}
	
	/**
	 * Streams src into dst through a 1024-byte buffer, truncating any existing dst. For example, a
	 * 2500-byte file is copied in reads of 1024, 1024 and 452 bytes, and the next read returns -1,
	 * which ends the loop.
	 */
	public void copy(File src, File dst) throws IOException 
	{
		InputStream in = new FileInputStream(src); //Input stream from old directory
		OutputStream out = new FileOutputStream(dst); //Output stream to new directory

		try
		{
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			
			int len;
			// read blocks until it gets at least one byte or reaches the end, so with this
			// non-empty buffer the loop only ends at end of file.
			while ((len = in.read(buf)) > 0) 
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			//Close streams
			in.close();
			out.close();
		}
	}
	
	/**
	 * Dispatches on the row position alone. Positions 0, 3 and 7 are separator headers and, like
	 * any unknown position, fall through to default and do nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		parent.getItemAtPosition(position);
		
		switch(position)
		{
			case 1:
				Intent notifications = new Intent (this, Notifications.class); //Goes to Notifications Screen
				startActivity(notifications);
				break;
			
			// findViewById searches the whole activity layout, so it finds the ToggleButton inside
			// the sound row of the list. The value flips 1 to 0 or 0 to 1 and is then re-read into
			// soundCheck. A stored value that is neither 0 nor 1 is left unchanged.
			case 2: bSound = (ToggleButton)findViewById(R.id.bSound);
				if(soundCheck == 1)
				{
					Sound.edit().putInt("sound", 0).commit();
					bSound.setBackgroundResource(R.drawable.sound_off_button);
				}
				else if(soundCheck == 0)
				{
					Sound.edit().putInt("sound", 1).commit();
					bSound.setBackgroundResource(R.drawable.sound_on_button);
				}
					soundCheck = Sound.getInt("sound", 1);
				break;
				
			case 4: backupChoiceDialog();
				break;
				
			case 5: restoreChoiceDialog();
				break;
			
			case 6: resetDataDialog();
				break;
			
			case 8:
			// The market: scheme opens the Play Store app's page for this package. If no app
			// handles it, ActivityNotFoundException triggers the web fallback.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	
			try 
			{
				startActivity(goToMarket); //Opens rating page on Google Play
			}
			catch (ActivityNotFoundException e) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			
				break;
				
			case 9:
			//Implicit intent for sending developer feedback
			Intent feedback = new Intent(Intent.ACTION_SEND); //Opens email activity
			// Setting the type to message/rfc822 narrows the chooser to mail apps. If none is
			// installed, the chooser start throws and the toast below is shown instead.
			feedback.setType("message/rfc822"); //Requests only email apps
			feedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@samplestudio.example"}); //Enters developer email
			feedback.putExtra(Intent.EXTRA_SUBJECT, "Rapid Fitness - Leg Workout Feedback"); //Gives subject of email to developer
			feedback.putExtra(Intent.EXTRA_TEXT, "Dear Sample Studio, \r\n \r\n"); //Greets developer
			try 
			{
		    		startActivity(Intent.createChooser(feedback, "Send mail..."));
			} 
			catch (ActivityNotFoundException ex) 
			{
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show(); //Shows error message when there are no email clients
			}
				break;
			case 10:
				try 
					{
						// Same pattern as the rating row: it tries the Play Store app search
						// first, then falls back to the web listing if no app can handle it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Sample Studio%22")));
					} 
				catch (ActivityNotFoundException anfe) 
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
					}
				break;
				
			case 11: 
				// Link to the app on the Play Store
				Uri storeLink = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
				String shareBody;
				
				//Create intent and set its type
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				
				// The share text ends with the Play Store web link built from this app's package
				// name, so it works on devices without the store app.
				shareBody = "I have been using the Android application " + appName + " and thought you might like it too! Get it for free here: " + storeLink;
			    
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Rapid Fitness - Leg Workout");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			    startActivity(Intent.createChooser(sharingIntent, "Share via"));
			    break;
			    
			case 12: 
				// Opens a web page through any app that handles ACTION_VIEW for this https link.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example/privacy-policy"));
			    startActivity(browserIntent);
			    break;
			    
			default: break;
		}
	}
	
	/**
	 * Besides resuming the ad, this is where a Dropbox OAuth flow started in loadAuth is
	 * completed: the token is saved to the "prefs" file, and the pending backup or restore is
	 * carried on.
	 */
	protected void onResume() 
	{
		//AD VIEW
		if (adView != null)
		{
			adView.resume();
		}
		
		// The ad is resumed before super.onResume, mirroring onPause, which pauses it before
		// super.onPause.
		super.onResume();
		
		AndroidAuthSession session = mDBApi.getSession();
		
		// Completes a Dropbox authentication started in loadAuth()
		boolean authenticationSuccessful = session.authenticationSuccessful();
		
		try 
		{
			if (authenticationSuccessful) 
			{
			   	session.finishAuthentication();
			   	//Stores the access token
			   	String accessToken = session.getOAuth2AccessToken();
				
				if (accessToken != null)
				{
				    SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit = prefs.edit();
				    edit.putString(ACCESS_SECRET_NAME, accessToken);
				    edit.commit();
				}
				
				// A pending backup reopens its confirmation dialog, while a pending restore skips
				// confirmation and starts the download straight away.
				if(backupOrRestore == 1)
				{
					backupDropboxDialog();
				}
				else if(backupOrRestore == 2)
				{
					restoreFromDropbox();
				}
				
				backupOrRestore = 0;
			}
		}
		catch (IllegalStateException e) 
		{
			// An IllegalStateException from finishing authentication is only logged. Because
			// backupOrRestore is not cleared here, the pending operation stays recorded.
			Log.i("DbAuthLog", "Error authenticating", e);
		}
	}
		
	/**
	 * Builds each list row from the position: separator headers at 0, 3 and 7, a row with the
	 * sound toggle at 2, and an icon-and-title row everywhere else. convertView is never reused,
	 * so every call inflates a new row.
	 */
	class MyAdapter extends ArrayAdapter<String>
	{
		Context context;
		String[] titleArray;
		int[] imageArray;
		
		MyAdapter(Context c, String[] titles, int[] images)
		{
			// Passing titles to the superclass makes the row count equal the titles array length.
			// The images array must therefore have at least that many entries.
			super(c,R.layout.options_row, R.id.tvMainHeading, titles);
			this.context = c;
			this.titleArray = titles;
			this.imageArray = images;
		}
			
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = null;
			
			if(position == 0)
			{
				row = inflater.inflate(R.layout.seperator_row, parent, false);
				TextView tvSeperator = (TextView) row.findViewById(R.id.tvSeperator);
				tvSeperator.setText("GENERAL");
			}
			else if(position==2)
			{
				row = inflater.inflate(R.layout.options_row_sound, parent, false);
				// Assigns the activity's bSound field, so importDB and onItemClick can update this
				// toggle's background later.
				bSound = (ToggleButton)row.findViewById(R.id.bSound);
				ivOptions = (ImageView) row.findViewById(R.id.ivOptions);
				ivOptions.setImageResource(imageArray[position]);
				TextView myTitle = (TextView) row.findViewById(R.id.tvMainHeading);
				myTitle.setText(titleArray[position]);
				
				if(soundCheck == 1)
				{
					bSound.setBackgroundResource(R.drawable.sound_on_button);
				}
				else if(soundCheck == 0)
				{
					bSound.setBackgroundResource(R.drawable.sound_off_button);
				}
			}
			else if(position == 3)
			{
				row = inflater.inflate(R.layout.seperator_row, parent, false);
				TextView tvSeperator = (TextView) row.findViewById(R.id.tvSeperator);
				tvSeperator.setText("DATA");
			}
			else if(position == 7)
			{
				row = inflater.inflate(R.layout.seperator_row, parent, false);
				TextView tvSeperator = (TextView) row.findViewById(R.id.tvSeperator);
				tvSeperator.setText("OTHER");
			}
			else
			{
				row = inflater.inflate(R.layout.options_row, parent, false);
				ivOptions = (ImageView) row.findViewById(R.id.ivOptions);
				ivOptions.setImageResource(imageArray[position]);
				TextView myTitle = (TextView) row.findViewById(R.id.tvMainHeading);
				myTitle.setText(titleArray[position]);
			}
			
			return row;	
		}
	}
	
	/**
	 * Pauses the ad before the activity itself pauses.
	 */
	@Override
	protected void onPause()
	{
		//AD VIEW
		if (adView != null)
		{
			adView.pause();
		}
		
		super.onPause();
	}
	
	/**
	 * Destroys the ad and closes the database opened in openDB; no method on this screen may use
	 * myDb after this.
	 */
	@Override
	protected void onDestroy()
	{
		//AD VIEW
		if (adView != null)
		{
			adView.destroy();
		}
		
		closeDB();
		super.onDestroy();
	}
}
