/*
 * Stand-in for the Dropbox client's session. Sign-in is not rebuilt: startOAuth2Authentication
 * opens AuthActivity, which accepts at once, and the session then holds a local token.
 */
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {

	private final AppKeyPair appKeyPair;
	private String accessToken;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public void startOAuth2Authentication(Context context) {
		AuthActivity.result = null;
		Intent intent = new Intent(context, AuthActivity.class);
		intent.putExtra(AuthActivity.EXTRA_KEY, appKeyPair.key);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public boolean authenticationSuccessful() {
		return AuthActivity.result != null;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (AuthActivity.result == null) {
			throw new IllegalStateException("No authentication to finish");
		}
		accessToken = AuthActivity.result;
		AuthActivity.result = null;
	}

	public String getOAuth2AccessToken() {
		return accessToken;
	}

	public void setOAuth2AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isLinked() {
		return accessToken != null;
	}
}
