package internal.net.sf.tinyjee.streams;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.nio.ByteBuffer;

/**
 * Serializes objects implementing the Externalizable interface into a ByteBuffer.
 *
 * To reduce time and size overhead, an identifier may be used for identifying
 * classes in the stream encoding instead of the class name.
 * <br>
 * Written instances must implement {@link Externalizable}, otherwise you'll get a {@link IllegalArgumentException}.
*/
public class ByteBufferExternalizableAdapter extends ByteBufferObjectStreamAdapter {
    /**
     * Every object record starts with one of these id bytes; 0 stands for null and carries nothing
     * more.
     */
    public static final byte NULL_STREAM_ID = (byte)0;
    public static final byte CLASS_STREAM_ID = (byte)0x81;

    /**
     * Creates a ByteBuffer adapter, readies for usage with {@link #setBuffer(ByteBuffer)}
     * and each writeObject()/readObject() call.
     */
    public ByteBufferExternalizableAdapter() {
    }

    /**
     * Creates a ByteBuffer adapter ready for writing/reading the first object.
     */
    public ByteBufferExternalizableAdapter( ByteBuffer currentBuffer ) {
        setBuffer( currentBuffer );
    }

    /**
     * Maps the Externalizable implementation class to a stream id.
     * Might be used for re-defining or extending built-in classes, how to serialize.
     * *NOTE* Re-definitions are completely up to you.
     *
     * Returns {@link #CLASS_STREAM_ID} by default.
     */
    protected byte classToStreamId( Class<?> classOfInstance ) {
        // Any other id returned here gets no class name written, so streamIdToInstance must map it
        // back to an instance when reading.
        return CLASS_STREAM_ID;
    }

    /**
     * Maps the stream id to an Externalizable instance in case of re-defining
     * built-in or using identifier based instantiation for every class.
     */
    protected Externalizable streamIdToInstance( byte streamId ) {
        // Returning null for an id means readObject cannot build that object; subclasses using
        // custom ids must return an instance here.
        return null;
    }

    public Object readObject() throws ClassNotFoundException, IOException {
        byte streamId = this.buffer.get();
        Externalizable instance;
        switch( streamId ) {
            case NULL_STREAM_ID:
                return null;

            case CLASS_STREAM_ID:
                try {
                    String className = readUTF();
                    // Loaded without initialization through this class's loader. The class must be
                    // Externalizable and have an accessible no-arg constructor.
                    Class<?> cls = Class.forName( className, false, ByteBufferExternalizableAdapter.class.getClassLoader() );
                    if( !Externalizable.class.isAssignableFrom( cls ) ) {
                        throw new InvalidClassException( className, "not an Externalizable class" );
                    }
                    instance = (Externalizable)cls.newInstance();
                    // Leaves the switch with the new instance; the catches only wrap instantiation
                    // failures.
                    break;
                } catch( InstantiationException e1 ) {
                    throw new IOException( e1 );
                } catch( IllegalAccessException e1 ) {
                    throw new IOException( e1 );
                }

            default:
                instance = streamIdToInstance( streamId );
                break;
        }
        // Fills the instance from this adapter, so readExternal must read fields in the same order
        // writeExternal wrote them.
        instance.readExternal( this );
        return instance;
    }

    public void writeObject( Object obj ) throws IOException {
        if( obj == null ) {
            this.buffer.put( NULL_STREAM_ID );
        } else {
            if( !( obj instanceof Externalizable ) ) {
                throw new IllegalArgumentException(
                	"Cannot serialize non-externalizable instances, the failed instance was " + obj + " (" +
                	obj.getClass() + ")"
                );
            }
            Class<?> cls = obj.getClass();
            byte streamId = classToStreamId( cls );
            this.buffer.put( streamId );
            // Only CLASS_STREAM_ID is followed by the class name; custom ids write the id byte
            // alone, matching readObject.
            if( streamId == CLASS_STREAM_ID )
                writeUTF( cls.getName() );
            ( (Externalizable)obj ).writeExternal( this );
        }
    }
}
