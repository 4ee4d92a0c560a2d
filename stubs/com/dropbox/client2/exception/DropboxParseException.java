/* Stand-in for the Dropbox client's exceptions; see DropboxAPI. */
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {
}
