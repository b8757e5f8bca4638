/*
 * Builds, signs and sends one HTTP request with Apache HttpClient. execute fills path placeholders
 * in the URI, has OAuthSigner build the Authorization header, then appends query parameters and
 * adds fixed, device and caller headers. It sets a body for POST or PUT, applies timeouts and an
 * optional proxy from system properties, and sends to a host and port taken from the URI. The
 * three parameter maps belong to the instance and are reused by every call. Every failure reaches
 * the caller as RestClientException, and I/O failures carry fault code "NET_0000".
 */
package com.sec.android.fota.osp.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import unnamed.AppLog;
import unnamed.DeviceInfo;
import unnamed.OAuthSigner;
import unnamed.SyncMlConfig;

public class RestClient {

	/**
	 * The HTTP verbs that execute maps to Apache request classes.
	 */
	public enum HttpMethod {
		POST, GET, PUT, DELETE,
	}

	private OAuthSigner ospClient;
	/**
	 * Raw maps whose keys and values execute casts to String or CharSequence. A value of any other
	 * type fails there, and the error surfaces wrapped as RestClientException.
	 */
	private HashMap pathParams, queryParams, headers;
	private int timeout;

	public RestClient(Context context, String consumerKey, String consumerSecret) throws RestClientException {
		try {
			// Milliseconds: 3 * 60 * 1000 = 180000, used as both the connect and the socket-read
			// timeout.
			timeout = 3 * 60 * 1000;
			this.ospClient = new OAuthSigner(context, consumerKey, consumerSecret);
			this.pathParams = new HashMap();
			this.queryParams = new HashMap();
			this.headers = new HashMap();
		}catch(Exception e){
			throw new RestClientException(e.getMessage(), e);
		}
	}

