/*
 * Encrypts and decrypts strings with AES, turning cipher bytes into text with ByteCodec and back.
 * Every public method calls crypt with a null key, so crypt takes its key from buildFromTable,
 * which expands a fixed seed into key characters by walking two lookup tables. Failures are caught
 * and printed, not thrown: encrypt yields null, while the string methods yield an empty string
 * that callers cannot tell apart from empty input.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypt String Utility
 */
public class CryptoUtils {
    /**
     * encrypt strEnc
     * 
     * @param plain raw data
     * @return bytes
     */
    public static byte[] encrypt(String plain) {
        // Stays null both for empty input and for any failure inside crypt.
        byte[] encryptedBytes = null;
        try {
            if (!TextUtils.isEmpty(plain)) {
                encryptedBytes = crypt(plain.getBytes("UTF-8"), Cipher.ENCRYPT_MODE, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encryptedBytes;
    }

    /**
     * encrypt strEnc
     * 
     * @param plain raw data
     * @return String
     */
    public static String encryptToString(String plain) {
        // The empty string is returned on empty input, on a crypt failure and when ByteCodec
        // returns null.
        String strEnc = "";
        try {
            byte[] encodeBytes = encrypt(plain);
            if (encodeBytes != null) {
                byte[] safeBytes = ByteCodec.encode(encodeBytes);
                if (safeBytes != null) {
                    strEnc = new String(safeBytes, "UTF-8");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strEnc;
    }
    
    /**
     * Encrypt to string only if value is not empty
     */
    public static String encryptSafe(String plain) {
        // Gives the same text as encryptToString; the empty check here just skips the crypt call.
        String strEnc = "";
        
        try {
            if (!TextUtils.isEmpty(plain)) {
                byte[] encodeBytes = crypt(plain.getBytes("UTF-8"), Cipher.ENCRYPT_MODE, null);
                if (encodeBytes != null) {
                    byte[] safeBytes = ByteCodec.encode(encodeBytes);
                    if (safeBytes != null) {
                        strEnc = new String(safeBytes, "UTF-8");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return strEnc;
    }

    /**
     * decrypt strDec
     * 
     * @param strDec enc text
     * @return String
     */
    public static String decrypt(String strDec) {
        String str = "";
        try {
            if (!TextUtils.isEmpty(strDec)) {
                // Turns the text back into cipher bytes with ByteCodec; a null result leaves the
                // empty string.
                byte[] encryptedBytes = ByteCodec.decodeString(strDec);
                if (encryptedBytes != null) {
                    // If decryption throws, crypt returns null and the method returns the empty
                    // string.
                    byte[] plainBytes = crypt(encryptedBytes, Cipher.DECRYPT_MODE, null);
                    if (plainBytes != null) {
                        str = new String(plainBytes, "UTF-8");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return str;
    }

    /**
     * Runs AES in the given cipher mode; an empty key selects the built-in key.
     */
    @SuppressLint("GetInstance")
    private static byte[] crypt(byte[] input, int mode, String key) {
        byte[] result = null;
        try {
            // make key bytes
            byte[] keyBytes = null;
            // The table-built key is rebuilt from the same seed on each call, so encryption and
            // decryption use identical key bytes.
            if (TextUtils.isEmpty(key)) {
                keyBytes = buildFromTable(5932, 16).getBytes("UTF-8");
            } else {
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                random.setSeed("SEED_PLACEHOLDER".getBytes("UTF-8"));
                kgen.init(128, random);

                SecretKey skey = kgen.generateKey();
                keyBytes = skey.getEncoded();
            }

            // make Secret Key
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
            // init throws if the key bytes are not a valid AES length (16, 24 or 32 bytes); the
            // catch below then leaves result null.
            cipher.init(mode, spec);

            // crypt raw data
            result = cipher.doFinal(input);

        } catch (Exception ex) {
            // Any exception leaves result null, which every caller checks.
            ex.printStackTrace();
        }

        return result;

    }
    
    /**
     * Returns length characters, reading seed least significant bit first, one bit per character;
     * for a non-negative seed, steps past its highest set bit read 0. Here key is a table row, not
     * a cipher key.
     */
    private static String buildFromTable(int seed, int length) {
        
        int[][] t1 = {
                {11, 0}, // 0
                { 0, 4}, // 1
                { 8,15}, // 2
                {11, 2}, // 3
                { 0, 3}, // 4
                { 9, 0}, // 5
                {15, 0}, // 6
                { 0, 0}, // 7
                { 5, 0}, // 8
                { 0, 0}, // 9
                { 0, 0}, // 10
                { 1, 6}, // 11
                { 0, 0}, // 12
                { 3,13}, // 13
                { 0, 0}, // 14
                { 2,13}, // 15
        };
        
        char[][] t2 = {
                {'?', '?'}, // 0
                {'?', '?'}, // 1
                {'?', '?'}, // 2
                {'?', '?'}, // 3
                {'?', '?'}, // 4
                {'?', '?'}, // 5
                {'?', '?'}, // 6
                {'?', '?'}, // 7
                {'?', '?'}, // 8
                {'?', '?'}, // 9
                {'?', '?'}, // 10
                {'?', '?'}, // 11
                {'?', '?'}, // 12
                {'?', '?'}, // 13
                {'?', '?'}, // 14
                {'?', '?'}  // 15
        };
        
        // Each char is narrowed to its low byte, so only values 0 to 127 come through the UTF-8
        // decoding unchanged.
        byte[] chars = new byte[length];
        
        int num = seed;
        int key = 0;
        
        // walk the tables one seed bit at a time: t2 gives the character, t1 the next row
        for ( int idx = 0; idx < length; idx++ ) {
            
            // Example: num 6 (binary 110) yields bits 0, 1, 1 over three steps.
            int ones = num & 1;
            
            num >>= 1;
            
            chars[idx] = (byte) (t2[key][ones]);
            
            // Entries of t1 are row indices into both tables, so each must stay within 0 to 15.
            key = t1[key][ones];
          
        }
        
        String rval = "";
        try {
            // Java requires every platform to support UTF-8, so the empty fallback is not expected
            // to be reached.
            rval = new String(chars, "UTF-8");
        } catch (UnsupportedEncodingException ignore)   {
            
        } 
        
        return rval;
    }
    
    
}
