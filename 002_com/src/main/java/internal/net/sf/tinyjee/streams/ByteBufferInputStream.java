/*
 * Reads the remaining bytes of several ByteBuffers one after another as a single InputStream,
 * advancing each buffer's own position as it goes. The start positions captured in the constructor
 * let reset and rewind put later buffers back, and mark works by marking the current buffer and
 * remembering its index.
 */
package internal.net.sf.tinyjee.streams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Wraps input based on {@link java.nio.ByteBuffer}s.
 */

public class ByteBufferInputStream extends InputStream {
    /**
     * index is the buffer being read; markIndex stays -1 until mark is called.
     */
    int index, markIndex = -1;
    ByteBuffer[] buffers;
    int[] bufferPositions;

    public ByteBufferInputStream( ByteBuffer ... buffers ) {
        this.buffers = buffers;
        this.bufferPositions = new int[ buffers.length ];
        for( int i = 0; i < buffers.length; i++ ) {
            bufferPositions[ i ] = buffers[ i ].position();
        }
    }

    /**
     * Moves index past exhausted buffers and returns null once all are used up; index only moves
     * back through reset or rewind.
     */
    ByteBuffer getCurrentBuffer() {
        while( index < buffers.length && !buffers[ index ].hasRemaining() )
            index++;

        if( index == buffers.length ) {
            return null;
        }

        return buffers[ index ];
    }

    public int read() throws IOException {
        ByteBuffer b = getCurrentBuffer();
        return b == null ? -1 : 0xff & b.get();
    }

    public int read( byte[] b ) throws IOException {
        return read( b, 0, b.length );
    }

    public int read( byte[] b, int off, int len ) throws IOException {
        int r, startOffset = off;
        ByteBuffer buffer;

        while( len > 0 ) {
            buffer = getCurrentBuffer();
            if( buffer == null ) {
                // Returns -1 only when nothing was copied; e.g. with 3 and 2 bytes left, a read of
                // 10 returns 5 and the next call returns -1.
                return startOffset == off ? -1 : off - startOffset;
            }

            r = Math.min( buffer.remaining(), len );
            buffer.get( b, off, r );
            off += r;
            len -= r;
        }

        return off - startOffset;
    }

    public long skip( long n ) throws IOException {
        return super.skip( n );
    }

    public int available() throws IOException {
        int remaining = 0;
        for( int i = index; i < buffers.length; i++ ) {
            remaining += buffers[ i ].remaining();
        }
        return remaining;
    }

    public void close() {
        buffers = null;
    }

    /**
     * readlimit is not used.
     */
    public void mark( int readlimit ) {
        if( index < buffers.length )
            buffers[ index ].mark();
        markIndex = index;
    }

    public void reset() {
        if( markIndex == -1 )
            throw new IllegalStateException( "No mark found!" );

        index = markIndex;
        if( index < buffers.length )
            buffers[ index ].reset();

        // Buffers after the marked one go back to their constructor positions; earlier ones were
        // already drained when the mark was set.
        for( int i = index + 1; i < buffers.length; i++ ) {
            buffers[ i ].rewind().position( bufferPositions[ i ] );
        }
    }

    public void rewind() {
        index = 0;
        markIndex = -1;
        for( int i = 0; i < buffers.length; i++ ) {
            buffers[ i ].rewind().position( bufferPositions[ i ] );
        }
    }

    public boolean markSupported() {
        return true;
    }
}
