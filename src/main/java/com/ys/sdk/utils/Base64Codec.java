/*
 * Encodes bytes to standard Base64 text and decodes such text back to bytes. The alphabet is A–Z,
 * a–z, 0–9, '+' and '/', with '=' as padding. Two lookup tables built in static initializers drive
 * both directions: ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps an
 * ASCII character back to its 6-bit value or -1. decode first compacts out spaces, tabs, CR and
 * LF, then requires a whole number of four-character groups and accepts padding only in the last
 * group. It returns null rather than throwing on malformed input.
 */
package com.ys.sdk.utils;

/**
 * Base64编码解码工具类
 */
public final class Base64Codec {

    private static final int MAX_ASCII = 128;
    private static final int BYTES_PER_GROUP_BITS = 64;
    private static final int BITS_PER_TRIPLE = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_PAIR = 16;
    private static final int QUARTER_BITS = 4;
    private static final int SIGN_BIT_MASK = -128;
    private static final char PAD_CHAR = '=';
    private static final boolean ENABLE_LINE_BREAKS = false;

    /**
     * Indexed by character code below 128; every slot starts at -1 so that isBase64Char rejects
     * any character outside the alphabet, such as '=' or '-'.
     */
    private static final byte[] DECODE_TABLE = new byte[MAX_ASCII];

