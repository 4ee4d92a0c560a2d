/*
 * Restores the app's state from a Dropbox backup. A background task downloads the remote file into
 * a local file and reports progress to a dialog. Back on the UI thread, a copy of the backup file
 * is written over the app's SQLite database. The single row of the backup table is then read back,
 * and each column is written into its own SharedPreferences file. Success or failure is reported
 * with a toast.
 */
package talvavo.rapidfitness.legs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * The task takes no input, publishes byte counts as progress, and yields true only when the
 * download finished without a caught exception. The constructor shows the dialog, so the task must
 * be created on the UI thread.
 */
public class DownloadDatabase extends AsyncTask<Void, Long, Boolean> {

	/**
	 * Dropbox session used for the download; set once by the constructor.
	 */
	private DropboxAPI<?> mApi;
	private String mPath;
	/**
	 * Local destination of the download; its length is also the total used for the progress
	 * percentage.
	 */
	private File mFile;
	/**
	 * Length of the local file when the task was built, not the remote size. A file from an
	 * earlier download of the same backup gives a good estimate.
	 */
	private long mFileLen;
	/**
	 * Set by the catch that handled a failed download, and shown by onPostExecute when the result
	 * is false.
	 */
	private String mErrorMsg;
	private DropboxAPI.DropboxFileInfo mRequest;
    private Context mContext;
    private final ProgressDialog mDialog;
    /**
     * File name of the backup inside the external "Rapid Fitness" folder; assigned in importDB
     * from appName.
     */
    String backupDBPath;	
	DBAdapter myDb;
	/**
	 * The last toast built by importDB, kept so that a later import can cancel it before showing a
	 * new one.
	 */
	private Toast toast = null;
	
	/**
	 * Each string is both the name of a SharedPreferences file and the key of the one value stored
	 * in it. Some strings differ from their field names, for example notificationSound is
	 * "soundchosen" and notificationSoundName is "soundname".
	 */
	public static String beginnerWorkouts = "beginnerWorkouts", intermediateWorkouts = "intermediateWorkouts", 
			advancedWorkouts = "advancedWorkouts", extremeWorkouts = "extremeWorkouts", customWorkouts = "customWorkouts", 
			dailyCircuitsAchievement = "dailyCircuitsAchievement", weeklyTrainingAchievement = "weeklyTrainingAchievement", 
			consecutiveDayAchievement = "consecutiveDayAchievement", day = "day", dailyCircuits = "dailyCircuits", 
			weekDay = "weekDay", weeklyTraining = "weeklyTraining", updateWeekDay = "updateWeekDay", 
			consecutiveDay = "consecutiveDay", consecutive = "consecutive", NotificationState = "notificationState", 
			VibrationState = "vibrationState", SoundState = "soundState", notificationHour = "notificationHour", 
			notificationMinute = "notificationMinute", notificationSound = "soundchosen", 
			notificationSoundName = "soundname", noneSelected = "noneSelected", notificationInterval = "notificationInterval",
			beginnerAchiShown = "beginnerAchi", intermediateAchiShown = "intermediateAchi", advancedAchiShown = "advancedAchi",
			customAchiShown = "customAchi", dailyAchiShown = "dailyAchi", weeklyAchiShown = "weeklyAchi", 
			consecutiveAchiShown = "consecutiveAchi", extremeAchiShown = "extremeAchi", masterAchiShown = "masterAchi",
			sound = "sound";
	/**
	 * One SharedPreferences object per stored value; all of them are opened in the constructor and
	 * written in importDB.
	 */
	SharedPreferences BeginnerWorkouts, IntermediateWorkouts, AdvancedWorkouts, ExtremeWorkouts, CustomWorkouts, Sound;
	int soundCheck;   					 
	SharedPreferences CurrentDay, DailyCircuits, WeekDay, WeeklyTraining, UpdateWeekDay, ConsecutiveDay, ConsecutiveDayCount, DailyCircuitsAchievement, WeeklyTrainingAchievement, ConsecutiveDayAchievement,
	BeginnerAchiShown, IntermediateAchiShown, AdvancedAchiShown, CustomAchiShown, DailyAchiShown, WeeklyAchiShown, ConsecutiveAchiShown, ExtremeAchiShown, MasterAchiShown;
	SharedPreferences NotificationsCheck, VibrationCheck, SoundCheck, HourPref, MinutePref, NotificationSound, SoundName, noneSelectedPref, notificationIntervalPref;
	int HourPicked, MinutePicked;
	String NotificationSoundString, NotificationSoundName;
	String appName;
	
