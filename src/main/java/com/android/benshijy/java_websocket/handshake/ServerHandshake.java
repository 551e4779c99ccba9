/*
 * Handshake data that also reports an HTTP status code and message.
 */
package com.android.benshijy.java_websocket.handshake;

public interface ServerHandshake extends Handshakedata {

	short getHttpStatus();

	String getHttpStatusMessage();

}
