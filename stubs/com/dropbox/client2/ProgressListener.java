/* Stand-in for the Dropbox client's progress callback; see DropboxAPI. */
package com.dropbox.client2;

public abstract class ProgressListener {

	/** How often, in ms, the caller wants onProgress. */
	public long progressInterval() {
		return 500;
	}

	public abstract void onProgress(long bytes, long total);
}
