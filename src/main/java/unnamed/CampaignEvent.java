package unnamed;

import android.content.Context;

public class CampaignEvent implements LogSink {
	
	private Context context;
	private String action;
	
	public CampaignEvent(Context context, String action) {
		this.context = context;
		this.action = action;
	}
	
	public Context getContext() {
		return context;
	}

	public String getAction() {
		return action;
	}
	
    public void handle(FailLogUploader uploader) {
        uploader.uploadLogs();
    }

	@Override
	public void log(String message) {
        handle(new FailLogUploader(getContext(), getAction(), message));
        
	}

	@Override
	public void log(Throwable throwable) {
		handle(new FailLogUploader(getContext(), getAction(), throwable));
	}

}
