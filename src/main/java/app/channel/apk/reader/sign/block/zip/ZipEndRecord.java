/*
 * Reads the trailer that ends a file with a channel text. A caller compares the last 4 bytes with
 * SIGNATURE, then reads the 2-byte length just before them to find where the text starts.
 */
package app.channel.apk.reader.sign.block.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The channel text written at the very end of the APK: | text | 2-byte length | SIGNATURE |.
 */
public class ZipEndRecord {
    // the marker that ends a file carrying a channel text
    public static final byte[] SIGNATURE = "TGCH".getBytes(StandardCharsets.US_ASCII);

    /**
     * True when data is the marker.
     */
    public static boolean isValid(byte[] data) {
        // Matches only an array of exactly the marker's 4 bytes; any other length or content
        // fails.
        return Arrays.equals(data, SIGNATURE);
    }

    /**
     * Reads the text's length at the file pointer: 2 bytes, little-endian.
     */
    public static short readCommentLength(RandomAccessFile file) throws IOException {
        byte[] bytes = new byte[2];
        file.readFully(bytes);
        // Low byte first, so bytes 0x34, 0x12 give 0x1234 = 4660. The short cast keeps the result
        // within -32768..32767.
        return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
    }
}
