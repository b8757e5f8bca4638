/*
 * Response interceptor that RestClient adds to its client: a reply whose Content-Encoding names
 * gzip gets its entity wrapped in GzipHttpEntity, so readers see the decompressed content.
 */
package com.sec.android.fota.osp.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

public class ResponseInterceptor implements HttpResponseInterceptor {

	private RestClient client;

	public ResponseInterceptor(RestClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		for (HeaderElement element : encoding.getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				response.setEntity(new GzipHttpEntity(entity));
				return;
			}
		}
	}
}
