/*
 * Shows the update terms, the privacy policy and, for Korea, a personal-information text, and lets
 * the user agree or postpone. onCreate leaves at once if the device is already registered or
 * updates are not allowed. Otherwise it registers a finish receiver, posts the disclaimer
 * notification, wires the views and resolves a country. resolveCountry fills countryList and
 * selectedCountryIndex, then either a country list dialog is shown or loadDisclaimerText reads
 * per-country, per-language HTML assets through readAssetText. The two agree checkboxes gate the
 * confirm button, and onDestroy undoes the receiver and dialog set up here.
 */
package com.sec.android.fotaclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.fota.common.view.BottomBarButton;
import com.sec.android.fota.variant.view.CheckBox;
import com.sec.android.fotaclient.R;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.CountryList;
import unnamed.DisclaimerNotifier;
import unnamed.DeviceInfo;
import unnamed.SyncMlConfig;
import unnamed.AppLog;
import unnamed.Country;

public class DisclaimerActivity extends Activity {

    static int simpleMaxLines = 8;
    /**
     * When the Korean personal-information section is shown, the general and privacy texts are
     * capped at this many lines.
     */
    static int personalMaxLines = 5;
    ImageView moreButton1 = null;

    TextView simpleTextMin = null;
    TextView simpleTextMax = null;
    CheckBox agreeCheck = null;

    private LinearLayout personalInfoLayout = null;
    ImageView moreButton2 = null;

    TextView personalTextMin = null;
    TextView personalTextMax = null;
    CheckBox personalInfoCheck = null;

    TextView privacyPolicyView = null;
    ImageView moreButton3 = null;

    private BottomBarButton laterButton = null;
    BottomBarButton confirmButton = null;

    boolean simpleTextExpanded = false;
    boolean personalTextExpanded = false;
    boolean privacyPolicyExpanded = false;

    Animation rotateAnticlockwiseAnim;
    Animation rotateClockwiseAnim;

    AlertDialog disclaimerDialog = null;
    private DisclaimerFinishReceiver finishReceiver = null;

    /**
     * Index into countryList of the chosen country. It stays -1 until resolveCountry finds one,
     * and it is passed to the country dialog as the preselected row.
     */
    int selectedCountryIndex = -1;

