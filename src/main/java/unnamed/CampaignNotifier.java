/*
 * Stores campaign messages as XML text in a private app directory and turns them into a dialog
 * description, a status-bar notification and launch intents. Messages are saved and deleted under
 * a file name taken from the message head, and readers take the tail of each stored entry as the
 * XML. Field and action lookups try the device language, then the fallback language, then the
 * message's default language. dispatchIntent fires the intent that an action element's attributes
 * describe.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.fotaclient.CampaignNotiInstantService;
import com.sec.android.fotaclient.R;
import com.sec.android.fotaclient.ui.dialog.CampaignDialogLauncher;
import com.sec.android.fotaclient.ui.dialog.DialogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CampaignNotifier {

    /**
     * Name of the directory passed to Context.getDir; every save, delete and list resolves under
     * it.
     */
    private static String messageDirName = "message";

    /**
     * Shared instance; showNotification builds its list through it rather than through this.
     */
    public static CampaignNotifier instance = new CampaignNotifier();

    /**
     * getDir creates the directory when it is missing, so callers get a usable path even before
     * the first save.
     */
    private String getMessageDir(Context context) {
        return context.getDir(messageDirName, Context.MODE_PRIVATE).getPath();
    }

    /**
     * The file name is the message head, so a message whose head matches an existing one targets
     * the same path; deleteMessage derives the identical path.
     */
    public boolean saveMessage(Context context, String message) {
        String fullPath = getMessageDir(context) + File.separator
                + StringSlicer.getHeadText(message);
        return MessageFileStore.INSTANCE.saveMessage(context, fullPath,
                message);
    }

    /**
     * Needs the same message text that was saved, or one with the same head, because only the head
     * picks the file.
     */
    public boolean deleteMessage(Context context, String message) {
        String fullPath = getMessageDir(context) + File.separator
                + StringSlicer.getHeadText(message);
        return MessageFileStore.INSTANCE.deleteMessage(context,
                fullPath);
    }

    /**
     * Returns whatever MessageFileStore loads from the directory; callers treat null and an empty
     * array alike.
     */
    public String[] listMessages(Context context) {
        String dir = getMessageDir(context);
        return MessageFileStore.INSTANCE.loadMessages(context, dir);
    }

    public boolean hasEntries(String[] entries) {
        return entries != null && entries.length > 0;
    }

    public int showDialogAndAwaitResult(Context context) {
        return new CampaignDialogLauncher(context).showAndAwaitResult();
    }

    /**
     * Builds the dialog from the first listed entry only and returns null when nothing is stored.
     * A missing title falls back to a string resource, while content stays null when no language
     * has a cont field.
     */
    public DialogInfo buildDialog(Context context) {
        DialogInfo ret = null;
        String[] entries = listMessages(context);
        if (entries == null || entries.length < 1) {
            return ret;
        }

        String message = StringSlicer.getTailText(entries[0]);

        String title = getMessageField(context, message, "title");
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.STR_CM_Title);
        }
        String content = getMessageField(context, message, "cont");

        String[] buttons = buildButtonLabels(context, entries.length, message);
        int[] types = buildButtonTypes(context, entries.length, message);

        ret = new DialogInfo(title, content, buttons, types);
        return ret;
    }

    /**
     * Labels line up index for index with buildButtonTypes: positive "Update" and neutral "Later"
     * give [Update, OK, Later]; no positive and no neutral give just [OK], the positive slot
     * falling back to the OK string.
     */
    private String[] buildButtonLabels(Context context, int entryCount,
            String message) {
        List<String> labels = new ArrayList<String>();
        String positive = getMessageField(context, message, "positive");
        labels.add(positiveLabel(context, entryCount, positive));
        if (!TextUtils.isEmpty(positive)) {
            labels.add(okLabel(context));
        }

        String neutral = getMessageField(context, message, "neutral");

        if (!TextUtils.isEmpty(neutral)) {
            labels.add(neutral);
        }
        return labels.toArray(new String[0]);
    }

    /**
     * Array length depends only on whether a neutral field exists, and slots fill in the same
     * order as the labels; positive "Update" with neutral "Later" gives [3, 1, 4], no positive
     * with neutral "Later" gives [1, 4].
     */
    private int[] buildButtonTypes(Context context, int entryCount,
            String message) {

        String neutral = getMessageField(context, message, "neutral");

        int[] ret = null;

        if (TextUtils.isEmpty(neutral)) {
            ret = new int[2];
        } else {
            ret = new int[3];
        }

        String positive = getMessageField(context, message, "positive");
        ret[0] = positiveType(context, entryCount, positive);
        if (!TextUtils.isEmpty(positive)) {
            ret[1] = defaultType();
        }
        if (!TextUtils.isEmpty(neutral)) {
            // Without a positive field there is no OK entry at index 1, so the neutral type moves
            // up to sit beside its label.
            ret[TextUtils.isEmpty(positive) ? 1 : 2] = neutralType(context, entryCount, neutral);
        }

        return ret;
    }

    /**
     * Returns 1 when the message has no positive text, the case where positiveLabel substitutes
     * the OK label, and 3 otherwise.
     */
    private int positiveType(Context context, int entryCount,
            String positive) {
        if (TextUtils.isEmpty(positive)) {
            return 1;
        }
        return 3;
    }

    private int defaultType() {
        return 1;
    }

    private int neutralType(Context context, int entryCount, String neutral) {
        return 4;
    }

    /**
     * An empty or missing positive text becomes the OK string, so the dialog always has a first
     * button.
     */
    private String positiveLabel(Context context, int entryCount,
            String positive) {
        if (TextUtils.isEmpty(positive)) {
            return context.getString(R.string.STR_Btn_OK);
        }
        return positive;
    }

    private String okLabel(Context context) {
        return context.getString(R.string.STR_Btn_OK);
    }

    // Tries the device language, then the fallback language, then the
    // message's own default language.
    public String getMessageField(Context context, String message,
            String fieldName) {
        // An empty string counts as missing just like null, so a blank element in the device
        // language still moves on to the next language; each failed evaluation is logged and the
        // next step still runs.
        String ret = null;
        try {
            ret = queryField(message, DeviceInfo
                    .getLanguage(), fieldName);
        } catch (XPathExpressionException e1) {
            AppLog.logException(e1);
        }
        if (TextUtils.isEmpty(ret)) {
            try {
                ret = queryField(message,
                        DeviceInfo.getFallbackLanguage(), fieldName);
            } catch (XPathExpressionException e) {
                AppLog.logException(e);
            }
            if (TextUtils.isEmpty(ret)) {
                try {
                    // The default language is itself read from the noti root's default attribute
                    // before it is used as the lang to match.
                    ret = queryField(message, XPathEvaluator.evaluate(
                            message, "/noti/@default"), fieldName);
                } catch (XPathExpressionException e) {
                    AppLog.logException(e);
                }
            }
        }
        return ret;
    }

    private String queryField(String message, String language,
            String fieldName) throws XPathExpressionException {

        // For language "en" and field "noti_bar/title" the expression is
        // /noti/msg[@lang='en']/noti_bar/title, so fieldName may be a nested path.
        String expression = String.format(
                "/noti/msg[@lang='%s']/%s", language, fieldName);

        return XPathEvaluator.evaluate(message, expression);
    }

    /**
     * Reads the extras findActionIntent copies from an action element; a missing type, or one
     * other than 0 to 3, builds an intent but sends nothing.
     */
    public void dispatchIntent(Context context, Intent source) {

        String type = source.getStringExtra("type");

        // For every type but 3 buildIntent returns a new Intent, so only type 3 can yield null.
        Intent realIntent = buildIntent(context, source, type);
        if ("0".equals(type)) {
            // broadcast
            context.sendBroadcast(realIntent);
        } else if (("1".equals(type) || "3".equals(type)) && realIntent != null) {
            // launch app (a package with no launch activity has no intent)
            realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // which the flags set just above provide.
            context.startActivity(realIntent);
        } else if ("2".equals(type)) {
            // run service
            context.startService(realIntent);
        }

    }

    /**
     * Type 3 asks the package manager for the package's launch intent and ignores the intent and
     * data extras; every other type assembles an action, an optional data URI and a target package
     * from the extras.
     */
    private Intent buildIntent(Context context, Intent source,
            String type) {
        Intent ret = null;
        if ("3".equals(type)) {
            // launch app with package name
            ret = context.getPackageManager().getLaunchIntentForPackage(
                    source.getStringExtra("package"));
        } else {
            ret = new Intent();
            ret.setAction(source.getStringExtra("intent"));
            String data = source.getStringExtra("data");
            // Only a non-empty data extra is parsed, so an intent without data carries no URI
            // rather than an empty one.
            if (!TextUtils.isEmpty(data)) {
                ret.setData(Uri.parse(data));
            }
            ret.setPackage(source.getStringExtra("package"));
        }

        return ret;
    }

    /**
     * Same three-language order as getMessageField, but here only a null intent moves on, since
     * findActionIntent returns null when the language has no matching element.
     */
    public Intent getActionIntent(Context context, String message,
            String type) {
        Intent ret = null;
        try {
            ret = findActionIntent(message, DeviceInfo
                    .getLanguage(), type);
        } catch (XPathExpressionException e1) {
            AppLog.logException(e1);
        }
        if (ret == null) {
            try {
                ret = findActionIntent(message, DeviceInfo
                        .getFallbackLanguage(), type);
            } catch (XPathExpressionException e) {
                AppLog.logException(e);
            }
            if (ret == null) {
                try {
                    ret = findActionIntent(message,
                            XPathEvaluator.evaluate(message,
                                    "/noti/@default"), type);
                } catch (XPathExpressionException e) {
                    AppLog.logException(e);
                }
            }
        }
        return ret;
    }

    private Intent findActionIntent(String message, String language,
            String type) throws XPathExpressionException {
        String id = XPathEvaluator.evaluate(message,
                String.format("/noti/msg[@lang='%s']/%s/@id", language, type));

        // Only null stops here; any other string XPathEvaluator returns is used as the id.
        if (id == null) {
            return null;
        }

        NamedNodeMap attributes = queryAttributes(message, String.format(
                "/noti/action[@id='%s']", id));
        if (attributes == null) {
            return null;
        }

        Intent ret = new Intent();
        // Attribute names become extra keys and their values become string extras; the id
        // attribute that matched is copied too.
        for (int index = 0; index < attributes.getLength(); index++) {
            ret.putExtra(attributes.item(index).getNodeName(), attributes.item(
                    index).getNodeValue());
        }

        return ret;
    }

    /**
     * Returns the attributes of the first node the expression matches, or null when nothing
     * matches; the reader is closed in finally even when evaluation throws.
     */
    private NamedNodeMap queryAttributes(String message,
            String expression) throws XPathExpressionException {

        StringReader reader = new StringReader(message);
        try {
            InputSource inputSource = new InputSource(reader);
            XPathFactory xpathFactory = XPathFactory.newInstance();
            XPath xpath = xpathFactory.newXPath();
            Node result = (Node) xpath.evaluate(expression, inputSource, XPathConstants.NODE);
            if (result == null) {
                return null;
            }
            return result.getAttributes();
        } finally {
            reader.close();
        }
    }

    /**
     * Reads the url element under the msg_extension root of the message tail; an empty tail is
     * logged and gives null, as does an evaluation error.
     */
    public String getUrl(String message) {
        String ret = null;
        String tailMessage = StringSlicer.getTailText(message);
        if (TextUtils.isEmpty(tailMessage)) {
            AppLog.logWarning("CU message is null!!");
        } else {
            try {
                ret = XPathEvaluator.evaluate(tailMessage,
                        "/msg_extension/url");
            } catch (XPathExpressionException e) {
                AppLog.logException(e);
            }
        }
        return ret;
    }

    /**
     * Fetches the URL, joins the body's lines and decodes them with ByteCodec into UTF-8 text.
     * Returns null when there is no content stream or the body is empty; index, encoding and IO
     * errors are logged, not rethrown, and also leave null.
     */
    public String readMessage(Context context, String url) {
        String ret = null;

        new ResponseData(context);
        HttpGetRequest request = new HttpGetRequest(url);
        NetworkRequestExecutor executor = new NetworkRequestExecutor(context);

        InputStream encodedStream = executor.execute(request).getContent();
        if (encodedStream != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(encodedStream,
                        "UTF-8"));

                StringBuilder encodedBuilder = new StringBuilder();
                String line;

                // readLine drops line terminators, so a body wrapped over several lines is decoded
                // as one unbroken string.
                while ((line = br.readLine()) != null) {
                    encodedBuilder.append(line);
                }

                String encoded = encodedBuilder.toString();
                if (!TextUtils.isEmpty(encoded)) {
                    // The body is encoded; decode it to UTF-8 text
                    ret = new String(ByteCodec.decode(encoded), "UTF-8");
                }

            } catch (IndexOutOfBoundsException e) {
                AppLog.logException(e);
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e);
            } catch (IOException e) {
                AppLog.logException(e);
            } finally {
                // The raw stream and its reader are closed separately, each failure logged, so one
                // failing close does not skip the other.
                try {
                    encodedStream.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        AppLog.logException(e);
                    }
                }
            }

        }
        return ret;
    }

    /**
     * Joins with a fixed middle part: type "A" and seq "7" give A|CM|7; either one missing or
     * empty yields null.
     */
    public String formatKey(String type, String seq) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(seq)) {
            return null;
        }
        return String.format("%s|%s|%s", type, "CM", seq);
    }

    /**
     * One title and body pair per stored entry, with string resources filling blank fields;
     * returns null, not an empty list, when nothing is stored, and showNotification then posts
     * nothing.
     */
    public List buildCampaignList(Context context) {
        List ret = null;
        String[] entries = listMessages(context);

        if (entries == null || entries.length < 1) {
            return ret;
        }
        ret = new ArrayList();

        for (String messagePath : entries) {
            String message = StringSlicer.getTailText(messagePath);
            String title = getMessageField(context, message, "noti_bar/title");
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.STR_Noti_CM_Title);
            }
            String body = getMessageField(context, message, "noti_bar/text");
            if (TextUtils.isEmpty(body)) {
                body = context.getString(R.string.STR_Noti_CM_Content);
            }
            ret.add(new KeyValue(title, body));
        }
        return ret;
    }

    /**
     * Cancels any previous campaign notification, then reposts one built from every stored
     * message; with none stored the old one stays cancelled.
     */
    public void showNotification(Context context) {
        if (context == null) {
            AppLog.logError("Content is null!!");
            return;
        }
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiManager == null) {
            AppLog.logError("NotificationManager is null!!");
            return;
        }
        // The layout resource id serves as the notification id here, in notify below and in
        // clearNotification, so all three reach the same notification.
        notiManager.cancel(R.layout.campaignmsg_dialog);
        List keyValueList = instance.buildCampaignList(context);
        if (keyValueList != null) {
            android.support.v4.app.NotificationCompat.Builder notiBuilder = new android.support.v4.app.NotificationCompat.Builder(
                    context)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.stat_fota_message)
                    .setContentIntent(
                            PendingIntent.getService(
                                            context,
                                            0,
                                            new Intent(
                                                    context,
                                                    CampaignNotiInstantService.class),
                                            0));
            // A single message shows its own title and full text; several show a count title and
            // one "title body" line per message in stored order, e.g. three messages format the
            // multiple title with 3.
            if (keyValueList.size() == 1) {
                notiBuilder
                        .setContentTitle(((KeyValue) keyValueList.get(0))
                                .getKey())
                        .setContentText(((KeyValue) keyValueList.get(0))
                                .getValue())
                        .setStyle(
                                new android.support.v4.app.NotificationCompat.BigTextStyle()
                                        .bigText(((KeyValue) keyValueList
                                                .get(0)).getValue()))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setWhen(0L);
            } else {
                android.support.v4.app.NotificationCompat.InboxStyle style = new android.support.v4.app.NotificationCompat.InboxStyle();
                addLines(keyValueList, style);
                // Expanded and collapsed views use the same formatted count title, and the
                // collapsed text is the first message's line.
                style.setBigContentTitle(String.format(context
                        .getString(R.string.STR_Noti_CM_Multiple_Title),
                        keyValueList.size()));
                notiBuilder.setContentTitle(
                        String.format(
                                context.getString(R.string.STR_Noti_CM_Multiple_Title),
                                keyValueList.size())).setContentText(
                        formatLine(((KeyValue) keyValueList.get(0)))).setStyle(style);
            }
            Notification notification = notiBuilder.build();
            // Assigning flags replaces any the builder set; FLAG_NO_CLEAR keeps clear-all from
            // removing it, and FLAG_ONLY_ALERT_ONCE stops repeated alerts on updates to this id.
            notification.flags = Notification.FLAG_NO_CLEAR
                    | Notification.FLAG_ONLY_ALERT_ONCE;
            notiManager
                    .notify(R.layout.campaignmsg_dialog, notification);
            AppLog.eventLog
                    .write("Add Campaign Notification");
        }
    }

    private void addLines(List keyValueList, android.support.v4.app.NotificationCompat.InboxStyle style) {
        for (KeyValue keyValue : (List<KeyValue>) keyValueList) {
            style.addLine(formatLine(keyValue));
        }
    }

    /**
     * Key and value joined by one space, e.g. "Sale" and "Ends today" give "Sale Ends today".
     */
    private String formatLine(final KeyValue keyValue) {
        return (keyValue.getKey() + " " + keyValue
                .getValue());
    }

    /**
     * Only cancels the notification; stored messages stay, so the next showNotification posts them
     * again.
     */
    public void clearNotification(Context context) {
        if (context == null) {
            AppLog.logError("Content is null!!");
            return;
        }
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiManager == null) {
            AppLog.logError("NotificationManager is null!!");
            return;
        }
        notiManager.cancel(R.layout.campaignmsg_dialog);
        AppLog.eventLog
                .write("Remove Campaign Notification");

    }
}
