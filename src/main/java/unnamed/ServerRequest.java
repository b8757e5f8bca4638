/*
 * Describes one server call for a REST client: validity check, path, HTTP method and body to send,
 * plus parsing of the HTTP response into ResponseData.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;

import org.apache.http.HttpResponse;

public abstract class ServerRequest
{
    protected int retryCount = 0;

    public abstract boolean isValid(ErrorInfo errorInfo);

    public abstract String getPath();

    public abstract RestClient.HttpMethod getHttpMethod();

    public abstract String getBody();

    public abstract ResponseData parseResponse(Context context, HttpResponse httpResponse);
}