	public HttpResponse execute(RestClient.HttpMethod method, String uri, String requestBodyStr) throws RestClientException {
		HttpUriRequest httpRequest = null;
		try {
        	// Each "{key}" in the URI is replaced by its value, e.g. "/v1/{id}" with id=42 becomes
        	// "/v1/42". Placeholders with no entry stay literal.
        	for (Iterator itr = this.pathParams.entrySet().iterator(); itr.hasNext();) {
        		Map.Entry param = (Map.Entry) itr.next();
        		uri = uri.replace("{" + (String) param.getKey() + "}", (CharSequence) param.getValue());

        		AppLog.general.log("uri="+uri);
        	}
			
			// The signer sees the URI after path substitution but before the query string is
			// appended.
			String authHeaderStr = this.ospClient.buildAuthHeader(method, uri, requestBodyStr);

			StringBuffer queryParamBuff = new StringBuffer();
        	int i = 0;
        	// Entries are joined in HashMap iteration order with no URL encoding. The counter i
        	// keeps the first pair from getting a leading '&', e.g. {a=1, b=2} gives "a=1&b=2" or
        	// "b=2&a=1".
        	for (Iterator itr = this.queryParams.entrySet().iterator(); itr.hasNext();) {
        		Map.Entry param = (Map.Entry) itr.next();
        		if (i == 0) {
        			queryParamBuff.append((String) param.getKey()).append("=").append((String) param.getValue());
        		} else {
        			queryParamBuff.append("&").append((String) param.getKey()).append("=").append((String) param.getValue());
        		}
        		i++;
        	}
        	String queryParamStr = queryParamBuff.toString();
        	AppLog.general.log("queryParamStr : " + queryParamStr);

        	if (!TextUtils.isEmpty(queryParamStr)) {
        		uri = uri + "?" + queryParamStr;
        	}

        	if (method == RestClient.HttpMethod.GET) {
        		httpRequest = new HttpGet(uri);
        	} else if (method == RestClient.HttpMethod.DELETE) {
        		httpRequest = new HttpDelete(uri);
        	} else if (method == RestClient.HttpMethod.PUT) {
        		httpRequest = new HttpPut(uri);
        	} else if (method == RestClient.HttpMethod.POST) {
        		httpRequest = new HttpPost(uri);
        	} else {
        		// The generic catch below rewraps this, so the caller sees a RestClientException
        		// whose cause is this one.
        		throw new RestClientException("Invalid HTTP method");
        	}

        	httpRequest.addHeader("User-Agent", "SAMSUNG-Android");
        	httpRequest.addHeader("Accept", "*, */*");
        	httpRequest.addHeader("Accept-Encoding", "identity");
        	httpRequest.addHeader("Content-Type", "text/xml");
        	httpRequest.addHeader("Connection", "keep-alive");
        	httpRequest.addHeader("x-osp-version", "v1");
        	httpRequest.addHeader("Authorization", authHeaderStr);

        	// BEGIN user custom header
        	try {
        		// A failure reading the device model or customer code is only logged. The request
        		// goes on without those headers.
        		String deviceModel = DeviceInfo.getDeviceModel();
        		String customerCode = SyncMlConfig.customerCode;

        		if (!TextUtils.isEmpty(deviceModel)) {
        			httpRequest.addHeader("X-Sec-Dm-DeviceModel", deviceModel);
        		}
        		if (!TextUtils.isEmpty(customerCode)) {
        			httpRequest.addHeader("X-Sec-Dm-CustomerCode", customerCode);
        		}
        	} catch (Exception e) {
        		AppLog.logException(e);
        		AppLog.general.warn("Extra header makes some errors!");
        	}
        	// END user custom header

        	for (Iterator itr = this.headers.entrySet().iterator(); itr.hasNext();) {
        		Map.Entry header = (Map.Entry) itr.next();
        		httpRequest.addHeader((String) header.getKey(), (String) header.getValue());
        		AppLog.general.log((String) header.getKey() + " : " + (String) header.getValue());
        	}

        	// A null or empty body adds no entity. A non-empty body is accepted only for POST or
        	// PUT, and with any other method execute throws.
        	if (!TextUtils.isEmpty(requestBodyStr)) {
        		try {
        			if (method == RestClient.HttpMethod.POST) {
        				((HttpPost) httpRequest).setEntity(new StringEntity(requestBodyStr, "UTF-8"));
        			} else if (method == RestClient.HttpMethod.PUT) {
        				((HttpPut) httpRequest).setEntity(new StringEntity(requestBodyStr, "UTF-8"));
        			} else {
        				throw new RestClientException("Invalid body by HTTP method: " + method);
        			}
        		} catch (UnsupportedCharsetException uee) {
        			AppLog.logException(uee);
        			throw new RestClientException("UnsupportedEncodingException body", uee);
        		}
        	}
        	
        	// Parameters and client are created fresh on every call, so nothing is shared between
        	// requests.
        	BasicHttpParams clientParams = new BasicHttpParams();
        	HttpConnectionParams.setConnectionTimeout(clientParams, timeout);
        	HttpConnectionParams.setSoTimeout(clientParams, timeout);
        	
        	String proxyHost = getProxyHost();
        	int proxyPort = getProxyPort();
        	// A proxy is set only when the host property is non-empty and the port parsed to a
        	// positive number.
        	if(proxyHost != null && proxyPort > 0){
        		HttpHost proxy = new HttpHost(proxyHost, proxyPort);
        		ConnRouteParams.setDefaultProxy(clientParams, proxy);
        	}

        	Uri parsedUri = Uri.parse(uri);
        	String host = parsedUri.getHost();
        	int port = parsedUri.getPort();
        	String scheme = parsedUri.getScheme();
        	if(port == -1){
        		if("https".equalsIgnoreCase(scheme)){
        			port = 443;
        		}else{
        			port = 80;
        		}
        	}
        	HttpHost targetHost = new HttpHost(host, port, scheme);

        	DefaultHttpClient client = new DefaultHttpClient(clientParams);
	        client.addResponseInterceptor(new ResponseInterceptor(this));

    		AppLog.banner("=====================================================================");
            AppLog.i("Method: " + httpRequest.getMethod());
            AppLog.i("URI: " + httpRequest.getURI().getPath());
            AppLog.trace.log("Header: ");
                for (Header h : httpRequest.getAllHeaders()){
                    // the Authorization value carries credentials and stays out of the log
                    if ("Authorization".equalsIgnoreCase(h.getName())) {
                        AppLog.trace.log(h.getName() + ": ***");
                    } else {
                        AppLog.trace.log(h.getName() + ": " + h.getValue());
                    }
                }
            // The request body is logged in full.
            AppLog.i("Body: " + requestBodyStr);
    		AppLog.trace.log("Proxy Host Name: "+ proxyHost);
    		AppLog.trace.log("Proxy Host Port: "+ proxyPort);
    		AppLog.trace.log("Target Host: "+ targetHost.toURI());
    		AppLog.trace.log("Target Host Port: "+ targetHost.getPort());
    		AppLog.banner("=====================================================================");

        	// send request
        	HttpResponse response = client.execute(targetHost, httpRequest);

        	return response;
		} catch (IOException e) {
			AppLog.logException(e);
			// Aborting releases the connection. A failure of abort itself is ignored so the
			// original IOException is what gets reported.
			try{
				if(httpRequest != null){
					httpRequest.abort();
				}
			}catch(Exception e1){
			}
			// "NET_0000" marks network I/O failures apart from all other errors, which carry no
			// fault code.
			throw new RestClientException(e.getMessage(), e, "NET_0000");
		} catch (Exception e) {
			throw new RestClientException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null for an unset or empty property, so callers need only a null check.
	 */
	private String getProxyHost(){
		String proxyHost = System.getProperty("http.proxyHost");
    	if(TextUtils.isEmpty(proxyHost)){
    		return null;
    	}
    	return proxyHost;
	}
	
	/**
	 * Returns -1 when there is no proxy host or the port property is missing or not numeric;
	 * Integer.parseInt throws NumberFormatException for null.
	 */
	public int getProxyPort(){
		int proxyPort = -1;
    	if(getProxyHost()!=null){
    		try{

    			proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
    		}catch(NumberFormatException e){
    		}
    	}
    	return proxyPort;
	}

}
