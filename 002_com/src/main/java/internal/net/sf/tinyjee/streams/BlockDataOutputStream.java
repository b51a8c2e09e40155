/*
 * Frames written bytes into tagged blocks: an array write becomes a DATA_BLOCK tag, a four-byte
 * length and the bytes, a single byte becomes a SINGLE_BYTE_BLOCK tag and that byte, and close
 * ends the stream with LAST_DATA_BLOCK and length 0.
 */
package internal.net.sf.tinyjee.streams;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BlockDataOutputStream extends FilterOutputStream {

	final static byte DATA_BLOCK = 1;
	final static byte SINGLE_BYTE_BLOCK = 2;
	final static byte LAST_DATA_BLOCK = 3;
	
	boolean canCloseParent;
	
	public BlockDataOutputStream( OutputStream out, boolean canCloseParent ) {
		super(new DataOutputStream( out ) );
		this.canCloseParent = canCloseParent;
	}

	public void close() throws IOException {
		DataOutputStream dOut = (DataOutputStream)out;
		dOut.writeByte( LAST_DATA_BLOCK );
		dOut.writeInt( 0 );

		if( canCloseParent )
			super.close();
	}

	public void write( byte b[], int off, int len ) throws IOException {
		DataOutputStream dOut = (DataOutputStream)out;
		dOut.writeByte( DATA_BLOCK );
		// E.g. writing three bytes puts eight on the wire: tag, four length bytes, data.
		dOut.writeInt( len );
		out.write( b, off, len );
	}

	public void write( int b ) throws IOException {
		DataOutputStream dOut = (DataOutputStream)out;
		dOut.writeByte( SINGLE_BYTE_BLOCK );
		out.write( b );
	}
}
