/*
 * Registers the repeating reminder alarm that delivers to AlarmReceiver, using an hour, a minute
 * and a day interval read from SharedPreferences. onReceive first calls setupVariables to build
 * the PendingIntent and load every preference into fields. It then schedules only when the stored
 * notification state is 1. If the chosen time of day has already passed, the alarm manager fires
 * at once. For that case it sets the shared "boot" flag so AlarmReceiver swallows that immediate
 * alarm and clears the flag.
 */
package talvavo.rapidfitness.legs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AlarmReceiverBoot extends BroadcastReceiver
{
	
	Intent alarmIntent;
	AlarmManager am;
	/**
	 * Built from the same target, request code 0 and no flags each time. setRepeating therefore
	 * replaces any alarm already registered for this PendingIntent instead of adding a second one.
	 */
	PendingIntent mAlarmSender;
	
	//(SharedPreferences) Lets the alarm manager know whether to schedule alarms (1 = enabled)
	public static String NotificationState = "notificationState";
	//SharedPreferences for the notifications checkbox
	SharedPreferences NotificationsCheck;
	//Notification check integer
	int notificationsCheck;

	//Hour selected within the notifications dialog
	public static String notificationHour = "notificationHour";
	//Minute selected within the notifications dialog
	public static String notificationMinute = "notificationMinute";
	//Interval selected within the notifications dialog
	public static String notificationInterval = "notificationInterval";
	//SharedPreferences for the notifications hour
	SharedPreferences HourPref;
	//SharedPreferences for the notifications minute
	SharedPreferences MinutePref;
	//Integer for the hour picked
	int HourPicked;
	//Integer for the minute picked
	int MinutePicked;
	//SharedPreferences for the notification interval
	SharedPreferences notificationIntervalPref;
	//Integer to store the notification interval chosen
	int interval;
	
	//Name of the boot check preference
	public static String boot = "boot";
	//SharedPreferences for the boot check
	SharedPreferences bootCheckPref;
	
 @Override
    public void onReceive(Context context, Intent intent) {
	 
	 setupVariables(context);
	
		
	// Any stored value other than 1 leaves the alarm manager untouched.
	if (notificationsCheck == 1)
	{
    //Setting the time and interval of the repeating alarm
	Calendar calendar = Calendar.getInstance();
	// Keeps today's date and only moves the time of day; milliseconds are left at the current
	// value. With the defaults this gives today at 17:30:00.
	calendar.set(Calendar.HOUR_OF_DAY, HourPicked);
	calendar.set(Calendar.MINUTE, MinutePicked);
	calendar.set(Calendar.SECOND, 0);
	// INTERVAL_DAY is a long, so the product is computed in long arithmetic. An interval of 1
	// repeats every 24 hours, and 7 repeats every 604,800,000 ms.
	am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * interval), mAlarmSender);
	
	
	//If today's alarm time has already passed, mark the boot so the immediate alarm is skipped
	Calendar calendarCurrentTime = Calendar.getInstance();
	// Example: at 18:00 with 17:30 chosen, the trigger is in the past and fires immediately, so
	// the flag is set. At 09:00 nothing is written and the first alarm at 17:30 notifies normally.
	if (calendarCurrentTime.getTimeInMillis() > calendar.getTimeInMillis())
	{
		bootCheckPref.edit().putBoolean(boot, true).commit();
	}
	}
	
  }
 
 /**
  * Each preference file is named after the key it holds. The defaults are state 1, hour 17, minute
  * 30 and interval 1 day.
  */
 private void setupVariables(Context context)
 {
	 alarmIntent = new Intent(context, AlarmReceiver.class);
	 am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	 mAlarmSender = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
	 
	 NotificationsCheck = context.getSharedPreferences(NotificationState, Context.MODE_PRIVATE);
	 HourPref = context.getSharedPreferences(notificationHour, Context.MODE_PRIVATE);
	 MinutePref = context.getSharedPreferences(notificationMinute, Context.MODE_PRIVATE);
	 notificationIntervalPref = context.getSharedPreferences(notificationInterval,Context.MODE_PRIVATE);
	 bootCheckPref = context.getSharedPreferences(boot, Context.MODE_PRIVATE);
	 
	 //Variables that pull user's notification times
	 notificationsCheck = NotificationsCheck.getInt("notificationState", 1);
	 HourPicked = HourPref.getInt("notificationHour", 17);
	 MinutePicked = MinutePref.getInt("notificationMinute", 30);
	 interval = notificationIntervalPref.getInt("notificationInterval", 1);
 }
}
