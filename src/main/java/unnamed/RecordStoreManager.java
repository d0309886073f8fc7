/*
 * Keeps a small index of entries in a named MIDP record store, in a little-endian binary layout
 * that is encoded by hand in one shared 2048-byte buffer. load opens the existing store and
 * decodes record 1 into a count, two flags, a 32-bit version and that many entries, then reads
 * record 2. When the store cannot be opened, load calls create instead. create makes the store
 * with two records and writes the current header and entries into record 1. The buffer and the
 * store handle are shared by every step, so one load must finish before another starts.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreManager
{
    /**
     * Scratch space for both reading and writing, so an encoded record must fit in 2048 bytes.
     */
    private byte[]        buffer;
    private RecordStore   store;
    private int           count;
    private String        name;
    private boolean       modified;
    private boolean       hasRecords;
    /**
     * Stays -1 until load reads a stored version.
     */
    private int           version;
    /**
     * Fixed capacity of ten entries, and load fills indexes 0 to count-1.
     */
    private EntryInfo[]   entries;

    public RecordStoreManager(final String name)
    {
        this.buffer = new byte[2048];
        this.count = 0;
        this.entries = new EntryInfo[10];
        this.name = name;
        this.version = -1;
        new Vector(1);
    }

    /**
     * Writes the low 16 bits of value little-endian, dropping higher bits. For example, 0x1234
     * puts 0x34 at n and 0x12 at n+1.
     */
    private static void writeShort(final byte[] array, int n, final int value)
    {
        array[n] = (byte)value;
        ++n;
        array[n] = (byte)(value >> 8);
    }

    /**
     * Each char becomes two little-endian bytes, so the string takes 2*length bytes from n.
     * Nothing is returned, so the caller advances its own offset.
     */
    private static void writeString(final byte[] array, final int n, final String s)
    {
        int pos = n;
        for (int i = 0; i < s.length(); ++i)
        {
            array[pos] = (byte)s.charAt(i);
            ++pos;
            array[pos] = (byte)(s.charAt(i) >> 8);
            ++pos;
        }
    }

    /**
     * Reads an unsigned little-endian 16-bit value. Masking avoids sign extension, so the bytes
     * 0xFF, 0x01 give 511 rather than a negative number.
     */
    private static int readShort(final byte[] array, int n)
    {
        final int high = array[n + 1];
        final int low = array[n];
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * length counts bytes, not chars, because each char uses two bytes: a length of 6 yields three
     * characters.
     */
    private static String readString(final byte[] array, final int n, final int length)
    {
        final StringBuffer sb = new StringBuffer("");
        for (int i = n; i < n + length; i += 2)
        {
            sb.append((char) readShort(array, i));
        }
        return sb.toString();
    }

    /**
     * Returns true only when the existing store opened and both records were read without an
     * exception. The create path and any failure return false.
     */
    public final boolean load()
    {
        boolean loaded = false;
        try
        {
            if (this.open())
            {
                // Record 1 is laid out as follows: bytes 0-1 hold the count, byte 2 the modified
                // flag (1 means true), byte 3 the record flag (0 means hasRecords), and bytes 4-7
                // the little-endian version. Each entry follows as an 8-byte timestamp and three
                // strings, each with a 2-byte length prefix.
                this.store.getRecord(1, this.buffer, 0);
                this.count = readShort(this.buffer, 0);
                int i = 2;
                this.modified = false;
                // The flags are read at fixed indexes; i is advanced alongside so that it reaches
                // 8, where the entries begin.
                i++;
                if (this.buffer[2] == 1)
                {
                    this.modified = true;
                }
                this.hasRecords = false;
                i++;
                if (this.buffer[3] == 0)
                {
                    this.hasRecords = true;
                }
                this.version = (this.buffer[7] & 0xFF) << 24 | (this.buffer[6] & 0xFF) << 16 | (this.buffer[5] & 0xFF) << 8 | (this.buffer[4] & 0xFF);
                i += 4;
                // The count comes from the record itself, and entries has ten slots, so this loop
                // relies on the stored count being at most ten.
                for (int j = 0; j < this.count; ++j)
                {
                    this.entries[j] = new EntryInfo(this);
                    // The eight bytes are masked as longs, so the shifts of 32 and more keep their
                    // bits instead of wrapping in int arithmetic.
                    this.entries[j].timestamp = (this.buffer[i + 7] & 0xFFL) << 56 | (this.buffer[i + 6] & 0xFFL) << 48 | (this.buffer[i + 5] & 0xFFL) << 40 | (this.buffer[i + 4] & 0xFFL) << 32 | (this.buffer[i + 3] & 0xFFL) << 24 | (this.buffer[i + 2] & 0xFFL) << 16 | (this.buffer[i + 1] & 0xFFL) << 8 | (this.buffer[i] & 0xFFL);
                    i += 8;
                    final int titleLength = readShort(this.buffer, i);
                    i += 2;
                    this.entries[j].title = readString(this.buffer, i, titleLength);
                    i += titleLength;
                    final int keyLength = readShort(this.buffer, i);
                    i += 2;
                    this.entries[j].key = readString(this.buffer, i, keyLength);
                    i += keyLength;
                    final int detailLength = readShort(this.buffer, i);
                    i += 2;
                    this.entries[j].detail = readString(this.buffer, i, detailLength);
                    i += detailLength;
                }
                // Record 2 must start with a 2-byte length followed by a string, and reading it
                // has to succeed for load to return true.
                this.store.getRecord(2, this.buffer, 0);
                final int length = readShort(this.buffer, 0);
                readString(this.buffer, 2, length);
                loaded = true;
            }
            else
            {
                System.out.println("create");
                this.create();
            }
            // The store is closed on both branches, and the catch closes it as well, so a failed
            // read does not leave it open.
            this.close();
        }
        catch (Exception ex) { this.close(); }
        return loaded;
    }

    /**
     * When the store is missing, openRecordStore with false throws. The exception is swallowed,
     * and success is judged only by the store field being non-null.
     */
    private boolean open()
    {
        try
        {
            this.store = RecordStore.openRecordStore(this.name, false);
        }
        catch (Exception ex)
        {
        }
        return this.store != null;
    }

    /**
     * Creates the store and adds two records: a six-byte header of zeros, then two zero bytes,
     * which is an empty length-prefixed string. It then rewrites record 1 from the current count,
     * flags, version and entries. Returns false when the store cannot be created or the write
     * fails.
     */
    private boolean create() throws RecordStoreException
    {
        try
        {
            this.store = RecordStore.openRecordStore(this.name, true);
        }
        catch (Exception ex) {}
        if (this.store == null)
        {
            return false;
        }
        this.buffer[0] = 0;
        this.buffer[1] = 0;
        this.buffer[2] = 0;
        this.buffer[3] = 0;
        this.buffer[4] = 0;
        this.buffer[5] = 0;
        this.buffer[6] = 0;
        this.modified = false;
        this.hasRecords = false;
        // In a new store the first added record gets id 1 and the second id 2, which are the ids
        // load reads.
        this.store.addRecord(this.buffer, 0, 6);
        this.store.addRecord(this.buffer, 0, 2);
        try
        {
            this.open();
            int n = 0;
            writeShort(this.buffer, n, this.count);
            n += 2;
            if (this.modified)
            {
                this.buffer[n++] = 1;
            }
            else
            {
                this.buffer[n++] = 0;
            }
            // The record flag is stored inverted, so hasRecords true writes 0, which is what load
            // expects at byte 3.
            if (this.hasRecords)
            {
                this.buffer[n++] = 0;
            }
            else
            {
                this.buffer[n++] = 1;
            }
            // The version goes out as four little-endian bytes, mirroring how load rebuilds it
            // from bytes 4-7.
            this.buffer[n++] = (byte) this.version;
            this.buffer[n++] = (byte)(this.version >> 8);
            this.buffer[n++] = (byte)(this.version >> 16);
            this.buffer[n++] = (byte)(this.version >>> 24);
            for (int i = 0; i < this.count; ++i)
            {
                final long timestamp = this.entries[i].timestamp;
                this.buffer[n] = (byte)(timestamp & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 8 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 16 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 24 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 32 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 40 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 48 & 0xFFL);
                ++n;
                this.buffer[n] = (byte)(timestamp >> 56 & 0xFFL);
                ++n;
                // Lengths are stored in bytes, two per char, which is the unit readString expects.
                final int titleLength = 2 * this.entries[i].title.length();
                writeShort(this.buffer, n, titleLength);
                n += 2;
                writeString(this.buffer, n, this.entries[i].title);
                n += titleLength;
                final int keyLength = 2 * this.entries[i].key.length();
                writeShort(this.buffer, n, keyLength);
                n += 2;
                writeString(this.buffer, n, this.entries[i].key);
                n += keyLength;
                final int detailLength = 2 * this.entries[i].detail.length();
                writeShort(this.buffer, n, detailLength);
                n += 2;
                writeString(this.buffer, n, this.entries[i].detail);
                n += detailLength;
            }
            // n is now the full encoded size, and only that many bytes replace record 1.
            this.store.setRecord(1, this.buffer, 0, n);
            this.close();
        }
        catch (Exception ex2)
        {
            System.out.println("saveOne exception...");
            this.close();
            return false;
        }
        return true;
    }

    /**
     * Close errors are printed rather than thrown, so close can end every path, including the
     * error handlers.
     */
    private void close()
    {
        if (this.store != null)
        {
            try
            {
                this.store.closeRecordStore();
            }
            catch (Exception ex)
            {
                System.out.println("close exception");
                System.out.println(ex.toString());
            }
        }
    }
}
