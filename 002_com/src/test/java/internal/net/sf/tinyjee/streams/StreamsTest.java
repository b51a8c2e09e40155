package internal.net.sf.tinyjee.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class StreamsTest {

    public static class Item implements Externalizable {
        String name;
        long size;
        boolean flag;
        double ratio;
        Item child;

        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeUTF(name);
            out.writeLong(size);
            out.writeBoolean(flag);
            out.writeDouble(ratio);
            out.writeObject(child);
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            name = in.readUTF();
            size = in.readLong();
            flag = in.readBoolean();
            ratio = in.readDouble();
            child = (Item) in.readObject();
        }
    }

    /** Objects come back as written, strings in the DataOutput encoding (here read back by DataInputStream). */
    @Test
    public void externalizableRoundTrip() throws Exception {
        Item item = new Item();
        item.name = "\u00e4\u20ac\u0000x";
        item.size = -5L;
        item.flag = true;
        item.ratio = 0.25;
        item.child = new Item();
        item.child.name = "";

        ByteBuffer buffer = ByteBuffer.allocate(256);
        new ByteBufferExternalizableAdapter(buffer).writeObject(item);
        buffer.flip();
        Item read = (Item) new ByteBufferExternalizableAdapter(buffer).readObject();

        assertEquals(item.name, read.name);
        assertEquals(-5L, read.size);
        assertEquals(0.25, read.ratio, 0);
        assertEquals("", read.child.name);
        assertNull(read.child.child);
        assertEquals(0, buffer.remaining());

        buffer.clear();
        new ByteBufferExternalizableAdapter(buffer).writeUTF(item.name);
        assertEquals(item.name, new DataInputStream(new ByteArrayInputStream(buffer.array())).readUTF());
    }

    /** Counts what is written; closing it without closing the underlying stream lets a ZIP go on. */
    @Test
    public void positionOutputStreamCountsAndKeepsZipOpen() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zOut = new ZipOutputStream(bytes);
        PositionOutputStream pOut = new PositionOutputStream(zOut, false);
        for (String name : new String[] { "one", "two" }) {
            zOut.putNextEntry(new ZipEntry(name));
            pOut.write('x');
            pOut.write(new byte[] { 1, 2, 3, 4 }, 1, 2);
            pOut.close();
            zOut.closeEntry();
        }
        zOut.close();

        assertEquals(6, pOut.getPosition());
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        int entries = 0;
        while (in.getNextEntry() != null) entries++;
        assertEquals(2, entries);
    }

    /** Text written in blocks reads back through a Reader; closing twice leaves the parent just after the blocks. */
    @Test
    public void blockDataReadsBackThroughAReader() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BlockDataOutputStream bOut = new BlockDataOutputStream(bytes, false);
        bOut.write("ab".getBytes("UTF-8"));
        bOut.close();
        bytes.write('z');
        ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
        BlockDataInputStream bIn = new BlockDataInputStream(in, false);
        assertEquals("ab", new BufferedReader(new InputStreamReader(bIn, "UTF-8")).readLine());
        bIn.close();
        bIn.close();
        assertEquals('z', in.read());
    }
}
