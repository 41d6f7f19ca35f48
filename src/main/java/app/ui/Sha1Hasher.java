/*
 * Computes the SHA-1 digest of a byte array and returns it as 40 uppercase hex characters. The
 * message is padded to whole 64-byte blocks, with a 0x80 marker, zero bytes and the bit length.
 * Each block runs through the 80-step compression using rotateLeft and parity. The state and
 * schedule arrays are instance fields reset on each call, so calls must not overlap on one
 * instance.
 */
package app.ui;

import app.util.AppUtils;

public class Sha1Hasher {
    /**
     * Copied into state at the start of every sha1Hex call, so the instance can hash again without
     * leaking the previous result.
     */
    public final int[] initialState = new int[] {1732584193, -271733879, -1732584194, 271733878, -1009589776};
    /**
     * Running five-word hash value, updated after each 64-byte block.
     */
    public int[] state = new int[5];
    /**
     * Message schedule for one block: 16 words read from the block and 64 derived words. It is
     * zeroed after each block.
     */
    public int[] schedule = new int[80];
    /**
     * A null array throws NullPointerException on data.length. An empty array pads to a single
     * 64-byte block.
     */
    public String sha1Hex(byte[] data) {
        System.arraycopy(this.initialState, 0, this.state, 0, this.initialState.length);

        int dataLength = data.length;
        // The padding must leave 8 bytes at the block end for the length, so the 0x80 byte fits in
        // the current block only when the remainder is below 56.
        int remainder = dataLength % 64;
        // number of zero bytes written after the 0x80 marker
        int zeroCount = 63;
        int newSize;
        // For example, 3 bytes give remainder 3, so 52 zeros and newSize 64: 3 + 1 + 52 + 8 = 64.
        if(remainder < 56) {
            zeroCount = 55 - remainder;
            newSize = dataLength - remainder + 64;
        } else if(remainder == 56) {
            newSize = dataLength + 8;
            newSize = newSize + 64;
        } else {
            // For example, 60 bytes give 119 - 60 = 59 zeros and newSize 128: 60 + 1 + 59 + 8 =
            // 128.
            zeroCount = 63 - remainder + 56;
            newSize = dataLength + 64 - remainder + 64;
        }

        byte[] paddedMessage = new byte[newSize];
        System.arraycopy(data, 0, paddedMessage, 0, dataLength);
        int writeIndex = dataLength + 1;
        // The byte value -128 is 0x80, the single 1 bit that starts the padding.
        paddedMessage[dataLength] = -128;

        for(int zeroIndex = 0; zeroIndex < zeroCount; ++writeIndex) {
            paddedMessage[writeIndex] = 0;
            ++zeroIndex;
        }

        // message length in bits, big-endian
        long bitLength = dataLength * 8L;
        // The eight bytes go most significant first into the last eight slots of the padded array.
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 56));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 48 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 40 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 32 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 24 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 16 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength >>> 8 & 255L));
        ++writeIndex;
        paddedMessage[writeIndex] = (byte)((int)(bitLength & 255L));

        int padIndex;
        // Processes each 64-byte block in order, feeding the state from the previous block into
        // the next.
        for(int index = 0; index < paddedMessage.length / 64; ++index) {
            for(padIndex = 0; padIndex < 16; ++padIndex) {
                int[] words = this.schedule;
                int sequenceIndexStart = padIndex * 4 + index * 64;
                // Reads four bytes as one big-endian word. The & 255 masks stop sign extension of
                // negative bytes.
                words[padIndex] = (paddedMessage[sequenceIndexStart] & 255) << 24 | (paddedMessage[sequenceIndexStart + 1] & 255) << 16 | (paddedMessage[sequenceIndexStart + 2] & 255) << 8 | paddedMessage[sequenceIndexStart + 3] & 255;
            }

            for(padIndex = 16; padIndex <= 79; ++padIndex) {
                int[] words = this.schedule;
                // Each derived word is the XOR of four earlier words rotated left by 1, for
                // indexes 16 through 79.
                words[padIndex] = this.rotateLeft(words[padIndex - 3] ^ words[padIndex - 8] ^ words[padIndex - 14] ^ words[padIndex - 16], 1);
            }

            int[] working = new int[5];

            for(padIndex = 0; padIndex < working.length; ++padIndex) {
                working[padIndex] = this.state[padIndex];
            }

            for(padIndex = 0; padIndex <= 19; ++padIndex) {
                // The sum is done in long and cast to int, which keeps the low 32 bits, that is,
                // addition modulo 2^32. Steps 0 to 19 select c or d bit by bit, depending on b.
                long temp = ((long)working[1] & (long)working[2] | ~((long)working[1]) & (long)working[3]) + (long)working[4] + (long)this.schedule[padIndex] + (long)this.rotateLeft(working[0], 5) + 1518500249;
                working[4] = working[3];
                working[3] = working[2];
                working[2] = this.rotateLeft(working[1], 30);
                working[1] = working[0];
                working[0] = (int)temp;
            }

            for(padIndex = 20; padIndex <= 39; ++padIndex) {
                // Steps 20 to 39 use the XOR of b, c and d with their own constant.
                long temp = (long)this.parity(working[1], working[2], working[3]) + (long)working[4] + (long)this.schedule[padIndex] + (long)this.rotateLeft(working[0], 5) + 1859775393;
                working[4] = working[3];
                working[3] = working[2];
                working[2] = this.rotateLeft(working[1], 30);
                working[1] = working[0];
                working[0] = (int)temp;
            }

            for(padIndex = 40; padIndex <= 59; ++padIndex) {
                // Steps 40 to 59 take each bit's majority across b, c and d.
                long temp = ((long)working[1] & (long)working[2] | (long)working[1] & (long)working[3] | (long)working[2] & (long)working[3]) + (long)working[4] + (long)this.schedule[padIndex] + (long)this.rotateLeft(working[0], 5) - 1894007588;
                working[4] = working[3];
                working[3] = working[2];
                working[2] = this.rotateLeft(working[1], 30);
                working[1] = working[0];
                working[0] = (int)temp;
            }

            for(padIndex = 60; padIndex <= 79; ++padIndex) {
                // Steps 60 to 79 return to XOR with the last round constant.
                long temp = (long)this.parity(working[1], working[2], working[3]) + (long)working[4] + (long)this.schedule[padIndex] + (long)this.rotateLeft(working[0], 5) - 899497514;
                working[4] = working[3];
                working[3] = working[2];
                working[2] = this.rotateLeft(working[1], 30);
                working[1] = working[0];
                working[0] = (int)temp;
            }

            for(padIndex = 0; padIndex < working.length; ++padIndex) {
                // Adds this block's result into the running state, again wrapping modulo 2^32
                // through the cast.
                this.state[padIndex] = (int)((long)this.state[padIndex] + (long)working[padIndex]);
            }

            for(padIndex = 0; padIndex < this.schedule.length; ++padIndex) {
                // Clearing the schedule means the next block and the next call start from zeros.
                this.schedule[padIndex] = 0;
            }
        }

        byte[] digest = new byte[20];

        // Writes each state word big-endian, giving 5 × 4 = 20 digest bytes.
        for(padIndex = 0; padIndex < this.state.length; ++padIndex) {
            int word = this.state[padIndex];
            int offset = padIndex * 4;
            digest[offset] = (byte)(word >>> 24);
            digest[offset + 1] = (byte)(word >>> 16);
            digest[offset + 2] = (byte)(word >>> 8);
            digest[offset + 3] = (byte)word;
        }

        String hex = "";

        for(int byteIndex = 0; byteIndex < digest.length; ++byteIndex) {
            StringBuilder builder = AppUtils.newBuilderOf(hex);
            byte value = digest[byteIndex];
            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            // The high nibble comes first. For example, byte -1 gives F then F, and byte 10 gives
            // 0 then A.
            char[] pair = {hexDigits[value >>> 4 & 0xf], hexDigits[value & 0xf]};
            hex = builder.append(new String(pair)).toString();
        }

        return hex;
    }

    /**
     * Circular left shift. It is called with n of 1, 5 or 30, so 32 - n stays between 2 and 31.
     */
    public final int rotateLeft(int x, int n) {
        return x << n | x >>> 32 - n;
    }

    /**
     * Bitwise XOR of three words, used by steps 20 to 39 and 60 to 79.
     */
    public final int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }
}
