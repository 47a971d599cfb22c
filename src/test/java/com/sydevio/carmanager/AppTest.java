/*
 * Before each test the stub backend is reset and the app's cached singletons are nulled by
 * reflection, so the app builds them again as in a fresh process. The new HTTP client then gets a
 * counting single-thread pool, which lets tests tell when every request, and every request its
 * reply led to, has finished. The helpers run the splash and consent flow, hand over the location
 * service binder, and poll the main looper through waitFor until a condition holds, failing after
 * 15 seconds. settle repeats its wait until the sent count stops growing, because handling one
 * reply can send further requests.
 */
package com.sydevio.carmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.sydevio.carmanager.activity.SplashActivity;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.location.LocGaoDeService;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the app's tests: the backend replacement runs from its seed, the app's process-wide
 * singletons start empty as in a new process, and replies are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started once for the class; each test only resets it.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // The statics must be cleared before getInstance below, so that the call builds a new
        // client and that client is the one given the counting pool.
        StubServer.reset();
        clearStatic(PreferencesUtility.class, "sInstance");
        clearStatic(HttpClient.class, "client");
        requests = new RequestPool();
        // This has to run in every test: the previous test's client, and the pool it held, were
        // discarded above.
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).mAsyncClient.setThreadPool(requests);
        // The push manager's private flag is cleared so the app finds push not yet started, as in
        // a new process.
        Field pushStarted = PushManager.class.getDeclaredField("initialized");
        pushStarted.setAccessible(true);
        pushStarted.set(PushManager.getInstance(), false);
        // Static flags outlive a test in the same JVM, so this one is set back to true on every
        // start.
        MonitorNewFragment.isChange = true;
    }

    /**
     * Sets a static field to null by name; a renamed field fails the test setup with
     * NoSuchFieldException.
     */
    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the app the first time and agrees to the privacy terms, as a user does once. */
    public static void agreePrivacy() {
        // setup() runs create, start and resume; the idle that follows runs posted work so the
        // consent popup is showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_privacy_policy_yes).performClick();
        // Lets the work that is posted with a delay after consent run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.finish();
        // Clearing the recorded starts means a later nextStarted sees only screens opened after
        // this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Saves the account as a login does (the settings are written on a worker thread), then starts
     * the app from its launcher and returns the screen the splash opens.
     */
    public static Intent launchWithAccount(String user, String pwd) {
        Application app = RuntimeEnvironment.getApplication();
        // This preference is read as the sign that consent was given; when it is false the consent
        // flow runs first.
        if (!SPUtils.getBoolean(app, "amap")) {
            agreePrivacy();
        }
        PreferencesUtility prefs = PreferencesUtility.getInstance(app);
        prefs.setUserName(user);
        prefs.setUserPwd(pwd);
        // The wait is needed because the settings are written on a worker thread.
        waitFor(() -> user.equals(prefs.getUserName()) && pwd.equals(prefs.getUserPwd()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets the splash's delayed forwarding run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted(splash);
    }

    /** Binding the location service hands over its binder, as the system does. */
    public static void bindLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bindService call for that component; without it the
        // app's binding would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocGaoDeService.class),
                Robolectric.buildService(LocGaoDeService.class).create().get().onBind(null));
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses nanoTime, which is monotonic, so changes to the wall clock cannot
        // shorten or stretch the 15 seconds.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs the callbacks that workers have posted, then sleeps 10ms to give the
            // workers time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds, so work posted by the last callback has also
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's request thread, counting each request as it is handed over and once it is done
     * (a pool's own counts miss a request that a waiting thread has taken but not yet started).
     * Requests run one at a time: the HTTP library keeps one context for all of them, and two at
     * once can take each other's connection ("Connection has been shut down").
     */
    static class RequestPool extends ThreadPoolExecutor {
        /**
         * sent rises in execute before queuing and done rises after each run; they are equal only
         * when nothing is queued or running.
         */
        final AtomicLong sent = new AtomicLong(), done = new AtomicLong();

        RequestPool() {
            // With one core and one maximum thread and an unbounded queue, requests run strictly
            // one after another in the order sent.
            super(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            // An idle worker ends after 60 seconds instead of staying alive for the rest of the
            // run.
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable request) {
            sent.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            // afterExecute also runs when the request threw, so done still catches up with sent.
            done.incrementAndGet();
        }
    }

    static RequestPool requests;

    /** Waits until no request is in flight and each reply, with what it sent in turn, is handled. */
    public static void settle() {
        // Example: with sent at 3 the wait ends when done reaches 3; if handling that reply sent a
        // fourth request, sent no longer matches and the loop waits again.
        long sent;
        do {
            sent = requests.sent.get();
            waitFor(() -> requests.done.get() == requests.sent.get());
        } while (requests.sent.get() != sent);
    }

    /** Waits until the activity starts another screen and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it pulled; getNextStartedActivity
        // removes the intent from the queue, so it can be read only once.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
