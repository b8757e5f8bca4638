package com.sec.android.fotaclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the device's part for the app under Robolectric: delivers broadcasts, runs the services the
 * app starts (on their own threads, as the system would), opens the activities it starts, fires the
 * alarms it sets, and waits until the app's threads are idle. Used by the Launcher and the tests.
 */
public final class Host {
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private static final List<Intent> outside = new ArrayList<>();
    private static int startId;

    private Host() {
    }

    /** Forgets the services and screens of an earlier test (Robolectric resets the rest). */
    public static void reset() {
        services.clear();
        screens.clear();
        outside.clear();
    }

    /** Activities and services the app started in other packages (recorded, not run here). */
    public static List<Intent> outside() {
        return outside;
    }

    private static boolean ours(Intent intent) {
        boolean own = intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName());
        if (!own) {
            outside.add(intent);
        }
        return own;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends a broadcast and lets the app finish what it starts. */
    public static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        settle();
    }

    /** Opens a screen as the launcher or a notification tap would, and settles. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        T activity = (T) launch(intent);
        settle();
        return activity;
    }

    /** The screen opened last that is still open, or null. */
    public static Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public static List<Activity> openScreens() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : screens) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                list.add(c.get());
            }
        }
        return list;
    }

    /**
     * Fires every alarm the app has set once, in time order, moving the clock forward to each one's
     * time first as the device's time would pass; then settles. Returns how many fired.
     */
    public static int fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>(alarms.getScheduledAlarms());
        java.util.Collections.sort(due);
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            long wait = alarm.triggerAtTime - (wallClock ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime());
            if (wait > 0) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(wait));
            }
            alarms.fireAlarm(alarm);
        }
        settle();
        return due.size();
    }

    /**
     * Runs the main looper, started services and started activities until nothing more happens and
     * the app's own looper threads are waiting (for a message, or for the user).
     */
    public static void settle() {
        ShadowApplication shadowApp = shadowOf(app());
        long end = System.currentTimeMillis() + 90000;
        int quiet = 0;
        boolean waiting = false;
        // a worker waiting outside its message queue may just not have been scheduled again yet
        // (e.g. under load): give it longer before taking it as waiting for the user
        while (quiet < (waiting ? 25 : 4) && System.currentTimeMillis() < end) {
            boolean busy = false;
            waiting = false;
            ShadowLooper.idleMainLooper();
            Intent next;
            while ((next = shadowApp.getNextStartedService()) != null) {
                if (ours(next)) {
                    runService(next);
                }
                busy = true;
            }
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                if (ours(next)) {
                    launch(next);
                }
                busy = true;
            }
            for (Class<?> cls : new ArrayList<>(services.keySet())) {
                ServiceController<? extends Service> c = services.get(cls);
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    c.destroy();
                    services.remove(cls);
                    busy = true;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
                // the system takes a finishing screen down (its onDestroy may report to a waiting worker)
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    busy = true;
                }
            }
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                Thread t = looper.getThread();
                if (looper != Looper.getMainLooper() && t.isAlive()
                        && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
                    busy = true;
                } else if (looper != Looper.getMainLooper() && t.isAlive() && !idleInQueue(t)) {
                    waiting = true;
                }
            }
            quiet = busy ? 0 : quiet + 1;
            if (quiet > 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** True when the looper thread waits for its next message (not inside a message's work). */
    private static boolean idleInQueue(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if ("nativePollOnce".equals(e.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls, intent);
                c.create();
                services.put(cls, c);
            } else {
                c.withIntent(intent);
            }
            c.startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The system's task list: the screen being opened is the top activity.
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = new android.content.ComponentName(app(), cls);
            shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(java.util.Collections.singletonList(task));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
            // a screen that finishes in onCreate is destroyed without being started or resumed
            if (c.get().isFinishing()) {
                c.destroy();
            } else {
                c.start().postCreate(null).resume().visible();
            }
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Installs the device's Google services package, signed with the signature the app checks for
     * (the private field androidSignature of the given class), as on a device that has them.
     */
    public static void installGoogleServices(Class<?> signatureHolder) throws Exception {
        java.lang.reflect.Field f = signatureHolder.getDeclaredField("androidSignature");
        f.setAccessible(true);
        installServicesPackage((android.content.pm.Signature) f.get(null));
    }

    public static void installServicesPackage(android.content.pm.Signature signature) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.google.android.gsf";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.signatures = new android.content.pm.Signature[] {signature};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** What happened: settings written, broadcasts sent, notifications posted, the open screen's views. */
    public static String report() {
        StringBuilder out = new StringBuilder();
        File prefs = new File(app().getDataDir(), "shared_prefs");
        String[] files = prefs.list();
        if (files != null) {
            for (String f : files) {
                String name = f.replace(".xml", "");
                SharedPreferences sp = app().getSharedPreferences(name, 0);
                out.append("settings ").append(name).append(' ').append(new java.util.TreeMap<>(sp.getAll())).append('\n');
            }
        }
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            out.append("broadcast ").append(i.getAction()).append(' ').append(i.getExtras()).append('\n');
        }
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            out.append("notification ").append(n.getId()).append(' ')
                    .append(n.getNotification().extras.getCharSequence("android.title")).append(" | ")
                    .append(n.getNotification().extras.getCharSequence("android.text")).append('\n');
        }
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.append("dialog\n");
                views(d.getWindow().getDecorView(), out);
            }
        }
        Activity top = top();
        if (top != null) {
            out.append("screen ").append(top.getClass().getSimpleName()).append('\n');
            views(top.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void views(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
