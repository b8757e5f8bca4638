/*
 * Wraps a 16-byte log key in one AES block under a key derived from the app's package name, so the
 * encoded key stays 16 bytes long in front of each encrypted log line.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public final class KeyEncoder {

    private KeyEncoder() {
    }

    public static byte[] encode(byte[] keyBytes) throws IllegalBlockSizeException, BadPaddingException {
        Cipher cipher;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest("com.sec.android.fotaclient".getBytes(StandardCharsets.UTF_8));
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return cipher.doFinal(keyBytes);
    }
}
