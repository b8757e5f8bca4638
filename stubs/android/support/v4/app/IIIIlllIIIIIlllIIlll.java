/*
 * Stand-in for the support library's inbox notification style (android.support.v4.app), kept
 * under the obfuscated class and member names CampaignNotifier calls. It is the platform's
 * Notification.InboxStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class IIIIlllIIIIIlllIIlll extends Notification.InboxStyle {

    /** Adds one line of the list. */
    public IIIIlllIIIIIlllIIlll llllIIIllIlIIIIllllI(CharSequence line) {
        addLine(line);
        return this;
    }

    /** Title shown when expanded. */
    public IIIIlllIIIIIlllIIlll llIIIIlllllIIllIIllI(CharSequence title) {
        setBigContentTitle(title);
        return this;
    }
}
