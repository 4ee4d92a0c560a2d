/* Stand-in for the Dropbox client's exceptions; see DropboxAPI. */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

	public static final int _401_UNAUTHORIZED = 401;
	public static final int _403_FORBIDDEN = 403;
	public static final int _404_NOT_FOUND = 404;

	/** The server's answer: userError is meant for the user, error for the developer. */
	public static class Error {
		public String userError;
		public String error;
	}

	public final int error;
	public final Error body = new Error();

	public DropboxServerException(int error, String message) {
		super(message);
		this.error = error;
		body.error = message;
	}
}
