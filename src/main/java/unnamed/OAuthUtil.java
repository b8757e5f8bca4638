/*
 * Builds the pieces of an OAuth signature. buildSignatureBase joins the upper-cased HTTP method, a
 * normalized URL and a sorted, encoded parameter string taken from the Authorization header and
 * the form body, separated by &. hmacSha1 signs such a string with a key, and generateNonce
 * supplies random hex values. The helpers keep no state, so every method can be called on its own.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides some useful utility methods to work with OAuth.
 * 
 */
public class OAuthUtil {

	/**
	 * Generates a hexadecimal random value with a specified length.
	 * 
	 * @param numChars
	 *            The length of the value.
	 * @return A random value.
	 */
	protected static String generateNonce(int numChars) {
		String cnonce = null;

		try {
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			// Each byte becomes two hex digits, so 16 gives 16 characters, while an odd 7 draws 3
			// bytes and gives only 6.
			byte[] random = new byte[numChars / 2];
			sr.nextBytes(random);
			cnonce = toHex(random);
		} catch (Exception e) {
			// On failure cnonce stays null and null is returned.
			AppLog.logException(e);
		}

		return cnonce;
	}

	protected static byte[] hmacSha1(String key, String base, boolean isBase64Enc)

	throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		// get KEY
		byte[] byteKey;
		if (isBase64Enc) {
			byteKey = ByteCodec.encode(key.getBytes("UTF-8"));
		} else {
			byteKey = key.getBytes("UTF-8");
		}

		// get signature
		SecretKeySpec keySpec = new SecretKeySpec(byteKey, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(keySpec);
		// The signature covers the UTF-8 bytes of base, and the 20-byte HMAC-SHA1 result is
		// returned raw, so callers encode it themselves.
		return mac.doFinal(base.getBytes("UTF-8"));
	}

	protected static String buildSignatureBase(

	String httpMethod, String httpURL, String httpPostBodyString,
			String header, String postHeader) throws IOException, URISyntaxException {

		StringBuffer sb = new StringBuffer();
		sb.append(httpMethod.toUpperCase(Locale.getDefault()));
		sb.append("&");
		sb.append(normalizeUrl(httpURL));

		String[] splited = splitAuthHeader(header);
		if (splited == null) {
			return "";
		}

		List<StringEntry> list = new ArrayList<StringEntry>();

		// for headers
		for (int i = 0; i < splited.length; i++) {
			String str = splited[i];
			// A header piece without '=' is ignored, and oauth_signature and realm entries are
			// left out of the base.
			int keyValueSplitter = str.indexOf('=');

			if (keyValueSplitter < 0) {
				continue;
			} else {
				String key = str.substring(0, keyValueSplitter);
				String value = str.substring(keyValueSplitter + 1, str.length());
				if (key == null || key.trim().equals("oauth_signature")
						|| key.startsWith("realm") || key.startsWith("OAuth realm")) {
					continue;
				} else {
					// Plain quotes and &quot; are removed, so oauth_nonce="ab" adds key
					// oauth_nonce with value ab.
					value = value.replaceAll("\"", "");
					value = value.replaceAll("&quot;", "");
					list.add(new StringEntry(key, value));
				}
			}
		}

		String paramString = httpPostBodyString;

		// for post params
		if (paramString != null) {
			String reqParmas[] = paramString.split("\\&");
			for (int i = 0; i < reqParmas.length; i++) {
				String str = reqParmas[i];
				int keyValueSplitter = str.indexOf('=');
				String key;
				String value;
				// A body parameter with no '=' gets a null value, so encodeParameters writes only
				// its key.
				if (keyValueSplitter < 0) {
					key = percentDecode(str);
					value = null;
				} else {
					key = str.substring(0, keyValueSplitter);
					value = str.substring(keyValueSplitter + 1);

				}
				list.add(new StringEntry(key, value));
			}
		}

		// The joined parameters are percent-encoded once more here, so their & and = separators
		// appear as %26 and %3D in the base.
		String msg = normalizeParameters(list);
		sb.append("&");
		sb.append(percentEncode(msg));

		if (postHeader != null && postHeader.length() > 0) {
			sb.append("&");
			sb.append(postHeader);
		}

		return sb.toString();
	}

