package unnamed;

import android.content.Intent;

public class ErrorReporter implements Task {

    private FailLogUploader errorInfo;

    public ErrorReporter(FailLogUploader errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public void execute() {
        Intent intent = new Intent("com.sec.android.diagmon.intent.REPORT_ERROR");
        intent.putExtra("serviceId", errorInfo.getServiceId());
        intent.putExtra("uimode", errorInfo.isUiModeSet());
        intent.putExtra("errorCode", errorInfo.getResultCode());
        intent.putExtra("workId", errorInfo.getEventId());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        errorInfo.getContext().sendBroadcast(intent);
    }
}
