/* Stand-in for the Dropbox sign-in screen: it accepts at once and closes; see AndroidAuthSession. */
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {

	static final String EXTRA_KEY = "key";
	static String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = "local-" + getIntent().getStringExtra(EXTRA_KEY);
		finish();
	}
}
