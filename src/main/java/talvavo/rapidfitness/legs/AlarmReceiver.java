/*
 * Raises the leg-workout reminder each time the scheduled alarm broadcast arrives. It stays silent
 * when this app's own package owns the top task. It also stays silent when a "boot" flag in
 * SharedPreferences is set, and in both of those cases it clears the flag instead. Otherwise, and
 * only while no call is ringing or active, it optionally vibrates and plays a sound according to
 * integer preferences where 1 means enabled. It then posts a notification that opens Home. The
 * boot flag is set by AlarmReceiverBoot, so both receivers must agree on its file name and key.
 */
package talvavo.rapidfitness.legs;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver 
{
	
	//Name of the vibration option preference (set in Settings Activity)
	public static String VibrationState = "vibrationState";
	//Name of the sound option preference (set in Settings Activity)
	public static String SoundState = "soundState";
	//State of the chosen notification sound
	public static String notificationSound = "soundchosen";
	//State of the boot check
	public static String boot = "boot";
	//SharedPreferences for the notification sound
	SharedPreferences Sound;
	//SharedPreferences for the sound check
	SharedPreferences SoundCheck;
	//SharedPreferences for the vibration option
	SharedPreferences VibrationCheck;
	//String to contain the selected notification Sound
	String NotificationSoundString;
	//Uri to play the selection notification sound
	Uri NotificationSound;
	//Vibrator for the options
	Vibrator vibrator;
	//Create the notification manager
	NotificationManager mNM;
	
	//SharedPreferences for boot
	SharedPreferences bootCheckPref;
	//Boolean for boot
	Boolean bootCheck;
	
    /**
     * Every field used here is reassigned before it is read. Only what is stored in
     * SharedPreferences carries over from one broadcast to the next.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// Checks if Rapid Fitness is the top activity
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE); 
    	
    	// The list comes back most recent first, and only element 0 is examined below, so only the
    	// foreground task counts.
    	List< ActivityManager.RunningTaskInfo > services = activityManager.getRunningTasks(Integer.MAX_VALUE);  
    	boolean isActivityFound = false;  

    	// The isEmpty check keeps get(0) from failing on an empty list. The package comparison
    	// ignores case.
    	if (!services.isEmpty() && services.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()))  
    	{  
    	    isActivityFound = true;  
    	} 	 
    	
    	//End of active activity check
    	
    	//Check if the device has just been booted
    	bootCheckPref = context.getSharedPreferences(boot, Context.MODE_PRIVATE);
    	// Defaults to false when the flag was never written, so a fresh install notifies normally.
    	bootCheck = bootCheckPref.getBoolean("boot", false);
    	
    	//If the top activity isn't Rapid Fitness and the device hasn't been booted just now
    	if (isActivityFound == false && bootCheck == false)
    	{
	    	//Initialize the shared preference and fetch the integer value from it
	    	VibrationCheck = context.getSharedPreferences(VibrationState, Context.MODE_PRIVATE);
	    	// The default of 0 keeps vibration off until the settings screen has stored 1.
	    	int Vibration = VibrationCheck.getInt("vibrationState", 0);
	    	
	    	//Checks if the phone is ringing or in a call (as not to interfere with them)
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than ringing or off-hook lets the reminder proceed. During a call,
			// this receiver neither vibrates, sounds nor notifies, and it leaves the boot flag as
			// it is.
			if((telephonyManager.getCallState()!= TelephonyManager.CALL_STATE_RINGING) && (telephonyManager.getCallState()!=TelephonyManager.CALL_STATE_OFFHOOK))
			{
				
			    // If the Vibrate checkbox is enabled (i.e. preference value from above is 1, in Settings dialog (SharedPreferences)
			    if(Vibration == 1)
			    {
			    	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					
			    	// The values are millisecond durations that alternate off and on, starting
			    	// with off: wait 250, buzz 350, wait 250, buzz 350, for 1200 ms in total. The
			    	// -1 passed to vibrate plays the pattern once without repeating.
			    	long[] pattern = {250, 350, 250, 350};
			    	AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
					// Vibration happens only in vibrate or normal ringer mode. Silent mode falls
					// to default, so an enabled vibration option is still suppressed there.
					switch(am.getRingerMode())
					{
				        case AudioManager.RINGER_MODE_VIBRATE:
				    		vibrator.vibrate(pattern, -1);
				            break;

				        case AudioManager.RINGER_MODE_NORMAL:
					    	vibrator.vibrate(pattern, -1);
					        break;

				        default:
				            break;
					}    
			    }
				
			    // The sound option is checked independently of the vibration option and of the
			    // ringer-mode switch above.
			    SoundCheck = context.getSharedPreferences(SoundState, Context.MODE_PRIVATE);
				Sound = context.getSharedPreferences(notificationSound, Context.MODE_PRIVATE);
				
				//If the value from above is 1, in Settings dialog (SharedPreferences)
				int Soundcheck = SoundCheck.getInt("soundState", 0);
				if (Soundcheck == 1)
				{
					//Read the location string stored in the "Sound" shared preference from above
					NotificationSoundString = Sound.getString("soundchosen", null);
					if (NotificationSoundString != null)
					{
					NotificationSound = Uri.parse(NotificationSoundString);
					Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), NotificationSound);
					r.play();
					}
					else
					{
					Uri notification = Settings.System.DEFAULT_NOTIFICATION_URI;
					RingtoneManager.getRingtone(context, notification).play();
					}
				}
				
			 // Create a notification
			mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Request code 0 with no flags. Tapping the notification starts Home.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context,Home.class), 0);
			
			//Create a bitmap used for the large icon
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), (R.drawable.rf_icon_image));
				
			// Builds notification
			Notification.Builder notification = new Notification.Builder(context)
				.setContentTitle("RF - Leg Workout")
				.setContentText("It's time for your workout!")
				.setAutoCancel(true)
				.setLargeIcon(largeIcon)
				.setSmallIcon(R.drawable.notification_icon)
				.setTicker("RF - Leg Workout")
				.setContentIntent(contentIntent);
			
			// The fixed id 100 makes each new reminder replace the previous one rather than stack
			// beside it.
			mNM.notify(100, notification.getNotification());
			
			}
    	}
    	else
    	{
    		//Reset the boot boolean to false
    		bootCheckPref.edit().putBoolean(boot, false).commit();
    	}
    }
}