    /**
     * dropboxPath is joined to the local file's name to build the remote path, so it must end with
     * a separator, for example "/" plus "MyBackup" gives "/MyBackup".
     */
    public DownloadDatabase(Context context, DropboxAPI<?> api, String dropboxPath, File file) {
        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();

        mFileLen = file.length();
        mApi = api;
        mPath = dropboxPath;
        mFile = file;

        // The dialog is built with the caller's context, not mContext, because a dialog needs a
        // window that an application context does not have.
        mDialog = new ProgressDialog(context);
        mDialog.setMax(100);
        mDialog.setMessage("Downloading " + file.getName());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setProgress(0);
        mDialog.show();
        
		// The message view only exists after show() has built the dialog's layout, so this styling
		// must stay after show().
		TextView messageView = (TextView) mDialog.findViewById(android.R.id.message);
		messageView.setTextColor(Color.parseColor("#AB3334"));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    	messageView.setGravity(Gravity.CENTER);        
                
        BeginnerWorkouts = context.getSharedPreferences(beginnerWorkouts, Context.MODE_PRIVATE);
        IntermediateWorkouts = context.getSharedPreferences(intermediateWorkouts, Context.MODE_PRIVATE);
        AdvancedWorkouts = context.getSharedPreferences(advancedWorkouts, Context.MODE_PRIVATE);
        ExtremeWorkouts = context.getSharedPreferences(extremeWorkouts, Context.MODE_PRIVATE);
        CustomWorkouts = context.getSharedPreferences(customWorkouts, Context.MODE_PRIVATE);
        
        Sound = context.getSharedPreferences(sound, Context.MODE_PRIVATE);
        // The literal "sound" matches the static key, and 1 is the default when no value was
        // stored yet.
        soundCheck = Sound.getInt("sound", 1);
    	CurrentDay = context.getSharedPreferences(day, Context.MODE_PRIVATE);
		DailyCircuits = context.getSharedPreferences(dailyCircuits, Context.MODE_PRIVATE);
		WeekDay = context.getSharedPreferences(weekDay, Context.MODE_PRIVATE);
		WeeklyTraining = context.getSharedPreferences(weeklyTraining, Context.MODE_PRIVATE);
		UpdateWeekDay = context.getSharedPreferences(updateWeekDay, Context.MODE_PRIVATE);
		ConsecutiveDay = context.getSharedPreferences(consecutiveDay, Context.MODE_PRIVATE);
		ConsecutiveDayCount = context.getSharedPreferences(consecutive, Context.MODE_PRIVATE);
		DailyCircuitsAchievement = context.getSharedPreferences(dailyCircuitsAchievement, Context.MODE_PRIVATE);
		WeeklyTrainingAchievement = context.getSharedPreferences(weeklyTrainingAchievement, Context.MODE_PRIVATE);
		ConsecutiveDayAchievement = context.getSharedPreferences(consecutiveDayAchievement, Context.MODE_PRIVATE);		
		BeginnerAchiShown = context.getSharedPreferences(beginnerAchiShown, Context.MODE_PRIVATE);
		IntermediateAchiShown = context.getSharedPreferences(intermediateAchiShown, Context.MODE_PRIVATE);
		AdvancedAchiShown = context.getSharedPreferences(advancedAchiShown, Context.MODE_PRIVATE);
		CustomAchiShown = context.getSharedPreferences(customAchiShown, Context.MODE_PRIVATE);
		DailyAchiShown = context.getSharedPreferences(dailyAchiShown, Context.MODE_PRIVATE);
		WeeklyAchiShown = context.getSharedPreferences(weeklyAchiShown, Context.MODE_PRIVATE);
		ConsecutiveAchiShown = context.getSharedPreferences(consecutiveAchiShown, Context.MODE_PRIVATE);
		ExtremeAchiShown = context.getSharedPreferences(extremeAchiShown, Context.MODE_PRIVATE);
		MasterAchiShown = context.getSharedPreferences(masterAchiShown, Context.MODE_PRIVATE);		
		NotificationsCheck = context.getSharedPreferences(NotificationState, Context.MODE_PRIVATE);
		VibrationCheck = context.getSharedPreferences(VibrationState, Context.MODE_PRIVATE);
		SoundCheck = context.getSharedPreferences(SoundState, Context.MODE_PRIVATE);
		HourPref = context.getSharedPreferences(notificationHour, Context.MODE_PRIVATE);
		MinutePref = context.getSharedPreferences(notificationMinute, Context.MODE_PRIVATE);
		NotificationSound = context.getSharedPreferences(notificationSound, Context.MODE_PRIVATE);
		SoundName = context.getSharedPreferences(notificationSoundName, Context.MODE_PRIVATE);
		noneSelectedPref = context.getSharedPreferences(noneSelected, Context.MODE_PRIVATE);
		notificationIntervalPref = context.getSharedPreferences(notificationInterval, Context.MODE_PRIVATE);
		// Defaults apply only before any value is saved: 17 and 30 give a notification time of
		// 17:30, and both sound strings fall back to "Default".
		HourPicked = HourPref.getInt("notificationHour", 17);
		MinutePicked = MinutePref.getInt("notificationMinute", 30);
		NotificationSoundString = NotificationSound.getString("soundchosen", "Default");
		NotificationSoundName = SoundName.getString("soundname", "Default");
		
		// Read through mContext so the name stays available after the calling activity is gone;
		// importDB uses it to name the backup file.
		appName = mContext.getResources().getString(R.string.app_name);
    }

