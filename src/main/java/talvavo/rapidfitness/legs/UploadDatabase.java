/*
 * Runs a single upload off the main thread while a dialog stays on screen, then reports the result
 * as a toast. The constructor shows the dialog and records the file and its length. doInBackground
 * streams the file to Dropbox, and on failure turns each kind of Dropbox or I/O error into a
 * message. onProgressUpdate and onPostExecute update and then dismiss the dialog on the UI thread.
 * The object must be built on the UI thread because its constructor shows a dialog.
 */
package talvavo.rapidfitness.legs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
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
import java.io.IOException;

/**
 * Uploads the database backup that Options wrote to external storage into Dropbox, overwriting
 * the copy there, and tells the user how it went. Progress values are byte counts.
 */
public class UploadDatabase extends AsyncTask<Void, Long, Boolean> {

	private DropboxAPI<?> mApi;
	private String mPath;
	private File mFile;
	private long mFileLen;
	private String mErrorMsg;
	private Context mContext;
	/**
	 * Built on the caller's context, since a dialog needs a window; the toast uses only mContext.
	 */
	private final ProgressDialog mDialog;

	public UploadDatabase(Context context, DropboxAPI<?> api, String dropboxPath, File file) {
		// We set the context this way so we don't accidentally leak activities
		mContext = context.getApplicationContext();

		// Length taken once here and used as the denominator of every percentage in
		// onProgressUpdate.
		mFileLen = file.length();
		mApi = api;
		mPath = dropboxPath;
		mFile = file;

		mDialog = new ProgressDialog(context);
		mDialog.setMax(100);
		mDialog.setMessage("Uploading " + file.getName());
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setProgress(0);
		mDialog.show();

		// Looked up only after show(), because the dialog creates its content views when it is
		// first shown.
		TextView messageView = (TextView) mDialog.findViewById(android.R.id.message);
		messageView.setTextColor(Color.parseColor("#AB3334"));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setGravity(Gravity.CENTER);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			FileInputStream fis = new FileInputStream(mFile);
			// mPath is joined straight to the file name, so it must end with a separator: "/" plus
			// "backup.db" gives "/backup.db".
			String path = mPath + mFile.getName();
			// Replaces any file already at that Dropbox path; the listener reports bytes sent
			// about every 500 ms.
			mApi.putFileOverwrite(path, fis, mFile.length(), new ProgressListener() {
				@Override
				public long progressInterval() {
					// Update the progress bar every half-second or so
					return 500;
				}

				@Override
				public void onProgress(long bytes, long total) {
					publishProgress(bytes);
				}
			});
			fis.close();
			return true;
		} catch (DropboxUnlinkedException e) {
			// This session wasn't authenticated properly or user unlinked
			mErrorMsg = "This app wasn't authenticated properly.";
		} catch (DropboxFileSizeException e) {
			mErrorMsg = "This file is too big to upload";
		} catch (DropboxPartialFileException e) {
			mErrorMsg = "Upload canceled";
		} catch (DropboxServerException e) {
			// This gets the Dropbox error message, or the raw server error without one
			mErrorMsg = e.body.userError;
			// Uses the message meant for users, falling back to the raw server error when the body
			// has none.
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}
		} catch (DropboxIOException e) {
			mErrorMsg = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			mErrorMsg = "Dropbox error.  Try again.";
		} catch (DropboxException e) {
			mErrorMsg = "Unknown error.  Try again.";
		} catch (IOException e) {
			mErrorMsg = "Backup failed";
		}
		// Reached only through a catch, each of which has set mErrorMsg, so onPostExecute always
		// has a message to show.
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds bytes to the nearest percent: 1500 of 4000 bytes gives 37.5 + 0.5, cast to 38.
		int percent = (int) (100.0 * progress[0] / mFileLen + 0.5);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if (result) {
			showToast("Backup successfully uploaded to Dropbox!");
		} else {
			showToast(mErrorMsg);
		}
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		toast.show();
	}
}
