/*
 * Handshake data that also exposes a resource descriptor string.
 */
package com.android.benshijy.java_websocket.handshake;

public interface ClientHandshake extends Handshakedata {

	String getResourceDescriptor();

}