    CountryList countryList = null;
    Country selectedCountry = null;
    /**
     * Set when neither a saved choice nor the SIM lookup matched, which makes onCreate show the
     * country dialog instead of loading text.
     */
    private boolean fallbackCountryUsed = false;
    /**
     * Filled only from the version marker of general.html, the one file read with parseVersion
     * true. It stays empty if no marker is found.
     */
    String disclaimerVersion = "";
    /**
     * Set once loadDisclaimerText sees the country code "kr".
     */
    boolean koreaCountry = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.disclaimer_layout);

        // When finish() is called inside onCreate, the framework skips onResume and goes to
        // onDestroy. So the view fields that onResume uses are only touched on the else branch,
        // and onDestroy copes because finishReceiver and disclaimerDialog stay null here.
        if (1 == FotaSettings.getRegistrationState(this)) {
            AppLog.log.info("Already device registered..");
            this.finish();
        } else if (!FotaSettings.isUpdateAllowed(this)) {
            AppLog.log.info("Device will register automatically..");
            // Before leaving, the stored notification state is reset to 0 and any posted
            // disclaimer notification is removed.
            FotaPreference.setDisclaimerNotiState(this, 0);
            DisclaimerNotifier.removeNotification(this);
            this.finish();
        } else {
            // The receiver is created only on this branch and unregistered in onDestroy; it
            // listens for the DISCLAIMER_FINISH action.
            finishReceiver = new DisclaimerFinishReceiver(this);
            this.registerReceiver(finishReceiver, new IntentFilter("sec.fota.action.DISCLAIMER_FINISH"));

            // The state is written first and the notification posted only when the stored state is
            // not already 30, so reopening this screen does not post it again.
            if (30 != FotaPreference.getDisclaimerNotiState(DisclaimerActivity.this)) {
                FotaPreference.setDisclaimerNotiState(DisclaimerActivity.this, 30);
                DisclaimerNotifier.showNotification(this);
            }

            // Views must be looked up before setButtonListeners and loadDisclaimerText, which use
            // the fields initViews fills.
            this.initViews();
            this.setButtonListeners();

            // Besides returning a country, resolveCountry sets countryList, selectedCountryIndex
            // and fallbackCountryUsed, which the dialog branch below relies on.
            selectedCountry = resolveCountry();
            // With no country, no text is loaded and the text views stay empty.
            if (selectedCountry == null) {
                AppLog.log.info("mCountry is null!!");
            } else if (fallbackCountryUsed) {
                showCountryDialog();
            } else {
                loadDisclaimerText();
            }
        }
    }

    @Override
    protected void onResume() {
        // Labels are reset on every resume. Confirm is enabled only while both boxes are ticked;
        // outside Korea, loadDisclaimerText pre-ticks the personal-information box, so the terms
        // box alone decides once that method has run.
        this.agreeCheck.setText(R.string.STR_Agree_Terms);
        this.personalInfoCheck.setText(R.string.STR_Agree_Personal_Information);

        if (this.agreeCheck.isChecked() && this.personalInfoCheck.isChecked()) {
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
            // Clears any pressed look left on the button as it is disabled.
            this.confirmButton.setPressed(false);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any RuntimeException here is logged and teardown still reaches
        // super.onDestroy.
        try {

            if (disclaimerDialog != null && disclaimerDialog.isShowing()) {
                disclaimerDialog.dismiss();
            }
            if (finishReceiver != null) {
                this.unregisterReceiver(finishReceiver);
                finishReceiver = null;
            }
        } catch (RuntimeException e) {
            AppLog.error(e);
        } finally {
            // The dialog reference is dropped even when dismissing failed.
            disclaimerDialog = null;
        }

        super.onDestroy();
    }

    private void initViews() {

        this.simpleTextMin = (TextView) this.findViewById(R.id.simple_desclaimer_min);
        this.simpleTextMax = (TextView) this.findViewById(R.id.simple_desclaimer_max);
        this.personalTextMin = (TextView) this.findViewById(R.id.personal_infomation_min);
        this.personalTextMax = (TextView) this.findViewById(R.id.personal_infomation_max);
        this.privacyPolicyView = (TextView)this.findViewById(R.id.privacy_policy);
        this.moreButton1 = (ImageView) this.findViewById(R.id.btnMore1);
        this.moreButton2 = (ImageView) this.findViewById(R.id.btnMore2);
        this.moreButton3 = (ImageView) this.findViewById(R.id.btnMore3);

        this.agreeCheck = (CheckBox) this.findViewById(R.id.check_desclaimer_agree);
        this.personalInfoCheck = (CheckBox) this.findViewById(R.id.check_personal_info_agree);

        this.laterButton = (BottomBarButton) this.findViewById(R.id.btn_Later);
        this.confirmButton = (BottomBarButton) this.findViewById(R.id.btn_Confirm);

        this.personalInfoLayout = (LinearLayout) this.findViewById(R.id.layout_personal_information);

        rotateAnticlockwiseAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anticlockwise);
        rotateClockwiseAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);


        // each text view is tagged with the expander button of its section
        RootInvalidateListener invalidateListener = new RootInvalidateListener(this);
        // One listener and one movement method instance are shared by all five text views.
        ClickableLinkMovementMethod movementMethod = new ClickableLinkMovementMethod(this);

        simpleTextMin.setTag(moreButton1);
        simpleTextMin.setOnClickListener(invalidateListener);
        simpleTextMin.setMovementMethod(movementMethod);

        simpleTextMax.setTag(moreButton1);
        simpleTextMax.setOnClickListener(invalidateListener);
        simpleTextMax.setMovementMethod(movementMethod);

        personalTextMin.setTag(moreButton2);
        personalTextMin.setOnClickListener(invalidateListener);
        personalTextMin.setMovementMethod(movementMethod);

        personalTextMax.setTag(moreButton2);
        personalTextMax.setOnClickListener(invalidateListener);
        personalTextMax.setMovementMethod(movementMethod);

        privacyPolicyView.setTag(moreButton3);
        privacyPolicyView.setOnClickListener(invalidateListener);
        privacyPolicyView.setMovementMethod(movementMethod);


        // expander buttons of the disclaimer sections
        ExpanderClickListener simpleExpandListener = new ExpanderClickListener(this);
        DisclaimerSectionToggleListener personalExpandListener = new DisclaimerSectionToggleListener(this);

        DisclaimerTextExpandListener privacyExpandListener = new DisclaimerTextExpandListener(this);

        moreButton1.setOnClickListener(simpleExpandListener);
        // All three expanders start with the open icon.
        moreButton1.setImageResource(R.drawable.tw_expander_open);

        moreButton2.setImageResource(R.drawable.tw_expander_open);
        moreButton2.setOnClickListener(personalExpandListener);
        moreButton3.setImageResource(R.drawable.tw_expander_open);
        moreButton3.setOnClickListener(privacyExpandListener);

        // One listener instance serves both checkboxes.
        AgreementCheckListener agreeCheckListener = new AgreementCheckListener(this);
        this.agreeCheck.setOnClickListener(agreeCheckListener);
        this.personalInfoCheck.setOnClickListener(agreeCheckListener);
    }

    private void setButtonListeners() {
        // Confirm starts disabled; onResume recomputes it from the two checkboxes.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new RegisterButtonListener(this));
        laterButton.setOnClickListener(new DisclaimerButtonListener(this));
    }

    final void sendAgreedBroadcast() {
        final Intent agreedBroadcastIntent = new Intent("com.sec.android.diagmon.intent.FOTA_AGREED");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in packages in the stopped state get the
        // broadcast too.
        agreedBroadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(agreedBroadcastIntent);
    }

    /**
     * Returns a Country taken from terminfo, or one built from SyncMlConfig values and the device
     * default language. As a side effect it stores countryList and selectedCountryIndex and may
     * set fallbackCountryUsed.
     */
    private Country resolveCountry() {
        this.countryList = loadCountryList();
        final int count = this.countryList.size();

        // With an empty list no country can be picked from it, so a country is built from config
        // and fallbackCountryUsed stays false, meaning no dialog.
        if (count < 1) {
            return Country.create(SyncMlConfig.disclaimerCountryName, SyncMlConfig.disclaimerCountryCode, SyncMlConfig.mobileCountryCode, DeviceInfo.getDefaultLanguage());
        }

        Country target = null;

        // With the popup flag the order is: saved preference code, then the SIM lookup by name,
        // then the network code, then the first entry. Each step runs only while the index is
        // still -1 or out of range.
        if (SyncMlConfig.countryListDisclaimerDisabledFlag) {
            String savedCountryCode = FotaPreference.getDisclaimerCountryCode(this);

            if (!TextUtils.isEmpty(savedCountryCode)) {
                this.selectedCountryIndex = this.countryList.indexOfCode(savedCountryCode);
            }

            if (this.selectedCountryIndex == -1 || count <= this.selectedCountryIndex) {
                String countryName = DeviceInfo.getSimCountryCode(this);
                if (!TextUtils.isEmpty(countryName)) {
                    this.selectedCountryIndex = this.countryList.indexOfName(countryName);
                }

                // Example: there is no saved code, the SIM lookup misses and the network code is
                // not in the list. fallbackCountryUsed becomes true, the index ends at 0, and
                // onCreate opens the country dialog with the first entry preselected.
                if (this.selectedCountryIndex == -1 || count <= this.selectedCountryIndex) {
                    // no saved or SIM match: the user is asked to pick a country
                    this.fallbackCountryUsed = true;
                    String countryCode = DeviceInfo.getNetworkCountryCode(this);
                    if (!TextUtils.isEmpty(countryCode)) {
                        this.selectedCountryIndex = this.countryList.indexOfCode(countryCode);
                    }

                    if (this.selectedCountryIndex == -1 || count <= this.selectedCountryIndex) {
                        this.selectedCountryIndex = 0;
                    }
                }
            }

            // The index is within 0..count-1 here, because every miss ends at 0 and count is at
            // least 1.
            target = this.countryList.get(this.selectedCountryIndex);
        } else {
            // Without the popup flag only the SIM lookup is tried, and a miss falls back to the
            // config country instead of asking the user.
            String countryName = DeviceInfo.getSimCountryCode(this);
            if (!TextUtils.isEmpty(countryName)) {
                this.selectedCountryIndex = this.countryList.indexOfName(countryName);
            }

            if (this.selectedCountryIndex != -1 && count > this.selectedCountryIndex) {
                target = this.countryList.get(this.selectedCountryIndex);
            } else {
                return Country.create(SyncMlConfig.disclaimerCountryName, SyncMlConfig.disclaimerCountryCode, SyncMlConfig.mobileCountryCode, DeviceInfo.getDefaultLanguage());
            }
        }

        return target;
    }

    /**
     * Walks R.xml.terminfo and adds one Country per Country start tag, built from its CountryName,
     * CountryCode, MCC and DefaultLanguage attributes. Other tags and text are skipped.
     */
    private CountryList loadCountryList() {
        XmlResourceParser parser = null;
        CountryList countries = new CountryList();

        parser = this.getResources().getXml(R.xml.terminfo);

        if (parser != null) {
            try {
                final int START_DOCUMENT = XmlResourceParser.START_DOCUMENT;
                final int END_DOCUMENT = XmlResourceParser.END_DOCUMENT;
                final int START_TAG = XmlResourceParser.START_TAG;

                // The loop runs until END_DOCUMENT. A parse or I/O error leaves the loop with
                // whatever countries were added so far, and the parser is closed either way.
                for (int ev = parser.getEventType(); ev != END_DOCUMENT; ev = parser.next()) {
                    switch (ev) {
                        case START_DOCUMENT:
                            break;

                        case START_TAG:
                            if ("Country".equals(parser.getName())) {
                                Country country = Country.create(
                                        parser.getAttributeValue(null, "CountryName"),
                                        parser.getAttributeValue(null, "CountryCode"),
                                        parser.getAttributeValue(null, "MCC"),
                                        parser.getAttributeValue(null, "DefaultLanguage")
                                        );
                                countries.add(country);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (XmlPullParserException xpe) {
                AppLog.error(xpe);
            } catch (IOException ie) {
                AppLog.error(ie);
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }

        // Both paths return the same list, so an empty list reaches resolveCountry, which handles
        // it.
        if (countries.size() == 0) {
            AppLog.log.info("No country is loaded");
            return countries;
        }


        return countries;
    }

    /**
     * Requires selectedCountry to be set, since readAssetText and the "kr" check read it. Min and
     * max copies of each text are filled from the same HTML, with the max views hidden so the
     * collapsed copy shows first.
     */
    protected void loadDisclaimerText() {

        String simpleHTMLText = "";
        String ppText = "";

        // Only general.html is read with parseVersion true, so disclaimerVersion comes from it.
        simpleHTMLText = readAssetText("general.html", true);

        this.simpleTextMin.setText(Html.fromHtml(simpleHTMLText));
        this.simpleTextMax.setText(Html.fromHtml(simpleHTMLText));
        this.simpleTextMax.setVisibility(View.GONE);

        ppText = readAssetText("pp.html", false);
        this.privacyPolicyView.setText(Html.fromHtml(ppText));

        // The exact lowercase "kr" is compared here, unlike the case-folded "cn" test in
        // readAssetText.
        if ("kr".equals(selectedCountry.getCountryCode())) {
            koreaCountry = true;
            this.personalInfoLayout.setVisibility(View.VISIBLE);

            String personalInfoText = "";
            personalInfoText = readAssetText("pi.html", false);
            this.personalTextMin.setText(Html.fromHtml(personalInfoText));
            this.personalTextMax.setText(Html.fromHtml(personalInfoText));
            this.personalTextMax.setVisibility(View.GONE);

            // For Korea, the general and privacy texts drop to personalMaxLines, which is 5.
            this.simpleTextMin.setMaxLines(personalMaxLines);
            this.privacyPolicyView.setMaxLines(personalMaxLines);

            // The Korean box starts unticked, so confirm stays disabled until the user ticks both
            // boxes.
            this.personalInfoCheck.setChecked(false);
        } else {
            this.personalInfoCheck.setChecked(true);
        }
    }

    /**
     * Reads assets/<country>/<lang>_<fileName> as UTF-8 and returns the joined lines. It returns
     * "" when no candidate path opens or reading fails.
     */
    public String readAssetText(String fileName, boolean parseVersion) {

        String countryCode = selectedCountry.getCountryCode();
        String langCode = DeviceInfo.getDefaultLanguage();

        StringBuilder text = new StringBuilder();
        InputStream is = null;
        BufferedReader in = null;

        // For "cn" in any letter case, the network country code replaces the selected code as the
        // asset folder.
        if ("cn".equals(countryCode.toLowerCase(Locale.getDefault()))) {
            countryCode = DeviceInfo.getNetworkCountryCode(this);
        }

        // Counts failed opens; at most four paths are tried.
        int fallbackCount = 0;

        // falls back to the country's default language, then to the global assets
        while (fallbackCount < 4) {
            try {
                is = this.getAssets().open(countryCode + "/" + langCode + "_" + fileName);
                in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                break;
            } catch (FileNotFoundException e) {
                AppLog.log.info("File not found:" + countryCode + "/" + langCode + "_" + fileName);

                // Example with country "de", device language "en" and country default "de": the
                // paths tried are de/en_general.html, de/de_general.html, global/en_general.html,
                // then global/de_general.html. After the fourth miss the loop ends with in still
                // null.
                switch (fallbackCount) {
                    case 0:
                        langCode = selectedCountry.getDefaultLanguage();
                        break;
                    case 1:
                        countryCode = "global";
                        langCode = DeviceInfo.getDefaultLanguage();
                        break;
                    case 2:
                        countryCode = "global";
                        langCode = selectedCountry.getDefaultLanguage();
                        break;
                    default:
                        break;
                }

                fallbackCount++;
            } catch (IOException e) {
                // Any I/O error other than a missing file stops the search at once with "".
                AppLog.error(e);
                return "";
            }
        }

        // Null here means all four candidate paths were missing.
        if (in == null) {
            AppLog.log.warn("InputStream is null!!");
            return "";
        }

        try {
            String line;

            // readLine drops line breaks, so the HTML becomes one long line; Html.fromHtml treats
            // raw newlines as whitespace anyway.
            while ((line = in.readLine()) != null) {
                text.append(line);
            }

            if (parseVersion) {
                if (text.toString() != null) {
                    int versionStart;
                    int versionEnd;
                    // Example: a file starting with <!--version="3"--> gives
                    // versionStart = 0 + 13 = 13 and versionEnd = 14, so disclaimerVersion
                    // becomes "3".
                    versionStart = TextUtils.indexOf(text, "<!--version=\"") + "<!--version=\"".length();
                    versionEnd = TextUtils.indexOf(text, "\"-->");
                    // When the bounds do not hold, disclaimerVersion keeps its previous value.
                    if (versionStart > 0 && versionEnd > versionStart) {
                            this.disclaimerVersion = TextUtils.substring(text, versionStart, versionEnd);
                    }

                }
            }

            return text.toString();
        } catch (IOException e) {
            AppLog.error(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes any dialog already shown under the same tag before showing a new one, and the back
     * stack entry lets Back pop it. Failures such as showing after the state is saved are logged
     * rather than thrown.
     */
    private void showCountryDialog() {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("fota_countrylist_dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.addToBackStack(null);

            // The list shows the countryList names with selectedCountryIndex preselected.
            AlertDialogFragment countryDialog = AlertDialogFragment.newListInstance(
                    R.string.STR_Select_Country_Title,
                    R.string.STR_Select_Country_Title,
                    countryList.getNames(),
                    selectedCountryIndex);
            countryDialog.show(ft, "fota_countrylist_dialog");
        } catch (RuntimeException e) {
            AppLog.error(e);
        }
    }

    /**
     * Uses the same remove-then-show pattern as showCountryDialog under its own tag, with a title
     * and message instead of a list.
     */
    final void showLaterDialog() {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("fota_disclaimer_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                    R.string.STR_Register_Later_Title,
                    R.string.STR_Register_Later_Information);
            dialog.show(ft, "fota_disclaimer_dialog");
        } catch (RuntimeException e) {
            AppLog.error(e);
        }
    }
}
