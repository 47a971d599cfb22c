/*
 * Drives the app's entry screens under Robolectric against a stub backend, from the privacy popup
 * through login, registration, the agreement pages, logout and account cancel. The static login
 * helper is the shared way in: it fills and submits the login form, takes the intent the login
 * screen starts, waits for the granted sections to be stored, then builds MainActivity from that
 * intent, and later tests reuse it to start logged in. Each test clicks real views, idles the main
 * looper where popups or dialogs are posted, and polls with waitFor for background work before
 * asserting on toasts, preferences, cache and the saved account list.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.webkit.WebView;

import com.sydevio.carmanager.activity.LoginActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.RegisterActivity;
import com.sydevio.carmanager.activity.SettingActivity;
import com.sydevio.carmanager.activity.SplashActivity;
import com.sydevio.carmanager.activity.WebViewActivity;
import com.sydevio.carmanager.model.UserModel;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.StubServer;

/** Consent, login, register, agreement pages, logout and account cancel. */
public class EntryJobsTest extends AppTest {

    /** Logs in through the login screen and opens the main screen it starts. */
    static ActivityController<MainActivity> login(String name, String pwd) {
        // Consent is ticked before the click because without it the login screen refuses with a
        // toast, as the refusal test shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_account)).setText(name);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.login_login_ll).performClick();
        // The started intent is not checked here; it is handed on so the main screen gets the same
        // extras the login screen put in it.
        Intent main = nextStarted(login);
        // the granted tabs are stored in the background as the main screen starts
        waitFor(() -> !PreferencesUtility.getInstance(login).getSections().isEmpty());
        // The controller is returned rather than the activity so callers can drive its lifecycle
        // further or just call get().
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Same setup as the first step of login, but leaves the form empty for tests that fill it
     * themselves.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the posted work that shows the privacy popup, so getLatestPopupWindow finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_privacy_policy_no).performClick();
        // Advancing the clock two seconds lets delayed work after the refusal run before finishing
        // is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The default is -1 and so is the expected value, so this passes only if app_start was
        // never written.
        assertEquals(-1, splash.getSharedPreferences("carManagerData", Context.MODE_PRIVATE).getInt("app_start", -1));
    }

    @Test
    public void savedAccountWithOldPasswordFallsBackToLogin() {
        // The returned intent is checked by class name only, so any extras or flags it carries are
        // ignored.
        assertEquals(LoginActivity.class.getName(), launchWithAccount("demo", "changed").getComponent().getClassName());
    }

    @Test
    public void loginWithSavedAccount() {
        // Saving demo after store2 puts demo at the front, which the next assertion relies on.
        UserModel.saveAccountList("store2", "store456");
        UserModel.saveAccountList("demo", "old");
        LoginActivity login = loginScreen();
        // the account saved last is offered first
        assertEquals("demo", ((EditText) login.findViewById(R.id.ed_account)).getText().toString());
        login.findViewById(R.id.more_account_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content view is itself the ListView, and child 1 is the second row, here
        // store2.
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("store2", ((TextView) accounts.getChildAt(1).findViewById(R.id.simple_text_textview)).getText().toString());
        // Clicking a saved account also fills in its stored password.
        accounts.getChildAt(1).performClick();
        assertEquals("store456", ((EditText) login.findViewById(R.id.ed_pwd)).getText().toString());

        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.login_login_ll).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        PreferencesUtility prefs = PreferencesUtility.getInstance(login);
        waitFor(() -> "store2".equals(prefs.getUserName()));
        // Compared as one whole string, so any change in order or separator of the stored sections
        // breaks it.
        assertEquals("0,1,0,1,2", prefs.getSections());
        // Login writes install_order; logout later resets it to 0.
        assertEquals(1, CacheUtil.getInt("install_order", 0));
        // Before login the list was demo then store2; logging in as store2 moves it to the front.
        assertEquals(Arrays.asList("store2", "demo"), UserModel.getAccountList());
    }

    @Test
    public void mainScreenOpensWithFourSections() {
        agreePrivacy();
        // Sections are set directly, so the main screen opens without going through login.
        PreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).setSections("1,1,1,1");
        // An empty intent is enough; the tabs come from the stored sections.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The first tab is selected by default.
        assertEquals("监控", tabs.getCurrentTabTag());
        tabs.setCurrentTabByTag("更多");
        assertEquals("更多", tabs.getCurrentTabTag());
    }

    @Test
    public void loginRefusesMissingConsentEmptyFieldsAndWrongPassword() {
        LoginActivity login = loginScreen();
        // Checked in order: consent first, then account, then password, so each click reports only
        // the first missing item.
        login.findViewById(R.id.login_login_ll).performClick();
        assertEquals("登录前请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.login_login_ll).performClick();
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ed_account)).setText("demo");
        login.findViewById(R.id.login_login_ll).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_pwd)).setText("demo12");
        // The wrong-password answer comes back off the main thread, so the toast is polled rather
        // than read at once.
        login.findViewById(R.id.login_login_ll).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The login screen stays up and nothing is started after a failed login.
        assertTrue(login.findViewById(R.id.tv_login).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login saves no account.
        assertTrue(UserModel.getAccountList().isEmpty());
    }

    @Test
    public void registerThenLogIn() {
        agreePrivacy(); // the new account sees the map tab
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvRegister).performClick();
        // The register screen is built from the intent the login screen started, keeping whatever
        // extras it added.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.ed_account)).setText("newshop");
        ((EditText) register.findViewById(R.id.ed_pwd)).setText("pw1");
        ((CheckBox) register.findViewById(R.id.login_check)).setChecked(true);
        register.findViewById(R.id.login_login_ll).performClick();
        // Registration finishes asynchronously; the screen closing marks success before the toast
        // is read.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new credentials shows the stub server kept the account, and the
        // helper's wait needs its sections stored.
        login("newshop", "pw1");
    }

    @Test
    public void registerRefusesTakenName() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.ed_account)).setText("demo");
        ((EditText) register.findViewById(R.id.ed_pwd)).setText("x");
        register.findViewById(R.id.login_login_ll).performClick();
        // Consent is checked before the name is sent, so the taken name is only reported on the
        // second click.
        assertEquals("登录前请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.login_check)).setChecked(true);
        register.findViewById(R.id.login_login_ll).performClick();
        waitFor(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves the register screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void agreementLinksOpenThePages() {
        LoginActivity login = loginScreen();
        TextView text = login.findViewById(R.id.login_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span opens the privacy page; its click starts WebViewActivity from
        // the login screen.
        links[1].onClick(text);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://www.vendor.example/protocol.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutFromMoreTab() {
        MainActivity main = login("store2", "store456").get();
        // The push client id is looked up so its registration in the stub store can be tracked
        // across logout.
        String pushId = PushManager.getInstance().getClientid(main);
        assertEquals("store2", StubServer.store().pushIds.get(pushId));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("更多");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.logout_button).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested by mask, so other flags on the intent are allowed.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        PreferencesUtility prefs = PreferencesUtility.getInstance(main);
        // Clearing the stored user happens in the background, so the name is polled before the
        // other fields are read.
        waitFor(() -> "".equals(prefs.getUserName()));
        assertEquals("", prefs.getUserPwd());
        // A default of -1 makes this prove 0 was written rather than the key being absent.
        assertEquals(0, CacheUtil.getInt("install_order", -1));
        assertEquals("", prefs.getIsSpecial());
        // the push id went with the logout, so the backend no longer pushes to this device
        assertFalse(StubServer.store().pushIds.containsKey(pushId));
    }

    @Test
    public void cancelAccountAsksFirst() {
        login("store2", "store456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel only dismisses the dialog; no screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's buttons take one click per frame

        // A second click shows a new dialog, which getLatestDialog now returns.
        setting.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Confirming sends the user to the login screen and dismisses the dialog.
        assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PreferencesUtility prefs = PreferencesUtility.getInstance(setting);
        // The stored user name is cleared in the background after the cancel, so it is polled.
        waitFor(() -> "".equals(prefs.getUserName()));
    }
}
