/*
 * Stand-in for the support library's notification builder (android.support.v4.app), kept under the
 * obfuscated class and member names CampaignNotifier calls. Each call hands on to the platform's
 * Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class lIlIlIIIIlIIlIlIIlII {
    private final Notification.Builder builder;

    public lIlIlIIIIlIIlIlIIlII(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Default alerts (sound, vibration, lights flags). */
    public lIlIlIIIIlIIlIlIIlII lllIlIlIIIllIIlIllIl(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** Small icon. */
    public lIlIlIIIIlIIlIlIIlII llIIIIlllllIIllIIllI(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Intent sent when the notification is tapped. */
    public lIlIlIIIIlIIlIlIIlII llIIIIlllllIIllIIllI(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Title. */
    public lIlIlIIIIlIIlIlIIlII llIIIIlllllIIllIIllI(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public lIlIlIIIIlIIlIlIIlII llllIIIllIlIIIIllllI(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Priority. */
    public lIlIlIIIIlIIlIlIIlII llllIIIllIlIIIIllllI(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** Time shown with the notification. */
    public lIlIlIIIIlIIlIlIIlII llIIIIlllllIIllIIllI(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Expanded style (big text or inbox). */
    public lIlIlIIIIlIIlIlIIlII llIIIIlllllIIllIIllI(Notification.Style style) {
        builder.setStyle(style);
        return this;
    }

    /** Builds the notification. */
    public Notification llIIIIlllllIIllIIllI() {
        return builder.build();
    }
}
