/*
 * Describes one server call for a REST client: retry check, request body, HTTP method and URI,
 * plus parsing of the HTTP response into ResponseData.
 */
package unnamed;

import android.content.Context;

import com.sec.android.fota.osp.http.RestClient;

import org.apache.http.HttpResponse;

public abstract class ServerRequest
{
    protected int retryCount = 0;

    public abstract boolean shouldRetry(ErrorInfo errorInfo);

    public abstract String getRequestBody();

    public abstract RestClient.HttpMethod getHttpMethod();

    public abstract String getUri();

    public abstract ResponseData parseResponse(Context context, HttpResponse httpResponse);
}
