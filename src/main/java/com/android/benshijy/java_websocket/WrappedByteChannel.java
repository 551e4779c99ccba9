/*
 * Extends ByteChannel with checks and calls for pending extra writes or reads; readMore can fail
 * with SSLException.
 */
package com.android.benshijy.java_websocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLException;

public interface WrappedByteChannel extends ByteChannel {

	boolean isNeedWrite();

	void writeMore() throws IOException;

	boolean isNeedRead();

	int readMore( ByteBuffer dst ) throws SSLException;

	boolean isBlocking();
}
