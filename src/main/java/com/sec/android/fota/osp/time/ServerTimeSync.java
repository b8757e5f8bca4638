/*
 * Gives the update server's clock in seconds, for signing requests. The first call asks the
 * server's time-initialize endpoint (which OAuthSigner signs with the local clock) and keeps the
 * difference to the local clock for the rest of the process; later calls add that difference to
 * the local time.
 */
package com.sec.android.fota.osp.time;

import android.content.Context;
import android.util.Xml;

import com.sec.android.fota.osp.http.RestClient;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.SyncMlConfig;

public class ServerTimeSync {

	private static boolean synced = false;
	/** Server seconds minus local seconds, valid once synced. */
	private static long offsetSeconds = 0;

	private Context context;

	public ServerTimeSync(Context context) {
		this.context = context;
	}

	public long getServerTime() throws ServerTimeException {
		synchronized (ServerTimeSync.class) {
			if (!synced) {
				long serverTime = requestServerTime();
				offsetSeconds = serverTime - System.currentTimeMillis() / 1000;
				synced = true;
				AppLog.general.log("Server time offset: " + offsetSeconds);
			}
			return System.currentTimeMillis() / 1000 + offsetSeconds;
		}
	}

	private String getTimeUrl() {
		return "https://" + SyncMlConfig.serverPrefix + ".update-server.example/security/sso/initialize/time";
	}

	/**
	 * GETs the time-initialize endpoint and reads the seconds from its currentServerTime element.
	 */
	private long requestServerTime() throws ServerTimeException {
		InputStream in = null;
		try {
			RestClient client = new RestClient(context, "YOUR_APP_ID", "YOUR_APP_SECRET");
			HttpResponse response = client.execute(RestClient.HttpMethod.GET, getTimeUrl(), null);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (status != HttpStatus.SC_OK || entity == null) {
				throw new ServerTimeException("Server time request failed: " + status);
			}
			in = entity.getContent();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "currentServerTime".equals(parser.getName())) {
					return Long.parseLong(parser.nextText().trim());
				}
			}
			throw new ServerTimeException("No server time in reply");
		} catch (ServerTimeException e) {
			throw e;
		} catch (Exception e) {
			AppLog.logException(e);
			throw new ServerTimeException("Server time request failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