    static {
        for (int i = 0; i < MAX_ASCII; ++i) {
            DECODE_TABLE[i] = -1;
        }
        // Values follow alphabet position: 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9'
        // to 52..61; loop direction does not matter since each slot is written once.
        for (int ch = 'Z'; ch >= 'A'; ch--) {
            DECODE_TABLE[ch] = (byte) (ch - 'A');
        }
        for (int ch = 'z'; ch >= 'a'; ch--) {
            DECODE_TABLE[ch] = (byte) (ch - 'a' + 26);
        }
        for (int ch = '9'; ch >= '0'; ch--) {
            DECODE_TABLE[ch] = (byte) (ch - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Inverse of DECODE_TABLE: position i holds the character whose value is i, filled in alphabet
     * order so index ends at 64.
     */
    private static final char[] ENCODE_TABLE = new char[64];

    static {
        int index = 0;
        for (int ch = 'A'; ch <= 'Z'; ch++) {
            ENCODE_TABLE[index++] = (char) ch;
        }
        for (int ch = 'a'; ch <= 'z'; ch++) {
            ENCODE_TABLE[index++] = (char) ch;
        }
        for (int ch = '0'; ch <= '9'; ch++) {
            ENCODE_TABLE[index++] = (char) ch;
        }
        ENCODE_TABLE[index++] = '+';
        ENCODE_TABLE[index++] = '/';
    }

    /**
     * Compacts the array in place, shifting each kept character left, and returns how many remain;
     * slots past that count keep stale characters, so callers must read only up to the returned
     * length. A null array counts as length 0.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    @SuppressWarnings("unused")
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // Sizes the output from bit counts: every full 24 bits becomes four characters, and a
        // leftover 8 or 16 bits becomes one padded group. For example, 5 bytes = 40 bits gives 1
        // triplet plus 16 spare bits, so 8 characters.
        int lengthDataBits = binaryData.length * BITS_PER_BYTE;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % BITS_PER_TRIPLE;
        int numberTriplets = lengthDataBits / BITS_PER_TRIPLE;
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
        char[] encodedData = new char[numberQuartet * 4];

        int encodedIndex = 0;
        int dataIndex = 0;
        {
            for (int line = 0; line < numberTriplets; line++) {
                byte b1 = binaryData[dataIndex++];
                byte b2 = binaryData[dataIndex++];
                byte b3 = binaryData[dataIndex++];

                byte b2Low = (byte) (b2 & 0x0f);
                byte b1Low = (byte) (b1 & 0x03);
                // Java shifts a negative byte with sign extension, so the XOR clears the copied
                // high bits and keeps the index in 0..63; byte -1 >> 2 stays all ones, and ^ 0xc0
                // leaves 0x3f. Worked input 'Man' (77, 97, 110) gives indexes 19, (6 | 1<<4) = 22,
                // (1<<2 | 1) = 5 and 110 & 0x3f = 46, which encode as 'TWFu'.
                byte b1High = ((b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0));
                byte b2High = (((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0));
                byte b3High = (((b3 & 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc));

                encodedData[encodedIndex++] = ENCODE_TABLE[b1High];
                encodedData[encodedIndex++] = ENCODE_TABLE[b2High | (b1Low << 4)];
                encodedData[encodedIndex++] = ENCODE_TABLE[(b2Low << 2) | b3High];
                encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
            }

            // One leftover byte supplies 8 bits: its top six form the first character, its low two
            // bits shifted left by four form the second, and two '=' fill the group.
            if (fewerThan24bits == BITS_PER_BYTE) {
                byte b1 = binaryData[dataIndex];
                byte b1Low = (byte) (b1 & 0x03);
                byte b1High = ((b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0));
                encodedData[encodedIndex++] = ENCODE_TABLE[b1High];
                encodedData[encodedIndex++] = ENCODE_TABLE[b1Low << 4];
                encodedData[encodedIndex++] = PAD_CHAR;
                encodedData[encodedIndex++] = PAD_CHAR;
            } else if (fewerThan24bits == BITS_PER_PAIR) {
                byte b1 = binaryData[dataIndex];
                byte b2 = binaryData[dataIndex + 1];
                byte b2Low = (byte) (b2 & 0x0f);
                byte b1Low = (byte) (b1 & 0x03);
                byte b1High = (((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0));
                byte b2High = ((b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0));

                encodedData[encodedIndex++] = ENCODE_TABLE[b1High];
                encodedData[encodedIndex++] = ENCODE_TABLE[b2High | (b1Low << 4)];
                encodedData[encodedIndex++] = ENCODE_TABLE[b2Low << 2];
                encodedData[encodedIndex++] = PAD_CHAR;
            }
        }
        return new String(encodedData);
    }

    /**
     * Characters at or above 128 would index past DECODE_TABLE, so they are rejected before the
     * lookup.
     */
    private static boolean isBase64Char(char c) {
        if (c >= MAX_ASCII) {
            return false;
        }
        byte b = DECODE_TABLE[c];
        return b != -1;
    }

    public static byte[] decode(String encodedStr) {
        if (encodedStr == null) {
            return null;
        }

        char[] encodedData = encodedStr.toCharArray();
        int len = removeWhitespace(encodedData);
        // After whitespace removal the text must split into whole groups of four; any other length
        // returns null, and an empty or all-whitespace string yields an empty array.
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = (len / 4);
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Allocated for three bytes per group; when the last group carries padding, a shorter copy
        // is returned instead.
        byte[] decodedData = new byte[numberQuadruple * 3];
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int encodedIndex = 0;
        int decodedIndex = 0;
        {
            // All groups but the last are decoded here and may contain no padding, since '=' fails
            // isBase64Char and makes the whole call return null.
            for (int i = 0; i < numberQuadruple - 1; i++) {
                if (!isBase64Char((d1 = encodedData[encodedIndex++]))
                        || !isBase64Char((d2 = encodedData[encodedIndex++]))
                        || !isBase64Char((d3 = encodedData[encodedIndex++]))
                        || !isBase64Char((d4 = encodedData[encodedIndex++]))) {
                    return null;
                }

                b1 = DECODE_TABLE[d1];
                b2 = DECODE_TABLE[d2];
                b3 = DECODE_TABLE[d3];
                b4 = DECODE_TABLE[d4];
                // Recombines four 6-bit values into three bytes: b1's six bits plus b2's top two,
                // then b2's low four plus b3's top four, then b3's low two plus all of b4.
                decodedData[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[decodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[decodedIndex++] = (byte) (b3 << 6 | b4);
            }

            if (!isBase64Char(d1 = encodedData[encodedIndex++])
                    || !isBase64Char(d2 = encodedData[encodedIndex++])) {
                return null;
            }

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];

            d3 = encodedData[encodedIndex++];
            d4 = encodedData[encodedIndex++];
            // Only the last group may end with '==' (one byte) or '=' (two bytes); a pad in the
            // third place followed by a letter, or any other character, returns null.
            if (!isBase64Char(d3) || !isBase64Char(d4)) {
                if (isPadChar(d3) && isPadChar(d4)) {
                    // Rejects text whose unused trailing bits are nonzero, so each byte sequence
                    // has one accepted encoding. For example, 'QQ==' gives b1 16 and b2 16 with
                    // low bits 0, and decodes to the single byte 65.
                    if ((b2 & 0xf) != 0) {
                        return null;
                    }
                    // decodedIndex equals (numberQuadruple - 1) * 3 here, so the extra byte lands
                    // right after the copied full groups.
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                    tmp[decodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                    return tmp;
                } else if (!isPadChar(d3) && isPadChar(d4)) {
                    b3 = DECODE_TABLE[d3];
                    // With one pad, b3's low two bits fall outside the two output bytes and must
                    // be zero.
                    if ((b3 & 3) != 0) {
                        return null;
                    }
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                    tmp[decodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                    tmp[decodedIndex + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    return tmp;
                } else {
                    return null;
                }
            } else {
                // With no padding, the last group decodes to a full three bytes in the array
                // allocated above.
                b3 = DECODE_TABLE[d3];
                b4 = DECODE_TABLE[d4];
                decodedData[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[decodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[decodedIndex++] = (byte) (b4 | b3 << 6);
            }
        }
        return decodedData;
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }


}
