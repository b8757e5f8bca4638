/*
 * Wraps an HTTP entity so that reading its content decompresses GZIP data.
 */
package com.sec.android.fota.osp.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream in = wrappedEntity.getContent();
		// Each call opens a new GZIPInputStream, which reads the header at once and throws
		// IOException if the data is not GZIP.
		return new GZIPInputStream(in);
	}

	@Override
	public long getContentLength() {
		// The decompressed length is unknown, and the wrapped length counts compressed bytes.
		return -1;
	}
}
