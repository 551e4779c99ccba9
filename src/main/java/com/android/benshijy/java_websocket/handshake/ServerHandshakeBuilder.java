/*
 * Writable server handshake, adding setters for the HTTP status code and message.
 */
package com.android.benshijy.java_websocket.handshake;

public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {

	void setHttpStatusMessage( String message );

	void setHttpStatus( short status );

}
