/*
 * Writable client handshake: header and content setters plus a resource descriptor setter.
 */
package com.android.benshijy.java_websocket.handshake;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {

	void setResourceDescriptor( String resourcedescriptor );
}
