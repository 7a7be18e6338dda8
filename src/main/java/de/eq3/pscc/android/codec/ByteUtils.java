/*
 * Static helpers for big-endian integer packing and unpacking, hex conversion, MD5 hashing and
 * byte-array slicing; TlvCodec builds and reads its records with the integer helpers.
 */
package de.eq3.pscc.android.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteUtils {
    /**
     * Writes the low size bytes of value, most significant first: intToBytes(0x1234, 2) gives
     * 0x12, 0x34, and any higher bits are dropped.
     */
    public static byte[] intToBytes(int value, int size) {
        byte[] result = new byte[size];
        for (int bIdx = 0; bIdx < size; bIdx++) {
            int byteShift = 8 * (size - bIdx - 1);
            result[bIdx] = (byte) (0xff & (value >> byteShift));
        }

        return result;
    }

    public static byte[] longToBytes(long value, int size) {
        byte[] result = new byte[size];
        for (int bIdx = 0; bIdx < size; bIdx++) {
            int byteShift = 8 * (size - bIdx - 1);
            result[bIdx] = (byte) (0xffL & (value >> byteShift));
        }

        return result;
    }

    private static int hexPair(int d1, int d2) {
        int upper = hexDigitValue(d1);
        int lower = hexDigitValue(d2);
        return (upper << 4) | lower;
    }

    /**
     * Reads two hex digits per byte, so the string needs an even length; "1F" gives (1 << 4) | 15
     * = 31.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int idx = 0; idx < hex.length(); idx += 2) {
            result[idx / 2] = (byte) hexPair(hex.charAt(idx), hex.charAt(idx + 1));
        }
        return result;
    }

    private static int hexDigitValue(int digit) {
        // ASCII digits, lowercase a-f and uppercase A-F map to 0 to 15; any other character counts
        // as 0.
        if (48 <= digit && digit <= 57)
            return digit - 48;
        if (97 <= digit && digit <= 102)
            return digit - 97 + 10;
        if (65 <= digit && digit <= 70)
            return digit - 65 + 10;
        return 0;
    }

    public static byte[] md5(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and null is returned if MD5 is
            // unavailable.
            md.update(source.getBytes());
            return md.digest();
        } catch (NoSuchAlgorithmException exNsa) {
            exNsa.printStackTrace();
        }

        return null;
    }

    public static String toHex(byte[] buf) {
        StringBuilder b = new StringBuilder();
        for (byte x : buf) {
            // %02X formats a negative byte as its unsigned value, so -1 becomes FF.
            b.append(String.format("%02X", x));
        }
        return b.toString();
    }

    public static byte[] copyRange(byte[] buf, int start, int size) throws IndexOutOfBoundsException {
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = buf[i + start];
        }
        return result;
    }

    public static int readUnsigned(byte[] buf, int from, int size) throws IndexOutOfBoundsException {
        int result = 0;
        for (int i = from; i < from + size; i++) {
            // Shifts in each byte as unsigned, most significant first; with size 4, a leading byte
            // of 0x80 or more gives a negative int.
            result = (result << 8) | (buf[i] & 0xFF);
        }
        return result;
    }

    public static long readUnsignedLong(byte[] buf, int from, int size) throws IndexOutOfBoundsException {
        long result = 0;
        for (int i = from; i < from + size; i++) {
            result = (result << 8) | (buf[i] & 0xFF);
        }
        return result;
    }

    public static String readCString(byte[] buf, int start) throws IndexOutOfBoundsException {
        String str = "";
        for (int i = start; i < buf.length; i++) {
            if (buf[i] == 0)
                break;

            // Each byte becomes one char by a plain cast, without charset decoding; reading stops
            // at the first 0 byte or the array end.
            str += (char) buf[i];
        }
        return str;
    }

    public static byte[] copyFrom(byte[] buf, int from) throws IndexOutOfBoundsException {
        return copyRange(buf, from, buf.length - from);
    }
}