	/**
	 * A new adapter is built on every call, so each openDB must be paired with closeDB.
	 */
	private void openDB() {
		myDb = new DBAdapter(mContext);
		myDb.open();
	}
	//close data base
	private void closeDB() {
		// Needs a previous openDB call; otherwise myDb is still null.
		myDb.close();
	}	
    /**
     * Runs on a worker thread. Only publishProgress and the fields read in onPostExecute link it
     * to the UI.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        FileOutputStream fos = null;
        try {
            // The local file is opened for overwrite before the request, so it is emptied even if
            // the download then fails. The stream is closed below, before the file is imported.
            fos = new FileOutputStream(mFile);
            // For example, mPath "/" and a local file named "MyBackup" request "/MyBackup" from
            // Dropbox.
            String path = mPath + mFile.getName();
            // The file's bytes are written straight into fos as they arrive. A null revision is
            // passed, and the returned file info is kept in mRequest.
            mRequest = mApi.getFile(path, null, fos, new ProgressListener() {
                @Override
                public long progressInterval() {
                    // Update the progress bar every half-second or so
                    return 500;
                }

                @Override
                public void onProgress(long progress, long total) {
                    // Forwards the byte count to onProgressUpdate on the UI thread; the total
                    // reported by Dropbox is not used.
                    publishProgress(progress);
                }
            });

            // The finally block still runs before this value is returned, so the stream is closed
            // before onPostExecute starts the import.
            return true;
        } catch (DropboxUnlinkedException e) {
            // This session wasn't authenticated properly or user unlinked
            mErrorMsg = "This app wasn't authenticated properly.";
        } catch (DropboxFileSizeException e) {
            // File size too big for the API
            mErrorMsg = "This file is too big to upload";
        } catch (DropboxPartialFileException e) {
            // The Dropbox exceptions are caught from most to least specific; Java rejects a catch
            // of a subclass placed after its superclass.
            mErrorMsg = "Upload canceled";
        } catch (DropboxServerException e) {
            // Server-side exception.  These are examples of what could happen,
            // but we don't do anything special with them here.
            if (e.error == DropboxServerException._401_UNAUTHORIZED) {
                // Unauthorized
            } else if (e.error == DropboxServerException._403_FORBIDDEN) {
                // Not allowed to access this
            } else if (e.error == DropboxServerException._404_NOT_FOUND) {
                // path not found
            } else {
                // Something else
            }
            // This gets the Dropbox error message
            mErrorMsg = e.body.userError;
            // The user-facing message is preferred, and the technical error text is used only when
            // that is null.
            if (mErrorMsg == null) {
                mErrorMsg = e.body.error;
            }
        } catch (DropboxIOException e) {
            // Network failure
            mErrorMsg = "Network error.  Try again.";
        } catch (DropboxParseException e) {
            // Response could not be parsed
            mErrorMsg = "Dropbox error.  Try again.";
        } catch (DropboxException e) {
            // Unknown error
            mErrorMsg = "Unknown error.  Try again.";
        } catch (FileNotFoundException e) {
            // The local file could not be created
            mErrorMsg = "Restore failed";
        } finally {
            // fos stays null when the FileOutputStream constructor fails, so this check stops a
            // second exception in the cleanup.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after one of the catches above has set mErrorMsg.
        return false;
    }

    /**
     * Rounds to the nearest percent: 250 of 1000 bytes gives 25.0 + 0.5 = 25.5, cast to 25; 999 of
     * 1000 gives 100.4, cast to 100.
     */
    @Override
    protected void onProgressUpdate(Long... progress) {
        int percent = (int)(100.0*progress[0]/mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    /**
     * Runs on the UI thread once doInBackground returns. The dialog is dismissed first, so it
     * never stays up behind the result toast.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        mDialog.dismiss();
        if (result) {
            importDB();
        } else {
        	showToast(mErrorMsg);
        }
    }

    /**
     * Unlike the toasts in importDB, this one keeps the default style and is not stored in the
     * toast field.
     */
    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }
    /**
     * Can also be called directly, since it uses only fields set by the constructor. It reads the
     * backup from the external "Rapid Fitness" folder, not from mFile.
     */
    public void importDB()
    {
		// Stops an earlier result toast from this same object before a new one is built.
		if (toast != null) {
			toast.cancel();
		}    	
    	
    	try
        {
    	  // getExternalStorageDirectory plus the folder name; canWrite below is false when the
    	  // folder is missing or cannot be written.
    	  File sd = new File(Environment.getExternalStorageDirectory() + "/" + "Rapid Fitness");
          File data = Environment.getDataDirectory();
          
          if (sd.canWrite())
          {
             // java.io.File merges the doubled separators, so joined with the data directory this
             // gives the file "MyDb" under the package's databases folder.
             String currentDBPath = "//data//" + mContext.getPackageName() + "//databases//MyDb";
             backupDBPath = appName + " Dropbox Backup";	
             File currentDB = new File(data, currentDBPath);
             File backupDB = new File(sd, backupDBPath);

             // Copy the downloaded backup over the app's database
             FileChannel src = new FileInputStream(backupDB).getChannel();
             // FileOutputStream empties the database file first, and transferFrom then copies
             // src.size() bytes into it from position 0.
             FileChannel dst = new FileOutputStream(currentDB).getChannel();
             dst.transferFrom(src, 0, src.size());
             src.close();
             dst.close();
             // The database is opened only after the copy, so every read below sees the restored
             // file.
             openDB();
             
             Cursor cursor = myDb.getBackupRows();
             // When the backup table has no rows, no preference is changed, yet the success toast
             // below is still built.
             if (cursor.moveToFirst()) 
             {
            	// Cursor columns 1 to 34 map in fixed order onto the preferences below, and column
            	// 0 is never read. Any change to the backup table's column order must be mirrored
            	// in DBAdapter's COL_ positions.
            	BeginnerWorkouts.edit().putInt(beginnerWorkouts, cursor.getInt(DBAdapter.COL_BEGINNER_BACKUP)).commit();
            	// Each commit writes to disk synchronously before the next line runs.
            	IntermediateWorkouts.edit().putInt(intermediateWorkouts, cursor.getInt(DBAdapter.COL_INTERMEDIATE_BACKUP)).commit();
            	AdvancedWorkouts.edit().putInt(advancedWorkouts, cursor.getInt(DBAdapter.COL_ADVANCED_BACKUP)).commit();
            	ExtremeWorkouts.edit().putInt(extremeWorkouts, cursor.getInt(DBAdapter.COL_EXTREME_BACKUP)).commit();
            	CustomWorkouts.edit().putInt(customWorkouts, cursor.getInt(DBAdapter.COL_CUSTOM_BACKUP)).commit();
 	        	   
            	DailyCircuitsAchievement.edit().putInt(dailyCircuitsAchievement, cursor.getInt(DBAdapter.COL_DAILY_BACKUP)).commit();
            	WeeklyTrainingAchievement.edit().putInt(weeklyTrainingAchievement, cursor.getInt(DBAdapter.COL_WEEKLY_BACKUP)).commit();
            	ConsecutiveDayAchievement.edit().putInt(consecutiveDayAchievement, cursor.getInt(DBAdapter.COL_CONSECUTIVE_BACKUP)).commit();
            	// Day fields are restored as strings and counters as ints; each put type must
            	// match the type its preference is read with elsewhere.
            	CurrentDay.edit().putString(day, cursor.getString(DBAdapter.COL_DAY)).commit();
            	DailyCircuits.edit().putInt(dailyCircuits, cursor.getInt(DBAdapter.COL_DAILY_CIRCUITS)).commit();
            	WeekDay.edit().putString(weekDay, cursor.getString(DBAdapter.COL_WEEKDAY)).commit();
            	WeeklyTraining.edit().putInt(weeklyTraining, cursor.getInt(DBAdapter.COL_WEEKLY_TRAINING)).commit();
            	UpdateWeekDay.edit().putString(updateWeekDay, cursor.getString(DBAdapter.COL_UPDATE_WEEKDAY)).commit();
            	ConsecutiveDay.edit().putString(consecutiveDay, cursor.getString(DBAdapter.COL_CONSECUTIVE_DAY)).commit();
            	ConsecutiveDayCount.edit().putInt(consecutive, cursor.getInt(DBAdapter.COL_CONSECUTIVE)).commit();
            	NotificationsCheck.edit().putInt(NotificationState, cursor.getInt(DBAdapter.COL_NOTIFICATION_STATE)).commit();
            	VibrationCheck.edit().putInt(VibrationState, cursor.getInt(DBAdapter.COL_VIBRATION_STATE)).commit();
            	SoundCheck.edit().putInt(SoundState, cursor.getInt(DBAdapter.COL_SOUND_STATE)).commit();
            	HourPref.edit().putInt(notificationHour, cursor.getInt(DBAdapter.COL_NOTIFICATION_HOUR)).commit();
            	MinutePref.edit().putInt(notificationMinute, cursor.getInt(DBAdapter.COL_NOTIFICATION_MINUTE)).commit();
            	NotificationSound.edit().putString(notificationSound, cursor.getString(DBAdapter.COL_NOTIFICATION_SOUND)).commit();
            	SoundName.edit().putString(notificationSoundName, cursor.getString(DBAdapter.COL_NOTIFICATION_SOUND_NAME)).commit();
            	noneSelectedPref.edit().putInt(noneSelected, cursor.getInt(DBAdapter.COL_NONE_SELECTED)).commit();
            	notificationIntervalPref.edit().putInt(notificationInterval, cursor.getInt(DBAdapter.COL_NOTIFICATION_INTERVAL)).commit();
            	BeginnerAchiShown.edit().putInt(beginnerAchiShown, cursor.getInt(DBAdapter.COL_BEGINNER_ACHI_SHOWN)).commit();
            	IntermediateAchiShown.edit().putInt(intermediateAchiShown, cursor.getInt(DBAdapter.COL_INTERMEDIATE_ACHI_SHOWN)).commit();
            	AdvancedAchiShown.edit().putInt(advancedAchiShown, cursor.getInt(DBAdapter.COL_ADVANCED_ACHI_SHOWN)).commit();
            	CustomAchiShown.edit().putInt(customAchiShown, cursor.getInt(DBAdapter.COL_CUSTOM_ACHI_SHOWN)).commit();
            	DailyAchiShown.edit().putInt(dailyAchiShown, cursor.getInt(DBAdapter.COL_DAILY_ACHI_SHOWN)).commit();
            	WeeklyAchiShown.edit().putInt(weeklyAchiShown, cursor.getInt(DBAdapter.COL_WEEKLY_ACHI_SHOWN)).commit();
            	ConsecutiveAchiShown.edit().putInt(consecutiveAchiShown, cursor.getInt(DBAdapter.COL_CONSECUTIVE_ACHI_SHOWN)).commit();
            	ExtremeAchiShown.edit().putInt(extremeAchiShown, cursor.getInt(DBAdapter.COL_EXTREME_ACHI_SHOWN)).commit();
            	MasterAchiShown.edit().putInt(masterAchiShown, cursor.getInt(DBAdapter.COL_MASTER_ACHI_SHOWN)).commit();
            	Sound.edit().putInt(sound, cursor.getInt(DBAdapter.COL_SOUND)).commit();
            	
            	// Refreshes the cached value from the restored preference, with the same default
            	// of 1 as in the constructor.
            	soundCheck = Sound.getInt("sound", 1);
             }
             cursor.close();
             // The cursor is closed before the database, so it is never used on a closed
             // connection.
             closeDB();
             toast = Toast.makeText(mContext, "Backup successfully restored!", Toast.LENGTH_SHORT);
          }
          else
          {
             // A non-writable backup folder fails without touching the database or the
             // preferences.
             toast = Toast.makeText(mContext, "Restore failed", Toast.LENGTH_SHORT);
          }
        }
        catch (Exception e) 
        {
        	// Any exception in the copy or the import ends here, with the same message as a
        	// non-writable folder. A database that was already overwritten stays as it is.
        	toast = Toast.makeText(mContext, "Restore failed", Toast.LENGTH_SHORT);
        }
		
		// Every path above assigns toast, so it is not null here. The message view may be absent
		// from the toast layout, which the null check below handles.
		TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
    	
    	// Swaps the default toast background for the app's rounded drawable before the toast is
    	// shown.
    	toast.getView().setBackgroundResource(R.drawable.curved_toast);
    	if( toastText != null)
    	{
    		toastText.setTextColor(Color.WHITE);
    		toastText.setGravity(Gravity.CENTER);
    	}      	
        // Shows either the success toast or the "Restore failed" toast from the branches above.
        toast.show();
}
}
