/*
 * Forwards each logged message or throwable to a new FailLogUploader built from the stored context
 * and service id, and calls its uploadLogs at once.
 */
package unnamed;

import android.content.Context;

public class CampaignEvent implements LogSink {
	
	private Context context;
	private String serviceId;
	
	public CampaignEvent(Context context, String serviceId) {
		this.context = context;
		this.serviceId = serviceId;
	}
	
	public Context getContext() {
		return context;
	}

	public String getServiceId() {
		return serviceId;
	}
	
    /**
     * Both log methods route through this hook.
     */
    public void handle(FailLogUploader uploader) {
        uploader.uploadLogs();
    }

	@Override
	public void log(String message) {
        handle(new FailLogUploader(getContext(), getServiceId(), message));
        
	}

	@Override
	public void log(Throwable throwable) {
		handle(new FailLogUploader(getContext(), getServiceId(), throwable));
	}

}
