/*
 * Read access to a handshake's named fields, their iteration and its raw content bytes.
 */
package com.android.benshijy.java_websocket.handshake;

import java.util.Iterator;

public interface Handshakedata {

	boolean hasFieldValue( String name );

	String getFieldValue( String name );

	byte[] getContent();

	Iterator<String> iterateHttpFields();
}
