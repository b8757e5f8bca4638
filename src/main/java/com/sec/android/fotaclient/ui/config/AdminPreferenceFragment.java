/*
 * Read-only admin screen that shows device identity, registration and scheduling state, and log
 * consent as preference summaries. onCreate inflates test_adminpref, looks up each preference by
 * key into a field, and then fills in the summaries. refreshSummaries repeats that fill so the
 * host activity can update the screen later. Binding the device preferences also writes a block of
 * device diagnostics to the debug log. Summaries are set without null checks, so every key looked
 * up must exist in the XML.
 */
package com.sec.android.fotaclient.ui.config;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.sec.android.fotaclient.R;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.UpdateSettings;

import unnamed.AppLog;
import unnamed.DeviceInfo;
import unnamed.DeviceVersion;
import unnamed.PollingTimer;
import unnamed.SyncMlConfig;

public class AdminPreferenceFragment
    extends PreferenceFragment
{
    private Preference deviceIdPref = null;
    private Preference salesCodePref = null;
    private Preference fwVersionPref = null;
    private Preference appVersionPref = null;
    
    private Preference eulaAgreedPref = null;
    private Preference deviceRegisteredPref = null;
    private Preference testDeviceModePref = null;
 
    private Preference pushRegisteredPref = null;

    private Preference pollingActivatedPref = null;
    private Preference pollingTimePref = null;
    private Preference heartBeatActivatedPref = null;
    private Preference heartBeatTimePref = null;
    private Preference disclaimerTimePref = null;
    private Preference updateTimePref = null;
    
    private Preference errorLogAgreedPref = null;
    private Preference diagmonRegisteredPref = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getActionBar can return null when the theme has no action bar, which is why the title is
        // set only after the check.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.NTSTR_Admin);
        }
        
        // The preferences must be inflated before the bind calls, because findPreference returns
        // null for keys that are not yet in the hierarchy.
        addPreferencesFromResource(R.xml.test_adminpref);        
        bindDeviceInfoPrefs();
        bindAgreementPrefs();
        bindLogPrefs();
        
        // The update methods use the bound fields directly, so they must run after the bind calls
        // above.
        updateDeviceSummaries();
        updateStatusSummaries();
        updateLogSummaries();
    }
    
    /* refresh */
    
    final void refreshSummaries()
    {
        // Runs the same three updates as onCreate without inflating or binding again. It is valid
        // only after onCreate has bound the fields.
        updateDeviceSummaries();
        updateStatusSummaries();
        updateLogSummaries();
    }
    
    private void bindDeviceInfoPrefs()
    {
        deviceIdPref = findPreference("DeviceID");
        salesCodePref = findPreference("SalesCode");
        fwVersionPref = findPreference("FwVersion");
        appVersionPref = findPreference("AppVersion");
        
        // Everything logged between the two separator lines is for diagnostics only and does not
        // change any preference.
        AppLog.logger.debug("============================================");
        AppLog.logger.debug(DeviceInfo.getDeviceIdWithRetry(getActivity(), true));
        DeviceInfo.logDeviceState(getActivity());
        DeviceInfo.logTelephonyState(getActivity());
        DeviceInfo.logNetworkState(getActivity());
        DeviceInfo.logStorageState(getActivity());

        AppLog.logger.debug(DeviceInfo.getModelName());
        DeviceInfo.logBuildInfo();
        DeviceInfo.logSystemProperties();
        DeviceInfo.logCscInfo();
        DeviceInfo.logFirmwareInfo();
        
        AppLog.logger.debug(DeviceInfo.getAppVersion(this.getActivity()));
        DeviceInfo.logBinaryInfo();
        AppLog.logger.debug(DeviceInfo.getPlatformVersion());
        
        AppLog.logger.debug(DeviceInfo.getProductCode());
        DeviceInfo.logSecurityInfo();
        DeviceInfo.logRootingState();
        AppLog.logger.debug(DeviceInfo.getKernelVersion());
        
        AppLog.logger.debug(DeviceInfo.getNetworkOperator(this.getActivity()));
        AppLog.logger.debug(DeviceInfo.getSimOperator(this.getActivity()));
        DeviceInfo.logMemoryInfo();
        AppLog.logger.debug("============================================");
    }
    
    private void bindAgreementPrefs()
    {
        eulaAgreedPref = findPreference("EulaAgreed");
        deviceRegisteredPref = findPreference("DeviceRegistered");
        testDeviceModePref = findPreference("TestDeviceMode");

        pushRegisteredPref = findPreference("PushRegistered");
        pollingActivatedPref = findPreference("PollingActivated");
        pollingTimePref = findPreference("PollingTime");
        heartBeatActivatedPref = findPreference("HeartBeatActivated");
        heartBeatTimePref = findPreference("HeartBeatTime");
        disclaimerTimePref = findPreference("DisclaimerTime");
        updateTimePref = findPreference("UpdateTime");
    }
    
    private void bindLogPrefs()
    {
        errorLogAgreedPref = findPreference("ErrorLogAgreed");
        diagmonRegisteredPref = findPreference("DiagmonRegistered");
    }

    /****************************************
     * Update PrefScreen
     ****************************************/

    public void updateDeviceSummaries()
    {
        deviceIdPref.setSummary(DeviceInfo.getDeviceIdWithRetry(getActivity(), false));
        // The sales-code summary comes from SyncMlConfig.customerCode rather than from
        // a per-device lookup.
        salesCodePref.setSummary(SyncMlConfig.customerCode);
        fwVersionPref.setSummary(DeviceVersion.create().toString());
        appVersionPref.setSummary(DeviceInfo.getAppVersion(getActivity()));
    }
    
    public void updateStatusSummaries()
    {
        eulaAgreedPref.setSummary(
                (UpdateSettings.isEulaAgreed(this.getActivity()) ? "Agree" : "Not agree"));
        
        // The default covers status 0 and any value outside 1 to 3. For example, a status of 5 is
        // shown as "Not registered".
        String status = "Not registered";        
        switch (FotaSettings.getRegistrationState(getActivity()))
        {
            case 1:
                status = "registered";
                break;
      
            case 2:
                status = "later";
                break;
                
            case 3:
                status = "updated";
                break;
                
            default:
                break;
        }
        deviceRegisteredPref.setSummary(status);

        testDeviceModePref.setSummary(
                (FotaSettings.isTestMode(getActivity()) ? "Test Device" : "Normal Device"));
        pushRegisteredPref.setSummary(
                (FotaSettings.isPushEnabled(getActivity()) ? "Registered" : "Not registered"));
        pollingActivatedPref.setSummary(
                (UpdateSettings.isAutoUpdate(getActivity()) ? "Activated" : "Deactivated"));
        // All time values are shown through PollingTimer.formatTime, so their display format is
        // decided there.
        pollingTimePref.setSummary(
                PollingTimer.formatTime(FotaSettings.getPollingTime(getActivity())));
        // Any positive heart-beat period counts as activated, while 0 or a negative value shows
        // "Deactivated".
        heartBeatActivatedPref.setSummary(
                (FotaSettings.getHeartbeatPeriod(getActivity()) > 0 ? "Activated" : "Deactivated"));
        heartBeatTimePref.setSummary(
                PollingTimer.formatTime(FotaSettings.getHeartbeatTime(getActivity())));
        disclaimerTimePref.setSummary(
                PollingTimer.formatTime(FotaSettings.getFotaTime(getActivity())));
        updateTimePref.setSummary(
                PollingTimer.formatTime(UpdateSettings.getLastCheckedDate(getActivity())));
    }
    
    private void updateLogSummaries()
    {    
        errorLogAgreedPref.setSummary(
                (UpdateSettings.isErrorLogAgreed(this.getActivity()) ? "Agree" : "Not agree"));

        // The value stays false when the provider call throws SecurityException, which is caught
        // silently below.
        boolean diagmonRegistered = false;
        try
        {
            // Ask the log provider whether the device is registered
            String authority = "com.sec.android.log.x6g1q14r75";
            
            Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(authority);
            Uri uri = builder.build();
            
            // The call uses method "get" with the argument "registered". The answer is read from
            // the returned bundle.
            final Bundle ret = this.getActivity().getContentResolver()
                    .call(uri, "get", "registered", null);
            // No bundle, or one that lacks the "registered" key, is read as false.
            diagmonRegistered = ret != null && ret.getBoolean("registered", false);
        }
        catch (SecurityException e)
        {
        }
        catch (IllegalArgumentException e)
        {
            // no log provider on this device
        }
        diagmonRegisteredPref.setSummary(
                (diagmonRegistered ? "Registered" : "Not registered"));
    }
}
