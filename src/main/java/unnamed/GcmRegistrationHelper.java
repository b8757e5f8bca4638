/*
 * Wraps GCMRegistrar to read a stored registration id, or to start registration when none is
 * stored, and to tear registration down. Failures are logged rather than thrown. One shared
 * instance is exposed through INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

public class GcmRegistrationHelper {

    public static GcmRegistrationHelper INSTANCE = new GcmRegistrationHelper(); 


    /**
     * If the stored id is empty, registration is started, but the empty or null value is still
     * returned. An exception leaves regid at whatever was read before it, or at null.
     */
    public String register(Context context) {
       
        String regid = null;
    	       
            try {
        	AppLog.logger.error("Register GCM server");
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                regid = GCMRegistrar.getRegistrationId(context);
                if (TextUtils.isEmpty(regid)) {
                    GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }

	return regid;
      
    }

    
    public void unregister(Context context) {
    	
    // A null context is logged and ignored without calling GCMRegistrar.
    if(context == null){
       AppLog.logger.fatal("Context is null!");
                return;
            }
	try{
	      	GCMRegistrar.unregister(context);

    	}
    	catch (IllegalArgumentException e) {
                AppLog.error("GCMRegistrar internal IllegalArgumentException");
    	}         
        catch (Exception e) {
            AppLog.logger.fatal("Fail to Destory GCMRegistrar");
            AppLogger.logError(e);
        }

    }

}
