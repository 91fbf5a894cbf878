/*
 * Locates the APK signing block by working back from the file's end. It scans the last bytes for
 * the ZIP end of central directory record, takes the central directory offset from that record,
 * checks the 24-byte footer just before the offset, and reads the whole block into memory.
 * parseIdValues then splits a block's buffer into id-keyed value slices that share its array.
 * slice and read are the shared byte helpers, and every buffer they return is little-endian.
 */
package lib.support.core.util;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import app.channel.apk.reader.sign.block.ClickIdException;

/**
 * Reads the APK signing block (APK Signature Scheme v2 format) of an APK:
 * | ... entries ... | APK signing block | central directory | end of central directory |.
 * The block is: uint64 size (of the rest), pairs (uint64 length, uint32 id, value),
 * uint64 size again, and the 16-byte magic "APK Sig Block 42". All numbers are little-endian.
 */
public class SigningBlockReader {
    public static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The record's fixed part, from the signature through the comment-length field, with no
     * comment.
     */
    public static final int EOCD_MIN_SIZE = 22;
    public static final int MAX_COMMENT_SIZE = 0xffff;
    public static final byte[] BLOCK_MAGIC = {
            'A', 'P', 'K', ' ', 'S', 'i', 'g', ' ', 'B', 'l', 'o', 'c', 'k', ' ', '4', '2'};

    /**
     * The signing block read from the file.
     */
    public static class SigningBlock {
        // the whole block, little-endian, array-backed
        public ByteBuffer buffer;

        public SigningBlock(ByteBuffer buffer) {
            this.buffer = buffer;
        }
    }

    /**
     * Finds the signing block through the end of central directory record and reads it.
     *
     * @throws ClickIdException when the file is no ZIP or has no signing block
     */
    public static SigningBlock readSigningBlock(FileChannel channel) throws IOException, ClickIdException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ClickIdException("File too short for a ZIP: " + fileSize + " bytes");
        }
        // the record ends the file, followed only by its comment (at most 65535 bytes)
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        long tailStart = fileSize - tailSize;
        ByteBuffer tail = read(channel, tailStart, tailSize);
        int eocd = -1;
        // The scan runs backward from the last offset where a 22-byte record fits, so the record
        // nearest the end wins. A match also needs its comment length at offset 20 to equal the
        // bytes after the record, so a record starting at i = tailSize - 22 needs comment length
        // 0.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new ClickIdException("No ZIP end of central directory record");
        }
        // The 32-bit field is read unsigned, so offsets above 2 GiB stay positive.
        long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        // The central directory must start no later than the record that points at it.
        if (centralDirOffset > tailStart + eocd) {
            throw new ClickIdException("Central directory offset out of range: " + centralDirOffset);
        }
        // size and magic just before the central directory
        if (centralDirOffset < 32) {
            throw new ClickIdException("No room for an APK signing block");
        }
        // Footer layout: the block's 8-byte size at 0, then the 16-byte magic at 8.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        for (int i = 0; i < BLOCK_MAGIC.length; i++) {
            if (footer.get(8 + i) != BLOCK_MAGIC[i]) {
                throw new ClickIdException("No APK signing block before the central directory");
            }
        }
        long size = footer.getLong(0);
        // size counts the pairs plus the footer, so 24 means no pairs. The upper bound keeps size
        // + 8 within an int for the read below.
        if (size < 24 || size > Integer.MAX_VALUE - 8) {
            throw new ClickIdException("APK signing block size out of range: " + size);
        }
        // The leading size field sits 8 bytes before the counted part: a central directory at 1000
        // and size 200 put the block at 792, read as 208 bytes.
        long blockOffset = centralDirOffset - size - 8;
        if (blockOffset < 0) {
            throw new ClickIdException("APK signing block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (size + 8));
        // The leading and trailing size fields must agree.
        if (block.getLong(0) != size) {
            throw new ClickIdException("APK signing block sizes differ: " + block.getLong(0) + " and " + size);
        }
        return new SigningBlock(block);
    }

    /**
     * Returns the block's values by id; each value is a little-endian slice of the block.
     *
     * @throws ClickIdException when a pair is malformed
     */
    public static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer block) throws ClickIdException {
        if (block.capacity() < 32) {
            throw new ClickIdException("APK signing block too short: " + block.capacity());
        }
        // The pairs lie between the leading size and the footer; a capacity of 40 gives bytes 8 to
        // 16.
        ByteBuffer pairs = slice(block, 8, block.capacity() - 24);
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        int entry = 0;
        while (pairs.hasRemaining()) {
            entry++;
            if (pairs.remaining() < 8) {
                throw new ClickIdException("No length of pair #" + entry);
            }
            long length = pairs.getLong();
            // A pair's length counts its 4-byte id plus its value, so 4 means an empty value. A
            // length past the remaining bytes is rejected before the cast to int.
            if (length < 4 || length > pairs.remaining()) {
                throw new ClickIdException("Pair #" + entry + " length out of range: " + length);
            }
            // The end is computed before the id is read, because length covers the id.
            int next = pairs.position() + (int) length;
            int id = pairs.getInt();
            // A repeated id replaces the earlier value but keeps the first occurrence's place in
            // iteration order.
            values.put(id, slice(pairs, pairs.position(), next));
            pairs.position(next);
        }
        return values;
    }

    /**
     * Bytes start (inclusive) to end (exclusive) of buffer as a new little-endian buffer on the same array.
     */
    public static ByteBuffer slice(ByteBuffer buffer, int start, int end) {
        // Working on a duplicate leaves the source's position and limit untouched; the slice's
        // index 0 is start.
        ByteBuffer copy = buffer.duplicate();
        copy.limit(end);
        copy.position(start);
        ByteBuffer slice = copy.slice();
        // slice() returns a big-endian buffer whatever the source's order, so the order is set
        // again.
        slice.order(ByteOrder.LITTLE_ENDIAN);
        return slice;
    }

    /**
     * Reads size bytes at position into a little-endian heap buffer.
     */
    public static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // The positional read leaves the channel's own position unchanged. It may fill only
            // part of the buffer, so the loop reads on from where it stopped.
            int n = channel.read(buffer, position + buffer.position());
            if (n < 0) {
                throw new EOFException("File ends before " + (position + size));
            }
        }
        // flip sets position 0 and limit size, so the absolute getters see the whole range.
        buffer.flip();
        return buffer;
    }
}
