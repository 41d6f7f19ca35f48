// Stand-in for Walle (com.meituan.android.walle:library, not served): reads the channel block that
// Walle writes into an APK's signing block (id 0x71777777, one JSON object in UTF-8).
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    // "APK Sig Block 42", read as two little-endian longs
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private ChannelReader() {
    }

    /** The channel block's text, or null when the file is no APK, has no signing block or no channel block. */
    public static String getRaw(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            long centralDir = centralDirectoryOffset(apk);
            if (centralDir < 32) {
                return null;
            }
            // The block ends with its size and the magic, right before the central directory.
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize > centralDir - 8 || blockSize > Integer.MAX_VALUE - 8) {
                return null;
            }
            // From the block's start: its size again, then the id-value pairs up to the footer.
            ByteBuffer block = read(apk, centralDir - blockSize - 8, (int) (blockSize - 16));
            if (block.getLong() != blockSize) {
                return null;
            }
            while (block.remaining() >= 12) {
                long length = block.getLong();
                if (length < 4 || length > block.remaining()) {
                    return null;
                }
                int id = block.getInt();
                int valueLength = (int) (length - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueLength);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The central directory's offset from the zip's end record, or -1 when there is none. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < 22) {
            return -1;
        }
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(apk, length - tail, tail);
        for (int record = tail - 22; record >= 0; record--) {
            // the end record's signature, with a comment that runs exactly to the end of the file
            if (end.getInt(record) == 0x06054b50 && (end.getShort(record + 20) & 0xffff) == tail - 22 - record) {
                long offset = end.getInt(record + 16) & 0xffffffffL;
                return offset <= length - tail + record ? offset : -1;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
