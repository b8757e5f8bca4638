/*
 * Thrown when the update server's time cannot be had. It is an IOException, so a request signed
 * with the server time fails as a network failure would.
 */
package com.sec.android.fota.osp.time;

import java.io.IOException;

public class ServerTimeException extends IOException {

	private static final long serialVersionUID = 5139371052711632458L;

	public ServerTimeException(String message) {
		super(message);
	}

	public ServerTimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
