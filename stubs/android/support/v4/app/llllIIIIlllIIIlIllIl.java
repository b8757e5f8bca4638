/*
 * Stand-in for the support library's big-text notification style (android.support.v4.app), kept
 * under the obfuscated class and member names CampaignNotifier calls. It is the platform's
 * Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class llllIIIIlllIIIlIllIl extends Notification.BigTextStyle {

    /** Text shown when expanded. */
    public llllIIIIlllIIIlIllIl llIIIIlllllIIllIIllI(CharSequence text) {
        bigText(text);
        return this;
    }
}
