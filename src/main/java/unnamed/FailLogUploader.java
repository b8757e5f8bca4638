/*
 * Collects a failure report for one service and hands it to report tasks. The service-id
 * constructors fetch a starting bundle from a content provider keyed by the service id. They then
 * write ServiceID, and optionally a result code, under the DiagMon/CFailLogUpload path, and the
 * getters read that same path back. Recorded throwables build up in a list and also set the result
 * code. uploadLogs first writes device info and every recorded throwable through ExceptionLogger,
 * then runs ErrorReporter and then ErrorReportSender, both of which receive this instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FailLogUploader {
	private Context context;
	/**
	 * Throwables from recordException, kept in call order and read only by logFailureDetails.
	 */
	private List exceptions;
	private Bundle bundle;

	public Context getContext() {
		return context;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public String getServiceId() {
		return BundleHelper.INSTANCE.getString(bundle, new String[]{"DiagMon", "CFailLogUpload", "ServiceID"});
	}

	public boolean isUiModeSet() {
		// True only when UiMode holds exactly "1"; a missing value gives false.
		return "1".equals(BundleHelper.INSTANCE.getString(bundle, new String[]{"DiagMon", "CFailLogUpload", "Ext", "UiMode"}));
	}

	public String getResultCode() {
		return BundleHelper.INSTANCE.getString(bundle, new String[]{"DiagMon", "CFailLogUpload", "Ext", "ResultCode"});
	}

	public String getEventId() {
		return BundleHelper.INSTANCE.getString(bundle, new String[]{"DiagMon", "CFailLogUpload", "Ext", "EventID"});
	}

	public FailLogUploader(Context context) {
		this.context = context;
		exceptions = new ArrayList();
	}

	public FailLogUploader(Context context, String serviceId) {
		this(context);
		Uri uri = new Uri.Builder().scheme("content").authority("com.sec.android.log." + serviceId).build();
		// The provider's reply to the "get" call with "defaultMO" becomes the starting bundle, and
		// ServiceID is written over it.
		BundlePathWriter writer = new BundlePathWriter(context.getContentResolver().call(uri, "get", "defaultMO", null));
		writer.putByPath("./DiagMon/CFailLogUpload/ServiceID", serviceId);
		bundle = writer.getBundle();

	}

	public FailLogUploader(Context context, String serviceId, String resultCode) {
		this(context, serviceId);
		BundlePathWriter writer = new BundlePathWriter(bundle);
		writer.putByPath("./DiagMon/CFailLogUpload/Ext/ResultCode", resultCode);
		bundle = writer.getBundle();
	}


	public FailLogUploader(Context context, String serviceId, Throwable throwable) {
		this(context, serviceId);
		recordException(throwable);
	}

	public void recordException(Throwable throwable) {
		BundlePathWriter writer = new BundlePathWriter(bundle);
		// Each call overwrites ResultCode with FE_ plus the app error code, so a result code from
		// the three-argument constructor is replaced once a throwable is recorded.
		writer.putByPath("./DiagMon/CFailLogUpload/Ext/ResultCode", "FE_" + AppInfo.INSTANCE.getVersionCode(context));
		bundle = writer.getBundle();
		exceptions.add(throwable);
	}

	public void uploadLogs() {
		List taskList = new ArrayList();
		taskList.add(new ErrorReporter(this));
		taskList.add(new ErrorReportSender(this));

		logFailureDetails();

		for (Iterator iterator = taskList.iterator(); iterator.hasNext();) {
			((Task) iterator.next()).execute();
		}

	}

	private void logFailureDetails() {
		ExceptionLogger.init(context);
		ExceptionLogger.logMessage(DeviceInfo.getDeviceInfo(context));

		for (Iterator iterator = exceptions.iterator(); iterator.hasNext();) {
			ExceptionLogger.logException((Throwable) iterator.next());
		}

	}


}
