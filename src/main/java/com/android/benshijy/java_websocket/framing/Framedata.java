/*
 * Read view of one websocket frame: fin flag, one of six opcodes, masking flag and payload, plus
 * append to merge a following frame.
 */
package com.android.benshijy.java_websocket.framing;

import org.java_websocket.exceptions.InvalidFrameException;

import java.nio.ByteBuffer;

public interface Framedata {

	public static enum Opcode {
		CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
	}

	boolean isFin();

	Opcode getOpcode();

	boolean getTransfereMasked();

	ByteBuffer getPayloadData();

	void append( Framedata nextframe ) throws InvalidFrameException;

}
