/*
 * Keeps one shared AES cipher, built in the static initializer, and the encoded form of its key.
 * encryptBytes returns that encoded key followed by the ciphertext, and encryptText applies this
 * to the text's default-charset bytes and Base64-encodes the result through ByteCodec.encode.
 * Initialization errors are only logged, so cipher or encodedKey can stay null.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherHelper {
  private static byte[] encodedKey;
  private static AesCipher cipher;

  public static String encryptText(String text) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    return new String(ByteCodec.encode(encryptBytes(text.getBytes(Charset.defaultCharset()))), Charset.defaultCharset());
  }

  /**
   * initialize cipher
   */
  static {
	  try {
		  cipher = AesCipher.create();
			initCipher();
		} catch (NoSuchAlgorithmException ex) {
			AppLog.logger.error(ex);
		} catch (NoSuchPaddingException ex) {
			AppLog.logger.error(ex);
		}
  }
  
  /**
   * encode the cipher key
   */
  public static void initCipher() {
	  try {
		  encodedKey = KeyEncoder.encode(cipher.getKeyBytes());
	  } catch (IllegalBlockSizeException ex) {
		  AppLog.logger.error(ex);
	  } catch (BadPaddingException ex) {
		  AppLog.logger.error(ex);
		}
  }

  public static byte[] encryptBytes(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    byte[] encrypted = cipher.encrypt(data);
    // With a 16-byte encoded key and 32 bytes of ciphertext, the result is 48 bytes with the key
    // part first.
    return ByteArrayUtils.concat(encodedKey, encrypted);
  }
}
