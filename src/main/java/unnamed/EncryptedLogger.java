/*
 * Formats each log report as a timestamp, a level label and the caller-decorated message, then
 * hands the line to the current listener. Level 0 messages are encrypted through CipherHelper
 * first; if encryption fails, a fixed marker replaces the text. The listener starts as
 * Listener.NO_OP and is read and replaced under the instance lock.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedLogger extends AbstractLogger implements LogCallback {

	public synchronized Listener getListener() {
		return listener;
	}

	public synchronized void setListener(Listener listener) {
		this.listener = listener;
	}

	private Listener listener;

	static {
		// Registers this class with CallerLocator before any instance formats a line.
		CallerLocator.addIgnoredClasses(EncryptedLogger.class);
	}

	public EncryptedLogger() {
		setListener(Listener.NO_OP);
	}

	@Override
	public void report(int level, String message) {
		// The level indexes LEVEL_LABELS, so only values 0 to 6 are accepted; any other throws
		// ArrayIndexOutOfBoundsException.
		final String label = LEVEL_LABELS[level];
		// Level 0 messages are written encrypted
		if (level == 0) {
			message = encryptMessage(message);
		}
		writeLine(label, message);
	}

	protected String encryptMessage(String message) {
		try {
			return CipherHelper.encryptText(message);
		} catch (final InvalidKeyException e) {
			AppLog.logger.log(e);
		} catch (final InvalidAlgorithmParameterException e) {
			AppLog.logger.log(e);
		} catch (final IllegalBlockSizeException e) {
			AppLog.logger.log(e);
		} catch (final BadPaddingException e) {
			AppLog.logger.log(e);
		}
		// Reached after any of the four crypto failures is logged, so the plaintext is never
		// written.
		return "[!] Log encryption failed";
	}

	private synchronized void writeLine(String level, String message) {
		// Runs under the lock so beforeWrite and writeLine for one line are not interleaved with another
		// thread's line.
		getListener().beforeWrite();
		message = formatLine(level, message);
		getListener().writeLine(message);
	}

	private String formatLine(String level, String message) {
		return currentTimestamp() + " [" + level + "] " + new CallerLocator().formatWithCaller(message) +
				'\n';
	}

	private static final String[] LEVEL_LABELS = { "H", "V", "D", "I", "W", "E", "F" };

	private static String currentTimestamp() {
		final Calendar calendar = Calendar.getInstance();
		return String.format(Locale.US, "%02d-%02d %02d:%02d:%02d.%03d",
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND),
				calendar.get(Calendar.MILLISECOND));
	}
}
