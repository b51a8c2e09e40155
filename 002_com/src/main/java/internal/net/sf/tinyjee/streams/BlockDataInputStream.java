package internal.net.sf.tinyjee.streams;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the block format written by {@link BlockDataOutputStream}.
 *
 */
public class BlockDataInputStream extends FilterInputStream {

	/**
	 * While isReading is true, currentBlockLength bytes of the current block remain.
	 */
	boolean eof, isReading, canCloseParent, closed;
	int currentBlockLength;
	byte[] singleByte = new byte[1];

	public BlockDataInputStream( InputStream in, boolean canCloseParent ) {
		super( new DataInputStream( in ) );
		this.canCloseParent = canCloseParent;
	}

	public int read() throws IOException {
		int r;
		// read(byte[]) reads on past zero-length blocks, so r is a byte count or -1.
		while( ( r = read( singleByte ) ) == 0 )
			;

		return r == -1 ? -1 : singleByte[0] & 0xff;
	}

	public int read( byte b[], int off, int len ) throws IOException {
		DataInputStream dIn = (DataInputStream)in;
		if( isReading ) {
			// Never reads past the current block, so one call returns at most one block's bytes.
			len = Math.min( currentBlockLength, len );
			int r = len == 0 ? 0 : dIn.read( b, off, len );
			if( r == -1 ) {
				throw new IOException( "Premature end of stream" );
			}
			currentBlockLength -= r;
			if( currentBlockLength == 0 )
				isReading = false;
			return r;
		} else {
			if( eof )
				return -1;
			closed = false;

			switch( dIn.readByte() ) {
				case BlockDataOutputStream.LAST_DATA_BLOCK:
					// Falls through on purpose: the last block also carries a 4-byte length (0 as
					// written by BlockDataOutputStream).
					eof = true;

				case BlockDataOutputStream.DATA_BLOCK:
					currentBlockLength = dIn.readInt();
					break;

				case BlockDataOutputStream.SINGLE_BYTE_BLOCK:
					currentBlockLength = 1;
					break;
			}
			isReading = true;
			// Having read the block header, the recursive call reads the block's data; an empty
			// block gives 0, so a positive len reads on into the next block.
			int r = read( b, off, len );
			return r == 0 && len > 0 ? read( b, off, len ) : r;
		}
	}

	public void close() throws IOException {
		// Drains the remaining blocks so the underlying stream ends up just after this block
		// sequence, which matters when the parent stays open.
		if( !closed && ( !eof || currentBlockLength > 0 ) ) {
			int r = 0;
			byte [] buf = new byte [4096];
			while( read( buf ) != -1 )
				;
		}
		closed = true;
		this.eof = false;
		if( canCloseParent )
			super.close();
	}
}
