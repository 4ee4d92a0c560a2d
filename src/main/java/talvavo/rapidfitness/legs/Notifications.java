/*
 * Loads every reminder setting into the form, lets the user pick a notification sound through the
 * system ringtone picker, and writes everything back when Save is pressed. The two sound fields
 * carry the picker's answer from onActivityResult to save, and no preference changes until save
 * runs. Saving stores each value, then either reschedules by broadcasting to AlarmReceiverBoot or
 * cancels the pending alarm, and closes the screen.
 */
package talvavo.rapidfitness.legs;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * The daily reminder's settings. Each value lives in its own preferences file named after its
 * key, where AlarmReceiver, AlarmReceiverBoot and the backups read it. Saving with the reminder
 * on hands the schedule to AlarmReceiverBoot, as a boot does; saving it off cancels the alarm.
 */
public class Notifications extends ActionBarActivity implements View.OnClickListener {

	// The preference names, as Options backs them up
	static final String NotificationState = Options.NotificationState, VibrationState = Options.VibrationState,
			SoundState = Options.SoundState, notificationHour = Options.notificationHour,
			notificationMinute = Options.notificationMinute, notificationSound = Options.notificationSound,
			notificationSoundName = Options.notificationSoundName, noneSelected = Options.noneSelected,
			notificationInterval = Options.notificationInterval;
	/**
	 * Request code passed to startActivityForResult; onActivityResult ignores any result that
	 * carries another code.
	 */
	static final int PICK_SOUND = 1;

	CheckBox cbNotifications, cbVibration, cbSound;
	TimePicker timePicker;
	NumberPicker npInterval;
	Button bRingtone, bSave;
	/**
	 * soundChosen holds the picked sound's URI as a string, null for the default sound; soundName
	 * is only the title shown on the button and stored for display.
	 */
	String soundChosen, soundName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_layout);
		setupVariables();
	}

	/**
	 * Each value has a preferences file of its own that is named like its key, so every read and
	 * write passes the same string twice.
	 */
	private SharedPreferences pref(String name) {
		return getSharedPreferences(name, MODE_PRIVATE);
	}

	private void setupVariables() {
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AB3334")));

		cbNotifications = (CheckBox) findViewById(R.id.cbNotifications);
		cbVibration = (CheckBox) findViewById(R.id.cbVibration);
		cbSound = (CheckBox) findViewById(R.id.cbSound);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		npInterval = (NumberPicker) findViewById(R.id.npInterval);
		bRingtone = (Button) findViewById(R.id.bRingtone);
		bSave = (Button) findViewById(R.id.bSave);
		bRingtone.setOnClickListener(this);
		bSave.setOnClickListener(this);

		// The defaults are those the receivers and Options use
		cbNotifications.setChecked(pref(NotificationState).getInt(NotificationState, 1) == 1);
		cbVibration.setChecked(pref(VibrationState).getInt(VibrationState, 0) == 1);
		cbSound.setChecked(pref(SoundState).getInt(SoundState, 0) == 1);
		timePicker.setIs24HourView(true);
		// Forced to 24-hour view, so the picker gives hours 0 to 23, which save stores unchanged.
		timePicker.setCurrentHour(pref(notificationHour).getInt(notificationHour, 17));
		timePicker.setCurrentMinute(pref(notificationMinute).getInt(notificationMinute, 30));
		npInterval.setMinValue(1);
		npInterval.setMaxValue(7);
		npInterval.setValue(pref(notificationInterval).getInt(notificationInterval, 1));
		soundChosen = pref(notificationSound).getString(notificationSound, null);
		soundName = pref(notificationSoundName).getString(notificationSoundName, "Default");
		bRingtone.setText(getString(R.string.choose_sound, soundName));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRingtone:
			Intent picker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			picker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// Passing the current URI makes the picker open with the present sound already
			// selected; with no stored sound, nothing is preselected.
			if (soundChosen != null) {
				picker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(soundChosen));
			}
			startActivityForResult(picker, PICK_SOUND);
			break;
		case R.id.bSave:
			save();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns something other than RESULT_OK, so the earlier choice and its
		// button label stay as they were.
		if (requestCode == PICK_SOUND && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// No sound picked means the default notification sound, which AlarmReceiver plays
			// when soundchosen is absent
			if (uri == null) {
				soundChosen = null;
				soundName = "Default";
			} else {
				soundChosen = uri.toString();
				Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
				// When no Ringtone can be built for the URI, the button falls back to the URI's
				// last path segment as its label.
				soundName = ringtone != null ? ringtone.getTitle(this) : uri.getLastPathSegment();
			}
			bRingtone.setText(getString(R.string.choose_sound, soundName));
		}
	}

	private void save() {
		// Read before the writes because the same hour and minute also fill the confirmation
		// toast.
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		// commit writes synchronously, so every value is on disk before AlarmReceiverBoot is
		// broadcast below and reads them.
		pref(NotificationState).edit().putInt(NotificationState, cbNotifications.isChecked() ? 1 : 0).commit();
		pref(VibrationState).edit().putInt(VibrationState, cbVibration.isChecked() ? 1 : 0).commit();
		pref(SoundState).edit().putInt(SoundState, cbSound.isChecked() ? 1 : 0).commit();
		pref(notificationHour).edit().putInt(notificationHour, hour).commit();
		pref(notificationMinute).edit().putInt(notificationMinute, minute).commit();
		pref(notificationInterval).edit().putInt(notificationInterval, npInterval.getValue()).commit();
		if (soundChosen == null) {
			// The key is removed rather than given a null value, so readers find it absent and use
			// the default sound.
			pref(notificationSound).edit().remove(notificationSound).commit();
		} else {
			pref(notificationSound).edit().putString(notificationSound, soundChosen).commit();
		}
		pref(notificationSoundName).edit().putString(notificationSoundName, soundName).commit();
		// Stores 1 when the default sound is used and 0 when a sound was picked, kept in step with
		// notificationSound.
		pref(noneSelected).edit().putInt(noneSelected, soundChosen == null ? 1 : 0).commit();

		if (cbNotifications.isChecked()) {
			sendBroadcast(new Intent(this, AlarmReceiverBoot.class));
			Toast.makeText(this, getString(R.string.reminder_set, hour, minute), Toast.LENGTH_SHORT).show();
		} else {
			// The same PendingIntent as Home and AlarmReceiverBoot schedule, so this cancels it
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
			Toast.makeText(this, getString(R.string.reminder_off), Toast.LENGTH_SHORT).show();
		}
		// The screen closes after either branch, so each save is one round trip.
		finish();
	}
}
