/*
 * Stand-in for the Dropbox client (com.dropbox.client2), which no package registry serves.
 * The "Dropbox" here is a local folder: the system property dropbox.folder names it, and it
 * defaults to <java.io.tmpdir>/dropbox. Files really move in and out of it; a missing file
 * answers like the server's 404, and an unlinked session is refused.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {

	/** What getFile fetched. */
	public static class DropboxFileInfo {
		private final long fileSize;

		DropboxFileInfo(long fileSize) {
			this.fileSize = fileSize;
		}

		public long getFileSize() {
			return fileSize;
		}
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	static File folder() {
		return new File(System.getProperty("dropbox.folder",
				System.getProperty("java.io.tmpdir") + File.separator + "dropbox"));
	}

	public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener)
			throws DropboxException {
		File file = remote(path);
		if (!file.isFile()) {
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND,
					"Path '" + path + "' not found");
		}
		try (InputStream in = new FileInputStream(file)) {
			copy(in, os, file.length(), listener);
		} catch (IOException e) {
			throw new DropboxIOException(e);
		}
		return new DropboxFileInfo(file.length());
	}

	public void putFileOverwrite(String path, InputStream is, long length, ProgressListener listener)
			throws DropboxException {
		File file = remote(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			copy(is, out, length, listener);
		} catch (IOException e) {
			throw new DropboxIOException(e);
		}
	}

	private File remote(String path) throws DropboxUnlinkedException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		return new File(folder(), path);
	}

	private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
			done += read;
			if (listener != null) {
				listener.onProgress(done, total);
			}
		}
		out.flush();
	}
}
