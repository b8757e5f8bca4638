/*
 * Task that broadcasts an error-report intent. Its extras (service id, UI mode flag, result code
 * and event id) are read from the given FailLogUploader each time execute runs.
 */
package unnamed;

import android.content.Intent;

public class ErrorReporter implements Task {

    private FailLogUploader uploader;

    public ErrorReporter(FailLogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void execute() {
        Intent intent = new Intent("com.sec.android.diagmon.intent.REPORT_ERROR");
        intent.putExtra("serviceId", uploader.getServiceId());
        intent.putExtra("uimode", uploader.isUiModeSet());
        intent.putExtra("errorCode", uploader.getResultCode());
        intent.putExtra("workId", uploader.getEventId());
        // This flag lets receivers in packages that are in the stopped state still get the
        // broadcast.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        uploader.getContext().sendBroadcast(intent);
    }
}
