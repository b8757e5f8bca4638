/*
 * Handles system and app broadcasts (connectivity, boot, locale and time changes, setup wizard
 * completion, disclaimer timer, software update, auto update) through a state machine keyed on the
 * stored registration state. onReceive first rejects bad input, then stops for non-primary users
 * and for connectivity broadcasts that are not fully connected. On boot it refreshes setup
 * defaults, then dispatches to one handler per state. The handlers share persisted settings
 * (registration state, disclaimer notification state, fota time) and drive the disclaimer
 * notification, disclaimer timer, disclaimer screen and register service. Several handlers reset
 * the state to 0, so the next broadcast goes through handleActionWithDelay.
 */
package com.sec.android.fotaclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.UpdateSettings;
import com.sec.android.fotaclient.ui.DisclaimerActivity;

import unnamed.AppLog;
import unnamed.DisclaimerAlarm;
import unnamed.DisclaimerNotifier;
import unnamed.PackageUtils;
import unnamed.RegisterManager;

 public class FotaRegisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /* Check if all needed components are available before onReceive starts */
        if (context == null) {
            AppLog.Register.e("Content is null!!");
            return;
        }

        if (intent == null) {
            AppLog.Register.e("Intent is null!!");
            return;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            AppLog.Register.e("Action is null!!");
            return;
        }

        AppLog.Register.i("Receive broadcast meassage:" + action);

        // On a non-primary user the package is disabled and handling stops before any registration
        // state is read or written.
        if (!PackageUtils.isPrimaryUser()) {
            AppLog.Register.w("No action is available when User is not owner");
            PackageUtils.disableApplication(context, "com.sec.android.fotaclient");
            return;
        }

        // Only connectivity broadcasts are filtered here: a missing network info extra or any
        // detailed state other than CONNECTED ends handling. Every other action skips this check.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if ((info == null || !NetworkInfo.DetailedState.CONNECTED.equals(info.getDetailedState()))) {
                AppLog.Register.w("No action is available when Network is not available");

                /* Network disconnection, No action is available. */
                return;
            }
        }

        // Runs before the switch, so on boot the state handlers see the defaults set up here.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            updateSetupState(context);
        }

        /* Terms state machine */
        switch(FotaSettings.getRegistrationState(context)) {
            case 1 :
                AppLog.Register.d("Already device registered...");
                handlePushRegistration(context, action);
                break;

            // States 0 and 3 share one handler and differ only in the disclaimer notification
            // value it may write: 10 here, 20 for state 3.
            case 0 :
                AppLog.Register.d("Need to device registering...");
                handleActionWithDelay(context, action, 10);
                break;

            case 4 :
                AppLog.Register.d("Don't register device anymore...");
                handleTermsReset(context, action);
                break;

            case 3 :
                AppLog.Register.d("Need to device updating...");
                handleActionWithDelay(context, action, 20);
                break;

            case 2 :
                AppLog.Register.d("Waiting to device register...");
                handleDisclaimerAction(context, action);
                break;

            // An unknown state is reset to 0 without acting on the current broadcast; the next
            // broadcast is then handled as state 0.
            default :
                AppLog.Register.e("Recovery wrong Terms state..");
                FotaSettings.setRegistrationState(context, 0);
                break;
        }
    }

    /**
     * The outcome depends on isUpdateAllowed: when true, this shows the disclaimer notification or
     * screen; when false, it clears the notification and schedules or starts device registration.
     * notiState is stored as the notification state unless that state already holds 30. For
     * example, after handleDisclaimerAction writes 30, a later boot in state 0 keeps 30 instead of
     * writing 10.
     */
    private void handleActionWithDelay(Context context, String action, int notiState) {
        if (FotaSettings.isUpdateAllowed(context)) {
            // Setup wizard completion and software update are handled before the provisioning
            // check below, so they are not blocked by it.
            if ("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE".equals(action)) {
                AppLog.Register.d("Show Disclaimer Notification after Setup wizard");

                if (30 != FotaPreference.getDisclaimerNotiState(context)) {
                    FotaPreference.setDisclaimerNotiState(context, notiState);
                }
                DisclaimerNotifier.showNotification(context);
            } else if ("sec.fota.action.SOFTWARE_UPDATE".equals(action)) {
                AppLog.Register.d("Need to agree FOTA disclaimer by User action");
                showDisclaimer(context);
            }

            // This return only applies when the setup wizard package is installed and the device
            // is not yet provisioned; without that package, boot and locale changes are always
            // handled.
            if((PackageUtils.isPackageInstalled(context, "com.sec.android.app.SecSetupWizard") && !UpdateSettings.isDeviceProvisioned(context))) {
                AppLog.Register.d("Setup Wizard is not completed");
                return;
            }

            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                AppLog.Register.d("Show Disclaimer Notification");

                if (30 != FotaPreference.getDisclaimerNotiState(context)) {
                    FotaPreference.setDisclaimerNotiState(context, notiState);
                }
                DisclaimerNotifier.showNotification(context);
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                AppLog.Register.d("Change Disclaimer Notification");
                DisclaimerNotifier.showNotification(context);
            }

        } else {
            // Only clears and removes the notification when the stored state is nonzero, so
            // repeated broadcasts do not remove it again.
            if (0 != FotaPreference.getDisclaimerNotiState(context)) {
                FotaPreference.setDisclaimerNotiState(context, 0);
                DisclaimerNotifier.removeNotification(context);
            }

            // A locale change has nothing to refresh in this branch because the notification was
            // cleared above.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                return;
            }

            if ("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE".equals(action)) {
                AppLog.Register.d("EULA is agreed now");

                // The auto-register time is recalculated first, so the timer is started with the
                // remaining time derived from the new value.
                DisclaimerAlarm.calculateAutoRegisterTime(context);
                DisclaimerAlarm.startDisclaimerTimer(context, DisclaimerAlarm.getRemainingDisclaimerTime(context));
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                AppLog.Register.d("Reset disclaimer time.");
                DisclaimerAlarm.calculateAutoRegisterTime(context);
            } else if ("sec.fota.action.DISCLAIMER_TIME".equals(action)) {
                AppLog.Register.d("Receive disclaimer timer. Start to register Device");
                RegisterManager.INSTANCE.startRegisterService(context, 1);
            } else if ("sec.fota.action.SOFTWARE_UPDATE".equals(action)) {
                AppLog.Register.d("EULA already agreed. Start to register Device by User action");
                RegisterManager.INSTANCE.startUserInstantService(context);
            }

            // Unlike the other branch, this check does not depend on the setup wizard package
            // being installed.
            if (!UpdateSettings.isDeviceProvisioned(context)) {
                AppLog.Register.d("Setup Wizard is not completed");
                return;
            }

            // While the disclaimer time is still valid, registration waits for the timer. A boot
            // restarts the timer with the remaining time, and any other action only logs.
            if (DisclaimerAlarm.isDisclaimerValid(context)) {
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    DisclaimerAlarm.startDisclaimerTimer(context, DisclaimerAlarm.getRemainingDisclaimerTime(context));
                } else {
                    AppLog.Register.d("Waiting until disclaimer timer...");
                }
                return;
            }

            // Registration starts at once only on a connected connectivity broadcast after the
            // disclaimer time has passed. For example, if the timer expired while the device was
            // off, the boot does nothing here and the next connected broadcast calls
            // startRegisterService with 1.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                AppLog.Register.d("EULA already agreed. Start to register Device Immediately");
                RegisterManager.INSTANCE.startRegisterService(context, 1);
            }
        }
    }

    /**
     * Handles state 2. Every path that acts on the action moves the state back to 0. Boot after
     * the timer expired and the timer action both write notification state 10. A software update
     * writes 30, clears the fota time, stops the timer and opens the disclaimer screen. Any other
     * action is ignored.
     */
    private void handleDisclaimerAction(Context context, String action) {
        if (FotaSettings.isUpdateAllowed(context)) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                if (DisclaimerAlarm.isDisclaimerValid(context)) {
                    DisclaimerAlarm.startDisclaimerTimer(context, DisclaimerAlarm.getRemainingDisclaimerTime(context));
                } else {
                    AppLog.Register.d("Already passed disclaimer timer");
                    FotaSettings.setRegistrationState(context, 0);
                    FotaPreference.setDisclaimerNotiState(context, 10);
                    DisclaimerNotifier.showNotification(context);
                }
            } else if ("sec.fota.action.DISCLAIMER_TIME".equals(action)) {
                AppLog.Register.d("Receive disclaimer timer");
                FotaSettings.setRegistrationState(context, 0);
                FotaPreference.setDisclaimerNotiState(context, 10);
                DisclaimerNotifier.showNotification(context);
            } else if ("sec.fota.action.SOFTWARE_UPDATE".equals(action)) {
                AppLog.Register.d("disclaimer timer finish. Need to agree FOTA disclaimer first");
                FotaSettings.setRegistrationState(context, 0);
                FotaSettings.setFotaTime(context, 0L);
                DisclaimerAlarm.stopDisclaimerTimer(context);
                FotaPreference.setDisclaimerNotiState(context, 30);
                DisclaimerNotifier.showNotification(context);
                showDisclaimer(context);
            }
        } else {
            // State 2 with updates not allowed is treated as inconsistent and reset to 0 without
            // handling the action.
            AppLog.Register.e("Recovery wrong Terms state..");
            FotaSettings.setRegistrationState(context, 0);
        }
    }

    /**
     * Handles state 1. On boot, if updates are allowed and the term version is "2.0", the state
     * moves to 3 with notification state 20, the same value state 3 later writes through
     * handleActionWithDelay.
     */
    private void handlePushRegistration(Context context, String action) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (FotaSettings.isUpdateAllowed(context) && "2.0".equals(FotaSettings.getTermVersion(context))) {
                AppLog.e("Need to agree new disclaimer");
                FotaSettings.setRegistrationState(context, 3);
                FotaPreference.setDisclaimerNotiState(context, 20);
                DisclaimerNotifier.showNotification(context);
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Push registration is attempted only while push is disabled. In GCM mode it also
            // requires push support; otherwise the register service starts with 3.
            if (!FotaSettings.isPushEnabled(context)) {
                if (RegisterManager.INSTANCE.isGcmMode() && !PackageUtils.hasGoogleSignature(context)) {
                    AppLog.Register.e("Not supported to register push");
                    return;
                }

                AppLog.Register.d("Need to register push");
                RegisterManager.INSTANCE.startRegisterService(context, 3);
            }
        } else if ("sec.fota.intent.AUTOUPDATE".equals(action)) {
            // The auto update action brings polling registration in line with the current polling
            // setting, registering or unregistering it.
            if (RegisterManager.INSTANCE.isPollingSet(context)) {
                RegisterManager.INSTANCE.registerPollingTime(context);
            } else {
                RegisterManager.INSTANCE.unregisterPollingTime(context);
            }
        }
    }

    /**
     * Handles state 4. Boot and software update both reset the state to 0, while other actions
     * leave it at 4. A software update then either opens the disclaimer or starts the instant
     * service, depending on isUpdateAllowed.
     */
    private void handleTermsReset(Context context, String action) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            FotaSettings.setRegistrationState(context, 0);
        } else if ("sec.fota.action.SOFTWARE_UPDATE".equals(action)) {
            FotaSettings.setRegistrationState(context, 0);
            if (FotaSettings.isUpdateAllowed(context)) {
                AppLog.Register.d("Need to agree FOTA disclaimer by User action");
                showDisclaimer(context);
            } else {
                AppLog.Register.d("Start to register Device by User action");
                RegisterManager.INSTANCE.startUserInstantService(context);
            }
        }
    }

    /**
     * Only called on boot; being protected, a subclass can replace this step.
     */
    protected void updateSetupState(Context context) {
        UpdateSettings.initDefaults(context);
    }

    private void showDisclaimer(Context context) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // an activity. CLEAR_TOP reuses an existing disclaimer activity in the task by clearing
        // the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }
}
