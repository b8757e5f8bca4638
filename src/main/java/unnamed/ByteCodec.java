/*
 * Base64 for the app's byte data. The names are the callers': decode(String), decodeString and
 * base64Decode turn Base64 text back into bytes (null for text that is not Base64, which the
 * callers check), and encode(byte[]) gives the Base64 bytes of raw data on one line.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text.getBytes(StandardCharsets.US_ASCII), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] decodeString(String text) {
        return decode(text);
    }

    public static byte[] base64Decode(String text) {
        return decode(text);
    }
}
