/*
 * Adds writing to handshake data: put a named field value and set content bytes.
 */
package com.android.benshijy.java_websocket.handshake;

public interface HandshakeBuilder extends Handshakedata {

	void put( String name, String value );

	void setContent( byte[] content );

}
