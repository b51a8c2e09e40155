package internal.net.sf.tinyjee.streams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes all output on to another stream and counts the bytes written.
 */
public class PositionOutputStream extends FilterOutputStream {
    long position;
    boolean closeUnderlying;

    public PositionOutputStream( OutputStream out ) {
        this( out, true );
    }

    /**
     * @param closeUnderlying <code>false</code> to leave the underlying stream open on close, so that
     *                        it can be written on (such as the next entry of a ZIP stream); it is only
     *                        flushed then.
     */
    public PositionOutputStream( OutputStream out, boolean closeUnderlying ) {
        super( out );
        this.closeUnderlying = closeUnderlying;
    }

    /** Returns the number of bytes written so far. */
    public long getPosition() {
        return position;
    }

    public void write( int b ) throws IOException {
        out.write( b );
        position++;
    }

    public void write( byte[] b, int off, int len ) throws IOException {
        out.write( b, off, len );
        position += len;
    }

    public void close() throws IOException {
        if( closeUnderlying )
            out.close();
        else
            out.flush();
    }
}
