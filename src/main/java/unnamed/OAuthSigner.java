/*
 * Builds an OAuth 1.0 style Authorization header value signed with HMAC-SHA1. The header uses the
 * consumer key, a 10-character nonce, a timestamp in seconds and any stored query parameters. Time
 * comes from ServerTimeSync except on the time-initialize endpoint.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;
import com.sec.android.fota.osp.time.ServerTimeException;
import com.sec.android.fota.osp.time.ServerTimeSync;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OAuthSigner {
    private String consumerKey;
    private String consumerSecret;

    // com.sec.android.fota.osp.time.ServerTimeSync
    private ServerTimeSync serverTime;
    private HashMap params;

    /**
     * Exceptions raised while setting up ServerTimeSync are logged and then rethrown unchanged.
     */
    public OAuthSigner(Context context, String key, String secret) throws ServerTimeException {
        try {
            this.consumerKey = key;
            this.consumerSecret = secret;
            this.serverTime = new ServerTimeSync(context);
            this.params = new HashMap();
        } catch (Exception e) {
            AppLog.logError(e);
            throw e;
        }
    }

    public String buildAuthHeader(RestClient.HttpMethod method, String url, String body) throws IOException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException {
        String queryParams;
        String timeStamp;
        String nonce = OAuthUtil.generateNonce(10);
        // The time initialization endpoint is signed with the local clock
        if (url.contains("/security/sso/initialize/time")) {
            // Uses local seconds here, because this request is the one that sets up the server
            // time sync.
            timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        } else {
            timeStamp = Long.toString(this.serverTime.getServerTime());
        }
        queryParams = null;
        int index = 0;
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            // Joins entries as key=value pairs separated by "&", with no separator before the
            // first one; for {a=1, b=2} this gives "a=1&b=2" in HashMap order. With no entries,
            // queryParams stays null and the URL is left as is.
            queryParams = index == 0 ? ((String) entry.getKey() + "=" + (String) entry.getValue()) : (queryParams + "&" + (String) entry.getKey() + "=" + (String) entry.getValue());
            index++;
        }
        if (queryParams != null) {
            url = url + "?" + queryParams;
        }
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append("oauth_consumer_key=").append(this.consumerKey).append(",");
        headerBuilder.append("oauth_signature_method=").append("HmacSHA1").append(",");
        headerBuilder.append("oauth_timestamp=").append(timeStamp).append(",");
        headerBuilder.append("oauth_nonce=").append(nonce).append(",");
        headerBuilder.append("oauth_version=").append("1.0");

        // The base string is built from the header before oauth_signature is added, so appending
        // the signature must come after this step.
        String signatureBase = OAuthUtil.buildSignatureBase(method.toString(), url, queryParams, headerBuilder.toString(), body);
        // The raw HMAC bytes are encoded by ByteCodec and read back as UTF-8 text for the header.
        String signature = new String(ByteCodec.encode(OAuthUtil.hmacSha1(this.consumerSecret, signatureBase, false)), "UTF-8");
        headerBuilder.append(",");
        headerBuilder.append("oauth_signature=").append(signature);
        return headerBuilder.toString();
    }
}
