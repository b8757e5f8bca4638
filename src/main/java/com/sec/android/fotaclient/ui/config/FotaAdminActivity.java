/*
 * Admin settings screen that shows AdminPreferenceFragment as its entire content. It refreshes the
 * fragment's summaries on resume and from the Refresh menu item, and it opens
 * CommandDialogFragment from the Input MasterKey item. It also has helpers that broadcast a
 * software-update action and a secret-code intent. A RuntimeException during setup or while
 * showing the dialog is logged and finishes the activity.
 */
package com.sec.android.fotaclient.ui.config;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.fotaclient.R;

import java.util.List;

import unnamed.AppLog;

public class FotaAdminActivity
    extends PreferenceActivity
{
    AdminPreferenceFragment settingsFragment = null;
    AlertDialog             masterKeyDialog = null;

    @Override
    public void onBuildHeaders(List<Header> target)
    {
        try
        {
            // getIdentifier returns 0 when no xml resource named admin_header exists. Headers from
            // test_adminpref are therefore loaded only when that resource is present.
            if (getResources().getIdentifier("admin_header", "xml", getPackageName()) > 0)
            {
                this.loadHeadersFromResource(R.xml.test_adminpref, target);
            }
        }
        catch (RuntimeException e)
        {
            AppLog.logException(e);
        }
    } 

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {   
            // Display the fragment as the main content.
            if (settingsFragment == null)
            {
                // replace swaps out any fragment already in android.R.id.content, so only one
                // settings fragment is ever shown there.
                settingsFragment = new AdminPreferenceFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (ft != null)
                {
                    ft.replace(android.R.id.content, settingsFragment);
                    ft.commit();
                }
            }
        } // end try
        catch (RuntimeException e)
        {
            AppLog.logException(e);
            finish();
        } // end catch        
    } // end onCreate()

    @Override
    protected void onResume()
    {
        // Refreshing on resume shows any values that changed while the screen was paused.
        if (settingsFragment != null)
            settingsFragment.refreshSummaries();
        
        super.onResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item IDs 100 and 120 are the values that onOptionsItemSelected matches.
        menu.add(0, 100, 0, "Refresh").setIcon(android.R.drawable.ic_menu_rotate);
        
        menu.add(0, 120, 0, "Input MasterKey").setIcon(android.R.drawable.ic_menu_manage);

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 100:
                if (settingsFragment != null)
                    settingsFragment.refreshSummaries();
                break;
                
            case 120:
                showMasterKeyDialog();
                break;
                
            default:
                break;
        }

        // The superclass is called for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }
    
    private void showMasterKeyDialog()
    {
        try
        {
            if (masterKeyDialog != null)
            {
                masterKeyDialog.dismiss();
                masterKeyDialog = null;
            }
            
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Removing an earlier fragment tagged "dialog" in the same transaction stops two
            // dialogs from stacking. addToBackStack lets Back undo the whole transaction.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null)
                ft.remove(prev);
    
            ft.addToBackStack(null);
    
            // Create and show the dialog.
            DialogFragment newFragment = CommandDialogFragment.newInstance();
            newFragment.show(ft, "dialog");
        }
        catch (RuntimeException e)
        {
            AppLog.logException(e);
            finish();
        } // end catch       
    }
    
    final void launchSoftwareUpdate()
    {
        Intent intent = new Intent("sec.fota.action.SOFTWARE_UPDATE");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets this broadcast reach receivers in apps that are in
        // the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);        
    }
    
    final void openSecretCode()
    {
        // The code travels as the host of an android_secret_code URI, which is the form matched by
        // receivers of the SECRET_CODE action.
        Intent intent = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://8736364"));
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sendBroadcast(intent);
    }
}
