/*
 * Robolectric tests of the launch screen. On a first start, a privacy popup is shown, and
 * accepting it stores app_start 0 in carManagerData and opens LoginActivity after one second of
 * looper time. With a saved account, the splash opens MainActivity instead, and the test reads
 * that activity's tabs by walking the TabHost indexes.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.sydevio.carmanager.activity.LoginActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.SplashActivity;
import com.sydevio.carmanager.utils.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartAsksConsentThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.popup_privacy_policy_yes).performClick();
        // The accept path posts delayed work, so the paused looper clock is moved ahead one second
        // before the next activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default of -1 makes a missing key fail the check instead of reading as 0.
        assertEquals(0, splash.getSharedPreferences("carManagerData", Context.MODE_PRIVATE).getInt("app_start", -1));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInAndOpensGrantedTabs() {
        Intent main = launchWithAccount("store2", "store456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity is built from the exact intent the splash started, so its extras reach the
        // activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertNotNull(tabs);
        // "0,1,0,1,2": customer and more, the warning tab always, and the HuaSu screens
        assertEquals("客户,报警,更多", tabTags(tabs));
        // The special flag stored during the automatic login is "2".
        assertEquals("2", PreferencesUtility.getInstance(activity).getIsSpecial());
    }

    /**
     * Selects tab 0, 1, 2 and so on, joining each tag with commas, and returns at the first index
     * whose current tag reads null; as a side effect, the host is left on the last tab selected.
     */
    private static String tabTags(TabHost tabs) {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; ; i++) {
            tabs.setCurrentTab(i);
            if (tabs.getCurrentTabTag() == null) {
                return tags.toString();
            }
            tags.append(i == 0 ? "" : ",").append(tabs.getCurrentTabTag());
        }
    }
}
