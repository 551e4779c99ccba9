/*
 * A writable frame that adds setters for the fin flag, opcode, payload and masking flag; setting a
 * payload may throw InvalidDataException.
 */
package com.android.benshijy.java_websocket.framing;

import org.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public interface FrameBuilder extends Framedata {
	void setFin( boolean fin );

	void setOptcode( Framedata.Opcode optcode );

	void setPayload( ByteBuffer payload ) throws InvalidDataException;

	void setTransferemasked( boolean transferemasked );
}