	private static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer(bytes.length * 2);
		String digits = "0123456789abcdef";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff maps a negative byte into 0..255 so the nibbles index digits
			// correctly; byte 0xA5 gives c=165, high nibble 10 ('a') and low nibble 5, so "a5".
			int c = bytes[i] & 0xff;
			hex.append(digits.charAt(c >>> 4)).append(digits.charAt(c & 0xf));
		}

		return hex.toString();
	}

	private static String normalizeUrl(String httpURL) throws URISyntaxException {

		String scheme;
		String authority;
		boolean doPortCutting = false;

		// httpURL must be absolute with a host part, since its scheme and authority are
		// lower-cased directly.
		URI uri = new URI(httpURL);
		scheme = uri.getScheme().toLowerCase(Locale.getDefault());
		authority = uri.getAuthority().toLowerCase(Locale.getDefault());

		if ((scheme.equals("http") && uri.getPort() == 80)
				|| (scheme.equals("https") && uri.getPort() == 443)) {
			doPortCutting = true;
		}

		if (doPortCutting == true) {
			int endOfHost = authority.lastIndexOf(":");
			if (endOfHost >= 0) {
				authority = authority.substring(0, endOfHost);
			}
		}

		// The raw path is used in its encoded form, and an empty path becomes /.
		String path = uri.getRawPath();
		if (path == null || path.length() <= 0) {
			path = "/";
		}

		// HTTP URLs do not have a query string
		return percentEncode(scheme + "://" + authority + path);
	}

	private static String percentEncode(String value) {
		String result = "";

		try {
			if (value == null) {
				result = "";
			} else {
				// URLEncoder applies form encoding, so the replacements turn + into %20, encode *
				// as %2A and leave ~ literal; "a b*~" becomes a%20b%2A~.
				result = URLEncoder.encode(value, "UTF-8");
				result = result.replace("+", "%20");
				result = result.replace("*", "%2A");
				result = result.replace("%7E", "~");

				result = result.replace("%25", "%");
			}
		} catch (UnsupportedEncodingException e) {
			AppLog.logException(e);
		}

		return result;
	}

	private static String[] splitAuthHeader(String value) {
		// remove "OAuth" text from the string
		value = value.replaceAll("OAuth", "");
		// Once "OAuth" is removed, OAuth realm="x", a="b" splits and trims into realm="x" and
		// a="b".
		String[] ret = value.split(",");

		for (int i = 0; i < ret.length; i++) {
			ret[i] = ret[i].trim();
		}

		return ret;
	}

	private static String percentDecode(String value) {

		try {
			return java.net.URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private static String normalizeParameters(
			Collection<StringEntry> parameters) throws IOException {

		if (parameters == null) {
			return "";
		}

		List<SortableEntry> p = new ArrayList<SortableEntry>(parameters.size());
		for (StringEntry entry : parameters) {
			// Any oauth_signature entry, including one from the body, is dropped before sorting;
			// the order comes from SortableEntry's comparison.
			if (!"oauth_signature".equals(entry.getKey())) {
				p.add(new SortableEntry(entry));
			}
		}

		Collections.sort(p);
		List<StringEntry> realList = toPairList(p);

		return encodeParameters(realList);
	}

	// convert sortable list to StringEntry list
	private static List<StringEntry> toPairList(Collection<SortableEntry> list) {

		if (list == null) {
			return null;
		}

		List<StringEntry> result = new ArrayList<StringEntry>(list.size());
		for (SortableEntry entry : list) {
			result.add((StringEntry) entry.entry);
		}

		return result;
	}

	// make encode raw string for signature
	private static String encodeParameters(Iterable<StringEntry> parameters) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (parameters != null) {
				boolean first = true;

				for (StringEntry entry : parameters) {
					// The & goes before every entry but the first, even when that entry writes
					// nothing because it or its key is null.
					if (first == true) {
						first = false;
					} else {
						bos.write('&');
					}

					// Keys are percent-encoded while values go in as given, and a null value also
					// omits '=', so entries a=1 and b give a=1&b.
					if ((entry != null) && (entry.getKey() != null)) {
						bos.write(percentEncode(entry.getKey().toString()).getBytes("UTF-8"));
					}

					if ((entry != null) && (entry.getValue() != null)) {
						bos.write('=');
						bos.write(entry.getValue().toString().getBytes("UTF-8"));
					}
				}
			}

			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			bos.close();
		}
	}
}
