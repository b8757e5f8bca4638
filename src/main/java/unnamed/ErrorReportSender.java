/*
 * Task that sends one broadcast carrying the uploader's bundle under the uploadMO extra, using the
 * uploader's context; both are read when execute runs, not at construction.
 */
package unnamed;

import android.content.Intent;

public class ErrorReportSender implements Task {
    private FailLogUploader uploader;

    public ErrorReportSender(FailLogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void execute() {
        Intent intent = new Intent("com.sec.android.diagmonagent.intent.REPORT_ERROR_V2");
        intent.putExtra("uploadMO", uploader.getBundle());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        uploader.getContext().sendBroadcast(intent);
    }
}
