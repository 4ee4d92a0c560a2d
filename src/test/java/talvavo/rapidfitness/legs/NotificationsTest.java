/*
 * Checks that saving the notification screen schedules a repeating alarm at the chosen time and
 * interval. It also checks that the alarm receiver posts the reminder, that saving with the box
 * cleared leaves no alarm, and that a boot broadcast reschedules from stored preferences alone.
 * The test calls the receivers directly, so broadcasts the screen sends are handed to
 * AlarmReceiverBoot by hand.
 */
package talvavo.rapidfitness.legs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this AlarmManager records scheduled alarms; peekNextScheduledAlarm reads the
	 * next without removing it.
	 */
	private final AlarmManager alarms = context.getSystemService(AlarmManager.class);

	/**
	 * Sets 8:15 and an interval of 2, saves, and delivers each sent broadcast to
	 * AlarmReceiverBoot. The list is then cleared so a second save in the same test doesn't
	 * deliver the first save's broadcasts again.
	 */
	private Notifications save(boolean on) {
		Notifications screen = Robolectric.buildActivity(Notifications.class).setup().get();
		((CheckBox) screen.findViewById(R.id.cbNotifications)).setChecked(on);
		TimePicker time = (TimePicker) screen.findViewById(R.id.timePicker);
		time.setCurrentHour(8);
		time.setCurrentMinute(15);
		((NumberPicker) screen.findViewById(R.id.npInterval)).setValue(2);
		screen.findViewById(R.id.bSave).performClick();
		// The broadcast to AlarmReceiverBoot, as the system delivers it
		for (Intent sent : shadowOf(context).getBroadcastIntents()) {
			new AlarmReceiverBoot().onReceive(context, sent);
		}
		shadowOf(context).clearBroadcastIntents();
		// Idling the main looper runs anything the save or the receiver posted.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void savedReminderIsScheduledFiredAndCancelled() {
		save(true);
		assertEquals(8, context.getSharedPreferences("notificationHour", 0).getInt("notificationHour", 0));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, at.get(Calendar.MINUTE));
		// An interval of 2 on the picker becomes two days in milliseconds.
		assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// The alarm firing posts the reminder, unless a boot just rescheduled a passed time
		context.getSharedPreferences("boot", 0).edit().putBoolean("boot", false).commit();
		new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
		NotificationManager notifications = context.getSystemService(NotificationManager.class);
		// Exactly one notification is posted, and it carries id 100.
		assertEquals(1, shadowOf(notifications).size());
		assertNotNull(shadowOf(notifications).getNotification(100));

		save(false);
		// Saving with the box cleared cancels the alarm.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void bootReschedulesFromTheStoredSettings() {
		// Only the hour is stored; the interval then comes out as one day.
		context.getSharedPreferences("notificationHour", 0).edit().putInt("notificationHour", 6).commit();
		new AlarmReceiverBoot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
	}
}
