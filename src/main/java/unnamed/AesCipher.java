/*
 * An AES cipher with a fresh 128-bit key made when it is created. CipherHelper keeps one for the
 * encrypted logs and stores the key, wrapped by KeyEncoder, in front of each encrypted line.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AesCipher {
    private final SecretKey key;
    private final Cipher cipher;

    private AesCipher(SecretKey key, Cipher cipher) {
        this.key = key;
        this.cipher = cipher;
    }

    public static AesCipher create() throws NoSuchAlgorithmException, NoSuchPaddingException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return new AesCipher(generator.generateKey(), Cipher.getInstance("AES/ECB/PKCS5Padding"));
    }

    public byte[] getKeyBytes() {
        return key.getEncoded();
    }

    public synchronized byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
