/*
 * Stand-in for the rate-prompt library fr.nicolaspomepuy.discreetapprate, which no package
 * registry serves. It counts launches in its own preferences, and when they are due (or always,
 * in debug mode) it lays a small bar over the top or bottom of the activity with the text, a
 * "Rate" button that opens the store page, a "never" button (id "never" of the app) and a close
 * button, and tells the listener.
 */
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRate {

	public interface OnShowListener {
		void onRateAppShowing(AppRate appRate, View rootView);

		void onRateAppDismissed();

		void onRateAppClicked();
	}

	private static final String PREFS = "app_rate";
	private static final String LAUNCHES = "launches";
	private static final String SHOWN = "shown";
	private static final String NEVER = "never";

	private final Activity activity;
	private final SharedPreferences prefs;
	private int initialLaunchCount = 5;
	private String text = "";
	private RetryPolicy retryPolicy = RetryPolicy.EXPONENTIAL;
	private boolean debug;
	private AppRateTheme theme = AppRateTheme.DARK;
	private long installedSince;
	private boolean fromTop;
	private OnShowListener listener;
	private View bar;

	private AppRate(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(PREFS, 0);
	}

	public static AppRate with(Activity activity) {
		return new AppRate(activity);
	}

	public AppRate initialLaunchCount(int count) {
		initialLaunchCount = count;
		return this;
	}

	public AppRate text(String text) {
		this.text = text;
		return this;
	}

	public AppRate retryPolicy(RetryPolicy policy) {
		retryPolicy = policy;
		return this;
	}

	public AppRate debug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate theme(AppRateTheme theme) {
		this.theme = theme;
		return this;
	}

	/** Milliseconds the app must have been installed before the prompt may show. */
	public AppRate installedSince(long millis) {
		installedSince = millis;
		return this;
	}

	public AppRate fromTop(boolean fromTop) {
		this.fromTop = fromTop;
		return this;
	}

	public AppRate listener(OnShowListener listener) {
		this.listener = listener;
		return this;
	}

	public void neverShowAgain() {
		prefs.edit().putBoolean(NEVER, true).commit();
	}

	public void checkAndShow() {
		if (prefs.getBoolean(NEVER, false)) {
			return;
		}
		int launches = prefs.getInt(LAUNCHES, 0) + 1;
		prefs.edit().putInt(LAUNCHES, launches).commit();
		int shown = prefs.getInt(SHOWN, 0);
		int due = retryPolicy == RetryPolicy.EXPONENTIAL ? initialLaunchCount << shown : initialLaunchCount;
		if (debug || (launches >= due && installedLongEnough())) {
			prefs.edit().putInt(SHOWN, shown + 1).putInt(LAUNCHES, 0).commit();
			show();
		}
	}

	private boolean installedLongEnough() {
		try {
			long installed = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
			return System.currentTimeMillis() - installed >= installedSince;
		} catch (Exception e) {
			return true;
		}
	}

	private void show() {
		int foreground = theme == AppRateTheme.DARK ? Color.WHITE : Color.BLACK;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(theme == AppRateTheme.DARK ? Color.argb(230, 33, 33, 33) : Color.WHITE);
		TextView message = new TextView(activity);
		message.setText(text);
		message.setTextColor(foreground);
		layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button rate = button("Rate", foreground, layout);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStore();
				neverShowAgain();
				if (listener != null) {
					listener.onRateAppClicked();
				}
				hide();
			}
		});
		Button never = button("Never", foreground, layout);
		never.setId(activity.getResources().getIdentifier("never", "id", activity.getPackageName()));
		never.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				neverShowAgain();
				hide();
			}
		});
		button("X", foreground, layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		bar = layout;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, fromTop ? Gravity.TOP : Gravity.BOTTOM));
		if (listener != null) {
			listener.onRateAppShowing(this, bar);
		}
	}

	private Button button(String label, int color, LinearLayout parent) {
		Button button = new Button(activity);
		button.setText(label);
		button.setTextColor(color);
		button.setBackgroundColor(Color.TRANSPARENT);
		parent.addView(button);
		return button;
	}

	private void openStore() {
		String id = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
		}
	}

	public void hide() {
		if (bar != null && bar.getParent() != null) {
			((ViewGroup) bar.getParent()).removeView(bar);
			if (listener != null) {
				listener.onRateAppDismissed();
			}
		}
		bar = null;
	}
}
