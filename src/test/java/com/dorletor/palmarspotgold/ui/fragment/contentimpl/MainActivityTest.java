/*
 * Drives sign-in through LoginActivity and checks the main screen it starts: the tab titles and
 * dots, the notice bar, the overlay image, the open-account dialog and the account-opening
 * request. CommNames settings are statics shared across tests, so resetSettings restores five of
 * them and clears cfmmc.address before each test. Each helper reads the intent the previous screen
 * started and builds that activity with setup, so every screen runs its full start-up.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;
import com.cfmmc.app.sjkh.SjkhMainActivity;
import com.dorletor.palmarspotgold.App;
import com.dorletor.palmarspotgold.CommNames;
import com.dorletor.palmarspotgold.R;
import com.dorletor.palmarspotgold.ui.activity.AgentWebActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected in App after signing in with an empty account, and never after a real one.
     */
    private static final String DEFAULT_TOKEN = "GYQH_1514736000000_GYQH_DEFAULT";
    /**
     * Setting it as DEFAULT_LOGIN_IMG makes the tests expect the overlay shown; with "" they
     * expect it gone.
     */
    private static final String AD = "http://127.0.0.1:9/ad.png";

    /**
     * Needed because these statics keep their values between tests. UNADDRESSH, UNRICHTEXT, QBBH
     * and YYBBH stay as the last test left them.
     */
    @Before
    public void resetSettings() {
        CommNames.DEFAULT_LOGIN_IMG = "";
        CommNames.UNTYPE = 0;
        CommNames.TRANS = "0";
        CommNames.backHome = 1;
        CommNames.IS_OPEN_DOWNLOAD = 0;
        // Without this property, ManagerUtil asks the address its caller passes.
        System.clearProperty("cfmmc.address");
    }

    @Test
    public void signInOpensTheMainScreenWithFiveTabs() {
        MainActivity main = signIn("u1");
        // The typed account becomes the userid of the first parsed entry.
        assertEquals("u1", CommNames.getUserInfoBase().getJson().get(0).getUserid());
        assertFalse(DEFAULT_TOKEN.equals(App.getLoginToken()));
        assertEquals("[首页, 直播, 开户, 投资圈, 我的]", titles().toString());
        assertEquals(View.GONE, main.ll_emergency_notice.getVisibility());
        assertEquals(View.GONE, main.rl_default_login_img.getVisibility());
        assertEquals(View.GONE, dot(4).getVisibility());
    }

    @Test
    public void kaihusignGivesTheDownloadTabAndSpecialtypeTheDot() {
        // Expects kaihusign 1 to put 下载 in place of 开户, and a non-empty emergency to show the
        // notice bar with that text.
        MainActivity main = signedIn(1, "停牌通知", 1);
        assertEquals("[首页, 直播, 下载, 投资圈, 我的]", titles().toString());
        assertEquals(View.VISIBLE, main.ll_emergency_notice.getVisibility());
        assertEquals("停牌通知", main.showMarquee.getText().toString());
        assertEquals(View.GONE, dot(4).getVisibility());

        // With TRANS "1", IS_OPEN_DOWNLOAD 1 and specialtype 0, expects four tabs without 直播, 下载
        // shown first, and a dot on the last tab at index 3.
        CommNames.TRANS = "1";
        CommNames.IS_OPEN_DOWNLOAD = 1;
        main = signedIn(1, "", 0);
        assertEquals("[首页, 下载, 投资圈, 我的]", titles().toString());
        assertEquals(View.VISIBLE, dot(3).getVisibility());
        // Fragment commits are applied later on the main thread, so isHidden is only right after
        // idling.
        shadowOf(getMainLooper()).idle();
        assertFalse(main.downLoadFragment.isHidden());
        assertTrue(main.homePageFragment.isHidden());
    }

    @Test
    public void tappingATabShowsItsFragmentAndIcon() {
        MainActivity main = signIn("u1");
        MainActivity.tl_main.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, main.currentTab);
        assertFalse(main.popularBroadcastFragment.isHidden());
        assertTrue(main.homePageFragment.isHidden());
        // icon reads the resource the top drawable came from: the selected one for tab 1 and the
        // unselected one for tab 0.
        assertEquals(R.drawable.icon_unlive_broadcast_b, icon(1));
        assertEquals(R.drawable.main_homepage, icon(0));
    }

    @Test
    public void backHomeZeroSendsTheUserToLogin() {
        // Expects backHome 0 to clear the stored login, finish the main screen and start
        // LoginActivity.
        CommNames.backHome = 0;
        MainActivity main = signIn("u1");
        assertEquals("", App.getLoginToken());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayImageOpensThePageOrTheRichText() {
        CommNames.DEFAULT_LOGIN_IMG = AD;
        CommNames.UNADDRESSH = "http://127.0.0.1:9/page";
        CommNames.UNRICHTEXT = "<p>rich</p>";
        // An empty account is the default login.
        MainActivity main = signIn("");
        assertEquals(DEFAULT_TOKEN, App.getLoginToken());
        assertEquals(View.VISIBLE, main.rl_default_login_img.getVisibility());
        main.iv_default_login_img.performClick();
        // Expects UNTYPE 0 to open the page address as a URL, with Tyep 1.
        assertEquals(CommNames.UNADDRESSH, shadowOf(web(main, 1, CommNames.UNADDRESSH)).getLastLoadedUrl());

        CommNames.UNTYPE = 1;
        // The default login is still stored, so a fresh LoginActivity goes straight to the main
        // screen; UNTYPE 1 opens the rich text with Tyep 0.
        main = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        main.iv_default_login_img.performClick();
        assertEquals("<p>rich</p>", shadowOf(web(main, 0, "<p>rich</p>")).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void overlayClosesOrLogsOut() {
        CommNames.DEFAULT_LOGIN_IMG = AD;
        CommNames.UNTYPE = 2;
        MainActivity main = signIn("");
        // The close icon only hides the overlay. The image still takes clicks, and with UNTYPE 2 a
        // click logs out.
        main.iv_close.performClick();
        assertEquals(View.GONE, main.rl_default_login_img.getVisibility());
        main.iv_default_login_img.performClick();
        assertEquals("", App.getLoginToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openAccountLogsOutTheDefaultLoginOrSaysItIsClosed() {
        MainActivity main = signIn("");
        assertEquals(View.GONE, main.rl_default_login_img.getVisibility());
        // For the default login the button is expected to log out; for a real account,
        // accountOpenState 0 only shows a toast.
        tapOpenAccount();
        assertEquals("", App.getLoginToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("u1").accountOpenState = 0;
        tapOpenAccount();
        assertEquals("当前时间无法开户，请在工作时间内开户！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAccountOpensTheScreenTheAddressNames() throws Exception {
        final String[] answer = new String[1];
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Sends whatever answer[0] holds when the request arrives, so each step sets it
                // before tapping.
                byte[] body = answer[0].getBytes("UTF-8");
                // -1 tells HttpServer there is no body; 0 would mean chunked encoding.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("cfmmc.address", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Expected back as the brokerId and channel extras of the started screen.
        CommNames.QBBH = "0101";
        CommNames.YYBBH = "ch";
        signIn("u1");

        // Expects flag 5 to start CfmmcMainActivity and flag 4 to start SjkhMainActivity, with url
        // passed as cfmmcUrl.
        answer[0] = "{\"flag\":\"5\",\"url\":\"X\"}";
        assertStarted(CfmmcMainActivity.class);
        answer[0] = "{\"flag\":\"4\",\"url\":\"X\"}";
        assertStarted(SjkhMainActivity.class);
        answer[0] = "{\"flag\":\"1\"}";
        assertEquals("当前非开户时间段，请在交易日8：40——17：40点击开户", toastAfterOpenAccount());
        // ManagerUtil parses an empty body as a null map and passes it to success.
        answer[0] = "";
        assertEquals("获取访问地址为空", toastAfterOpenAccount());
        // With the server stopped the connection fails and ManagerUtil calls fail.
        server.stop(0);
        assertEquals("获取访问地址失败", toastAfterOpenAccount());
    }

    private MainActivity signIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Assumes the form is the content's first child, with the account field at index 0 and the
        // sign-in button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        form.getChildAt(1).performClick();
        return open(login);
    }

    /** A user stored as LoginActivity stores it, which LoginActivity then lets in at once. */
    private MainActivity signedIn(int kaihusign, String emergency, int specialtype) {
        // The JSON is built by concatenation, so emergency must not hold quotes or backslashes.
        App.saveUserInfo("GYQH_u1", "{\"json\":[{\"userid\":\"u1\",\"kaihusign\":" + kaihusign
                + ",\"baseinfo\":{\"emergency\":\"" + emergency + "\",\"specialtype\":" + specialtype + "}}]}");
        return open(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    private MainActivity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < MainActivity.tl_main.getChildCount(); i++) {
            titles.add(((TextView) tab(i).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static ViewGroup tab(int position) {
        return (ViewGroup) MainActivity.tl_main.getChildAt(position);
    }

    private static View dot(int position) {
        return tab(position).getChildAt(1);
    }

    private static int icon(int position) {
        // Index 1 is the top drawable; the shadow reports the resource id it was created from.
        return shadowOf(((TextView) tab(position).getChildAt(0)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static WebView web(MainActivity main, int tyep, String content) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing Tyep fail for both 0 and 1.
        assertEquals(tyep, intent.getIntExtra("Tyep", -1));
        assertEquals(content, intent.getStringExtra("Content"));
        // Building the activity runs its initView, which loads the content the shadow then
        // reports.
        return (WebView) Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get().findViewById(R.id.web_view);
    }

    private static void tapOpenAccount() {
        // Expects the latest dialog to be the open-account one, with its bt_information button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_information).performClick();
    }

    private static void assertStarted(Class<?> screen) throws InterruptedException {
        tapOpenAccount();
        Intent intent = null;
        // Polls up to 250 times at 20 ms, about 5 seconds, for the reply from ManagerUtil's
        // thread. A timeout leaves intent null, and the next line throws.
        for (int i = 0; i < 250 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(MainActivity.context).getNextStartedActivity();
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("0101", intent.getStringExtra("brokerId"));
        assertEquals("X", intent.getStringExtra("cfmmcUrl"));
        assertEquals("ch", intent.getStringExtra("channel"));
    }

    /** Also waits for the request's thread: the toast must not keep it from ending. */
    private static String toastAfterOpenAccount() throws InterruptedException {
        // Snapshot of the live threads, so the ones this tap creates can be found afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ShadowToast.reset();
        tapOpenAccount();
        // Idles the main looper each round so a toast posted from the worker thread is shown; this
        // waits 5 seconds at most.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each new thread gets 5 seconds to end; one still alive fails with its name.
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
