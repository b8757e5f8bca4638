/*
 * Splits a fixed-layout string by character position: a head at 0–29, a two-character code at
 * 31–32 and a tail from 34 to the end. Positions 30 and 33 belong to no part. Every getter needs a
 * non-empty input longer than 34 characters. Otherwise it returns an empty string (null for
 * getTailBytes), and index errors are logged instead of thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class StringSlicer {

    private static int headStart = 0;
    private static int headLength = 30;
    private static int codeStart = 31;
    private static int codeLength = 2;
    // Inputs are only sliced when they are longer than this offset
    private static int tailStart = 34;

    public static String getTailText(final String s) {
        String s2 = "";
        // Because the length must exceed 34, the tail always holds at least one character.
        if (!TextUtils.isEmpty(s) && s.length() > tailStart) {
            try {
                // The tail is first decoded by ByteCodec, and the result is read as UTF-8. A null
                // result gives an empty string.
                byte[] bytes = ByteCodec.decode(s.substring(tailStart, s.length()));
                s2 = bytes != null ? new String(bytes, "UTF-8") : "";
            }
            catch (IndexOutOfBoundsException ex) {
                AppLog.logError(ex);
            }
            catch (UnsupportedEncodingException ex2) {
                AppLog.logError(ex2);
            }
        }
        return s2;
    }

    public static String getCodeText(final String s) {
        String substring = "";
        if (!TextUtils.isEmpty(s) && s.length() > tailStart) {
            try {
                // For a 40-character input this returns the characters at indices 31 and 32.
                substring = s.substring(codeStart, codeStart + codeLength);
            }
            catch (IndexOutOfBoundsException ex) {
                AppLog.logError(ex);
            }
        }
        return substring;
    }

    public static byte[] getTailBytes(final String s) {
        if (!TextUtils.isEmpty(s) && s.length() > tailStart) {
            try {
                // Returns the raw UTF-8 bytes of the tail, without the ByteCodec step that
                // getTailText applies.
                return s.substring(tailStart, s.length()).getBytes("UTF-8");
            }
            catch (IndexOutOfBoundsException ex) {
                AppLog.logError(ex);
            }
            catch (UnsupportedEncodingException ex2) {
                AppLog.logError(ex2);
            }
        }
        return null;
    }

    public static String getHeadText(final String s) {
        String substring = "";
        if (!TextUtils.isEmpty(s) && s.length() > tailStart) {
            try {
                // The length guard ensures that indices 0–30 exist, so this catch can fire only if
                // the static offsets are changed.
                substring = s.substring(headStart, headStart + headLength);
            }
            catch (IndexOutOfBoundsException ex) {
                AppLog.logError(ex);
            }
        }
        return substring;
    }
}
