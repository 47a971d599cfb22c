/*
 * Robolectric tests of the push path from end to end. pushAlarm wraps an alarm payload with the
 * push SDK and feeds it to PushIntentService, and the tests then read the outcome from the shadow
 * NotificationManager, the started activities and PreferencesUtility. The alarm test needs a
 * logged-in MainActivity controller that is alive for the first tap and destroyed for the second.
 * It also needs the CacheUtil sound settings written before each push. The registration test lets
 * LoginActivity start the SDK, then replays the service intent the SDK started so that the client
 * id ends up as the stored token.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.sydevio.carmanager.activity.LoginActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.service.PushIntentService;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S1-S2: a push alarm becomes a notification that opens the warning tab; the device's push id is kept. */
public class PushJobsTest extends AppTest {

    /** An alarm message arrives on the push channel and the app's intent service takes it. */
    static void pushAlarm(Context context, String task) throws Exception {
        // The same task string fills both id arguments, and the JSON payload is sent as UTF-8
        // bytes.
        Intent message = PushManager.sendTransmitMessage(context, task, task, "{\"alarm\":\"断电报警\"}".getBytes("UTF-8"));
        // create() runs before startCommand to follow the service lifecycle; flags 0 and start id
        // 1 are enough for a single delivery.
        Robolectric.buildService(PushIntentService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushAlarmNotifiesAndTapOpensWarningTab() throws Exception {
        agreePrivacy();
        ActivityController<MainActivity> main = EntryJobsTest.login("demo", "demo123");
        Application app = RuntimeEnvironment.getApplication();
        // Written before pushAlarm so the notification built for it carries the choice; bell 3 is
        // expected to come out as R.raw.jiguang at the sound check below.
        CacheUtil.putInt("custom_sound", 3); // a bell picked in the alarm settings
        pushAlarm(app, "task1");
        // Runs the work posted to the main looper, so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // Index 0 is this alarm's notice, since nothing has been posted or cancelled before it.
        Notification n = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("车贷管家", shadowOf(n).getContentTitle());
        assertEquals("您有一条新的报警信息", shadowOf(n).getContentText());
        // no channel, so the alarm settings decide: the picked bell rings, not the system tone
        assertEquals(null, n.getChannelId());
        // DEFAULT_SOUND is left out of the defaults because an explicit sound Uri is set instead.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
        Uri bell = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.jiguang);
        assertEquals(bell, n.sound);
        // Polled with waitFor instead of asserted once, since the flag need not be set by the time
        // the looper is idle.
        waitFor(() -> PreferencesUtility.getInstance(app).getHaveMsg());

        // Fires the notification's PendingIntent; the activity it starts is captured by the shadow
        // application.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Hands the intent to the live activity as a new intent, which should switch its TabHost
        // to the warning tab.
        main.newIntent(open);
        assertEquals("报警", ((TabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());

        // once the main screen is gone, the same tap asks to log in first
        main.pause().stop().destroy();
        // The same PendingIntent is sent again, so only the destroyed main screen differs from the
        // first tap.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // sound off, vibration on: no bell at all
        CacheUtil.putBoolean("sound", false);
        // Clears the first notice so that get(0) below is the second alarm's.
        notices.cancelAll();
        pushAlarm(app, "task2");
        shadowOf(Looper.getMainLooper()).idle();
        Notification quiet = shadowOf(notices).getAllNotifications().get(0);
        // Compared with the first notice's DEFAULT_VIBRATE | DEFAULT_LIGHTS, the lights flag is
        // dropped as well as the bell.
        assertEquals(Notification.DEFAULT_VIBRATE, quiet.defaults);
        assertEquals(null, quiet.sound);
    }

    @Test
    public void deviceRegistersForPush() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the stand-in's "initialized" flag outlives a test's process
        Robolectric.buildActivity(LoginActivity.class).setup();
        // the push SDK hands the new client id to the app's intent service
        Intent registered = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushIntentService.class, registered).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String id = PushManager.getInstance().getClientid(app);
        // Asserting that the id is non-empty first keeps the token check from passing on an empty
        // id.
        assertTrue(!id.isEmpty());
        waitFor(() -> id.equals(PreferencesUtility.getInstance(app).getToken()));
    }
}
