package internal.net.sf.tinyjee.streams;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UTFDataFormatException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads and writes primitives, strings and bytes directly from and into a {@link ByteBuffer}, in
 * the encoding of {@link java.io.DataInput} and {@link java.io.DataOutput} (big endian, modified
 * UTF-8). Subclasses decide how objects are written and read.
 * <p>
 * Reading past the end of the buffer fails with {@link BufferUnderflowException}, writing past its
 * limit with {@link java.nio.BufferOverflowException}.
 */
public abstract class ByteBufferObjectStreamAdapter implements ObjectInput, ObjectOutput {
    protected ByteBuffer buffer;

    /**
     * Sets the buffer that the following calls read from and write to, starting at its position.
     */
    public void setBuffer( ByteBuffer buffer ) {
        this.buffer = buffer;
    }

    // ObjectInput

    /** Returns the next byte as 0..255, or -1 at the end of the buffer. */
    public int read() {
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }

    public int read( byte[] b ) {
        return read( b, 0, b.length );
    }

    public int read( byte[] b, int off, int len ) {
        if( len == 0 )
            return 0;
        if( !buffer.hasRemaining() )
            return -1;
        len = Math.min( len, buffer.remaining() );
        buffer.get( b, off, len );
        return len;
    }

    public long skip( long n ) {
        int skipped = (int)Math.max( 0, Math.min( n, buffer.remaining() ) );
        buffer.position( buffer.position() + skipped );
        return skipped;
    }

    public int available() {
        return buffer.remaining();
    }

    public void readFully( byte[] b ) throws EOFException {
        readFully( b, 0, b.length );
    }

    public void readFully( byte[] b, int off, int len ) throws EOFException {
        if( len > buffer.remaining() )
            throw new EOFException();
        buffer.get( b, off, len );
    }

    public int skipBytes( int n ) {
        return (int)skip( n );
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public byte readByte() {
        return buffer.get();
    }

    public int readUnsignedByte() {
        return buffer.get() & 0xFF;
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readUnsignedShort() {
        return buffer.getShort() & 0xFFFF;
    }

    public char readChar() {
        return buffer.getChar();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    /** Reads up to the next '\n', '\r' or "\r\n", one byte per char; <code>null</code> at the end. */
    public String readLine() {
        if( !buffer.hasRemaining() )
            return null;
        StringBuilder line = new StringBuilder();
        while( buffer.hasRemaining() ) {
            char c = (char)( buffer.get() & 0xFF );
            if( c == '\n' )
                break;
            if( c == '\r' ) {
                if( buffer.hasRemaining() && buffer.get( buffer.position() ) == '\n' )
                    buffer.get();
                break;
            }
            line.append( c );
        }
        return line.toString();
    }

    public String readUTF() throws java.io.IOException {
        return DataInputStream.readUTF( this );
    }

    // ObjectOutput

    public void write( int b ) {
        buffer.put( (byte)b );
    }

    public void write( byte[] b ) {
        buffer.put( b );
    }

    public void write( byte[] b, int off, int len ) {
        buffer.put( b, off, len );
    }

    public void writeBoolean( boolean v ) {
        buffer.put( (byte)( v ? 1 : 0 ) );
    }

    public void writeByte( int v ) {
        buffer.put( (byte)v );
    }

    public void writeShort( int v ) {
        buffer.putShort( (short)v );
    }

    public void writeChar( int v ) {
        buffer.putChar( (char)v );
    }

    public void writeInt( int v ) {
        buffer.putInt( v );
    }

    public void writeLong( long v ) {
        buffer.putLong( v );
    }

    public void writeFloat( float v ) {
        buffer.putFloat( v );
    }

    public void writeDouble( double v ) {
        buffer.putDouble( v );
    }

    /** Writes the low byte of each char. */
    public void writeBytes( String s ) {
        for( int i = 0; i < s.length(); i++ )
            buffer.put( (byte)s.charAt( i ) );
    }

    public void writeChars( String s ) {
        for( int i = 0; i < s.length(); i++ )
            buffer.putChar( s.charAt( i ) );
    }

    /**
     * Writes the length in bytes as an unsigned short, then the chars in modified UTF-8: 1..127 in one
     * byte, 0 and up to 0x7FF in two, the rest in three.
     */
    public void writeUTF( String s ) throws UTFDataFormatException {
        int length = 0;
        for( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            length += ( c >= 1 && c <= 0x7F ) ? 1 : ( c <= 0x7FF ) ? 2 : 3;
        }
        if( length > 0xFFFF )
            throw new UTFDataFormatException( "encoded string too long: " + length + " bytes" );
        buffer.putShort( (short)length );
        for( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            if( c >= 1 && c <= 0x7F ) {
                buffer.put( (byte)c );
            } else if( c <= 0x7FF ) {
                buffer.put( (byte)( 0xC0 | ( c >> 6 ) ) );
                buffer.put( (byte)( 0x80 | ( c & 0x3F ) ) );
            } else {
                buffer.put( (byte)( 0xE0 | ( c >> 12 ) ) );
                buffer.put( (byte)( 0x80 | ( ( c >> 6 ) & 0x3F ) ) );
                buffer.put( (byte)( 0x80 | ( c & 0x3F ) ) );
            }
        }
    }

    public void flush() {
    }

    public void close() {
    }
}
