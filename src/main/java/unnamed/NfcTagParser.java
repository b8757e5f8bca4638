/*
 * Reads an ssid and password from NDEF messages. Each record payload is read as UTF-8 and parsed
 * as a URI whose query parameters v1 and v2 carry the encoded values and v3 a version. Both values
 * go through decrypt, which substitutes characters through two tables; for version "2" the results
 * are then Base64-decoded into UTF-8 text. The first record with a non-empty ssid is handed to
 * NfcInfo.onCredentialsRead, and parsing stops with true. Failures inside a record are logged, and
 * the helpers return empty strings instead of null.
 */
package unnamed;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class NfcTagParser {

    /**
     * Returns the UTF-8 text of the Base64 input. It returns an empty string when the input is
     * null or empty, when the decoder returns null, or when conversion fails, so callers never
     * receive null.
     */
    private String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            AppLog.logger.logWarning("Decoding source is null: " + str);
            return "";
        }
        byte[] decoded = ByteCodec.base64Decode(str);
        if (decoded == null) {
            AppLog.logger.logWarning("Base 64 Decoding output is null");
            return "";
        }
        try {
            return new String(decoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error(e);
            return "";
        } catch (NullPointerException e) {
            AppLog.error(e);
            return "";
        }
    }

    /**
     * Drops the first three characters, then rebuilds the rest by alternating between the evenMap
     * and oddMap tables. Null or empty input yields an empty string.
     */
    private String decrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            AppLog.logger.logWarning("decrypt string is empty: " + str);
            return "";
        }
        char[] evenMap = new char[256];
        char[] oddMap = new char[256];
        // Both tables start as identity maps. Only the entries assigned below change a character;
        // any other character below 256 passes through unchanged.
        for (int i = 0; i < 256; i++) {
            evenMap[i] = (char) i;
            oddMap[i] = (char) i;
        }
        evenMap[48] = 'b';
        evenMap[49] = '8';
        evenMap[50] = 'p';
        evenMap[51] = 'j';
        evenMap[52] = 'A';
        evenMap[53] = 'f';
        evenMap[54] = 'H';
        evenMap[55] = 'x';
        evenMap[56] = 'Y';
        evenMap[57] = 'h';
        evenMap[65] = 'X';
        evenMap[66] = 'i';
        evenMap[67] = 'z';
        evenMap[68] = '0';
        evenMap[69] = 'K';
        evenMap[70] = 'o';
        evenMap[71] = 'V';
        evenMap[72] = '9';
        evenMap[73] = 'Q';
        evenMap[74] = 'e';
        evenMap[75] = 'S';
        evenMap[76] = '4';
        evenMap[77] = 'L';
        evenMap[78] = 's';
        evenMap[79] = 'D';
        evenMap[80] = 'c';
        evenMap[81] = 'B';
        evenMap[82] = 'y';
        evenMap[83] = '2';
        evenMap[84] = 'O';
        evenMap[85] = 'q';
        evenMap[86] = 'k';
        evenMap[87] = 'N';
        evenMap[88] = '6';
        evenMap[89] = 'F';
        evenMap[90] = 'u';
        evenMap[97] = 'G';
        evenMap[98] = 'n';
        evenMap[99] = 'l';
        evenMap[100] = 'T';
        evenMap[101] = 't';
        evenMap[102] = '1';
        evenMap[103] = 'v';
        evenMap[104] = 'U';
        evenMap[105] = 'd';
        evenMap[106] = 'M';
        evenMap[107] = '5';
        evenMap[108] = 'r';
        evenMap[109] = '_';
        evenMap[110] = 'E';
        evenMap[111] = 'J';
        evenMap[112] = 'C';
        evenMap[113] = 'Z';
        evenMap[114] = '3';
        evenMap[115] = 'R';
        evenMap[116] = 'W';
        evenMap[117] = 'a';
        evenMap[118] = 'I';
        evenMap[119] = '7';
        evenMap[120] = 'w';
        evenMap[121] = 'P';
        evenMap[122] = 'm';
        evenMap[95] = 'g';
        evenMap[45] = '/';
        evenMap[46] = '-';
        evenMap[39] = '=';
        evenMap[126] = '+';
        oddMap[48] = 'w';
        oddMap[49] = '5';
        oddMap[50] = 'r';
        oddMap[51] = 'h';
        oddMap[52] = 'A';
        oddMap[53] = 'c';
        oddMap[54] = 'L';
        oddMap[55] = 'n';
        oddMap[56] = 'Q';
        oddMap[57] = 'f';
        oddMap[65] = 'g';
        oddMap[66] = 'Z';
        oddMap[67] = 'R';
        oddMap[68] = '7';
        oddMap[69] = 'N';
        oddMap[70] = 'v';
        oddMap[71] = 'P';
        oddMap[72] = '9';
        oddMap[73] = '_';
        oddMap[74] = 't';
        oddMap[75] = 'D';
        oddMap[76] = '4';
        oddMap[77] = 'K';
        oddMap[78] = 'u';
        oddMap[79] = 'b';
        oddMap[80] = 'B';
        oddMap[81] = 'm';
        oddMap[82] = 'T';
        oddMap[83] = '6';
        oddMap[84] = 'G';
        oddMap[85] = 'i';
        oddMap[86] = 'U';
        oddMap[87] = 'd';
        oddMap[88] = 'M';
        oddMap[89] = 'p';
        oddMap[90] = 'x';
        oddMap[95] = '0';
        oddMap[97] = 'q';
        oddMap[98] = 'I';
        oddMap[99] = 'k';
        oddMap[100] = 'E';
        oddMap[101] = '2';
        oddMap[102] = 'z';
        oddMap[103] = 'V';
        oddMap[104] = 'e';
        oddMap[105] = 'O';
        oddMap[106] = 'a';
        oddMap[107] = 'H';
        oddMap[108] = 'l';
        oddMap[109] = 'C';
        oddMap[110] = '3';
        oddMap[111] = 'X';
        oddMap[112] = 'F';
        oddMap[113] = 'o';
        oddMap[114] = 'S';
        oddMap[115] = '8';
        oddMap[116] = 'W';
        oddMap[117] = 'j';
        oddMap[118] = 'y';
        oddMap[119] = 's';
        oddMap[120] = '1';
        oddMap[121] = 'J';
        oddMap[122] = 'Y';
        oddMap[39] = '/';
        oddMap[45] = '=';
        oddMap[46] = '+';
        oddMap[126] = '-';
        // The first three characters are not part of the mapped text. Input shorter than three
        // characters throws here, and processNdefMessages catches that as a RuntimeException.
        String substring = str.substring(3);
        StringBuffer stringBuffer = new StringBuffer();
        int count = 0;
        int length = substring.length();
        // Even steps map one character; odd steps map one character and skip the next
        for (int index = 0; index < length; index++) {
            // Example: for the remainder "abcde", index 0 maps 'a' with evenMap; index 1 maps 'b'
            // with oddMap and skips 'c'; index 3 maps 'd' with evenMap; index 4 maps 'e' with
            // oddMap. Four characters come out of five.
            if (count % 2 == 0) {
                stringBuffer.append(evenMap[substring.charAt(index)]);
            } else {
                stringBuffer.append(oddMap[substring.charAt(index)]);
                index++;
            }
            count++;
        }
        return stringBuffer.length() > 0 ? stringBuffer.toString() : "";
    }

    /**
     * Returns true as soon as one record yields a non-empty ssid, after passing the credentials to
     * nfcInfo. Returns false when parcelables is null or when no record qualifies.
     */
    public boolean processNdefMessages(Parcelable[] parcelables, NfcInfo nfcInfo) {
        if (parcelables != null) {
            NdefMessage[] messages = new NdefMessage[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                // Each parcelable is expected to be an NdefMessage. This cast sits outside the
                // try, so a ClassCastException reaches the caller instead of being logged.
                messages[i] = (NdefMessage) parcelables[i];
                NdefRecord[] records = messages[i].getRecords();
                for (int j = 0; j < records.length; j++) {
                    byte[] payload = records[j].getPayload();
                    try {
                        String str = new String(payload, "UTF-8");
                        AppLog.debug("NFC tagging: " + payload.length + " bytes");
                        // A missing query parameter gives null, which decrypt turns into an empty
                        // string. An opaque URI makes getQueryParameter throw, and the
                        // RuntimeException handler below catches it.
                        Uri uri = Uri.parse(str);
                        String encodedSsid = uri.getQueryParameter("v1");
                        String encodedPassword = uri.getQueryParameter("v2");
                        String version = uri.getQueryParameter("v3");
                        String ssid = decrypt(encodedSsid);
                        String password = decrypt(encodedPassword);
                        if (!TextUtils.isEmpty(ssid)) {
                            // Only version "2" adds the Base64 step. Any other or missing version
                            // keeps the decrypted values as they are.
                            if ("2".equals(version)) {
                                ssid = decodeBase64(ssid);
                                password = decodeBase64(password);
                            }
                            // The password may still be empty here; only the ssid is checked.
                            nfcInfo.onCredentialsRead(ssid, password);
                            return true;
                        }
                        AppLog.logger.logWarning("SSID is empty");
                        // A record read without an exception ends the search in this message
                        break;
                    } catch (UnsupportedEncodingException e) {
                        // A thrown exception is logged, and the loop moves on to the next record
                        // of the same message, unlike the break after an empty ssid.
                        AppLog.error(e);
                    } catch (NullPointerException e) {
                        AppLog.error(e);
                    } catch (RuntimeException e) {
                        AppLog.error(e);
                    }
                }
            }
        }
        return false;
    }
}
