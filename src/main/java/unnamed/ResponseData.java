/*
 * Holds the outcome of one HTTP exchange. parseResponse copies the headers, status code and entity
 * stream from an HttpResponse, and succeeded ends true only for a 200 response whose entity could
 * be opened. A caller can instead attach an ErrorInfo through setResult without any response.
 * Subclasses build on it through onCompleted, which does nothing here, while isUpdateFound always
 * returns false.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public class ResponseData {
    protected int statusCode = 0;
    public InputStream content;
    private Header[] headers;
    protected Context context;
    private ErrorInfo result;
    public boolean succeeded = false;
    /**
     * Starts true and is never changed in this class; being public, other code can clear it.
     */
    public boolean retryable = true;


    public ResponseData(Context context) {
        this.context = context;
    }

    public void parseResponse(HttpResponse httpResponse) {
        // Stays false on every failure path, including exceptions from getContent, so succeeded
        // is forced to false at the end.
        boolean ok = false;

        if (httpResponse != null) {
            headers = httpResponse.getAllHeaders();
            HttpEntity entity = httpResponse.getEntity();
            StatusLine status = httpResponse.getStatusLine();

            if (status != null) {
                statusCode = status.getStatusCode();
                AppLog.debug("Http status code: " + statusCode);

                try {

                    if (entity != null) {
                        // The stream is kept even for non-200 responses and is left open; whoever
                        // reads getContent is responsible for it.
                        content = entity.getContent();
                        if (statusCode == HttpStatus.SC_OK) {
                            succeeded = true;
                            ok = true;
                        } else {
                            // For a non-200 status, every response header is written to the header
                            // log.
                            AppLog.headerLogger.log("Header: ");

                            for (Header header : headers) {
                                AppLog.headerLogger.log(header.getName() + ": " + header.getValue());
                            }
                        }
                    } else if (entity == null) {
                        AppLog.warn("http entity is null");
                    }

                } catch (IllegalStateException e) {
                    AppLog.logError(e);
                } catch (IOException e) {
                    AppLog.logError(e);
                }

            } else {
                AppLog.warn("status line is null");
            }
        } else {
            AppLog.warn("response is null");
        }

        if (!ok) {
            // Resets succeeded even if it was set true earlier, so a ResponseData reused for a
            // failed parse never reports a stale success.
            succeeded = false;
        }
    }

  
  

    public int getStatusCode() {
        return statusCode;
    }


    public InputStream getContent() {
        return content;
    }


    public ErrorInfo getResult() {
        return result;
    }

    public void setResult(ErrorInfo errorInfo) {
         result = errorInfo;
    }




    public boolean isSuccess() {
        return succeeded;
    }



    public boolean isRetryable() {
        return retryable;
    }

   


    public boolean isUpdateFound() {
        return false;
    }

  

    public void onCompleted() {
    }


}
