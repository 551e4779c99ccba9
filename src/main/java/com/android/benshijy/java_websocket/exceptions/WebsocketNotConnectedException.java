/*
 * An unchecked exception that carries no message or cause.
 */
package com.android.benshijy.java_websocket.exceptions;

@SuppressWarnings("serial")
public class WebsocketNotConnectedException extends RuntimeException {

	public WebsocketNotConnectedException() {
		super();
	}

}
