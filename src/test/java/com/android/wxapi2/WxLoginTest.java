/*
 * Drives WXEntryActivity under Robolectric with intents shaped like a WeChat callback, against two
 * local HTTPS servers started in setUp: WeChatServer on port 443, which trades "code1" for this
 * test's user, and AppServer on a free port that RequestBuilder.baseUrl points at. Each test
 * builds the activity through fromWeChat, then waits with await until the login state, the
 * servers' token and account maps or the latest toast show the outcome. BaseActivity.userData, the
 * default SSL socket factory and the app's preferences belong to the whole process, so setUp
 * resets the first two and tearDown frees both ports.
 */
package com.android.wxapi2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.autohome.ui.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.base.BaseActivity;
import app.core.api.RequestBuilder;
import app.user.UserInfo;
import stub.server.AppServer;
import stub.server.WeChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat sign-in against the stand-ins: WeChat on 127.0.0.1:443 (the test hosts file), the app's server. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {
    WeChatServer wechat = new WeChatServer();
    AppServer server = new AppServer();
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh user with a random
     * openid and unionid, and empty server maps.
     */
    WeChatServer.User user = new WeChatServer.User();

    @Before
    public void setUp() throws Exception {
        // These characters carry meaning in a URL query; the assertions below expect them
        // unchanged in AppServer's account and in the saved UserInfo, so they have to survive
        // encoding and AppServer's decoding.
        user.nickname = "王维&孟浩然#+%";
        user.sex = 1;
        // The space in this URL is checked the same way against the account's headimgurl.
        user.headimgurl = "http://127.0.0.1/a b.png";
        wechat.addUser("code1", user);
        // The port is fixed, unlike the app server's, because WeChat is reached by host name
        // through the test hosts file; start throws if the port is still taken, which is why
        // tearDown must stop the server.
        wechat.start(443);
        // Port 0 lets the system choose a port; the chosen one goes into the base URL so the app's
        // requests reach AppServer.
        RequestBuilder.baseUrl = "https://127.0.0.1:" + server.start(0);
        // Both servers use one self-signed certificate, which the default trust refuses; this
        // factory trusts it for every HttpsURLConnection in the process.
        HttpsURLConnection.setDefaultSSLSocketFactory(WeChatServer.trusting());
        BaseActivity.userData = null;
    }

    @After
    public void tearDown() {
        wechat.stop();
        server.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the "loginstate" int from the preferences file named after the package: 0 when it was
     * never written, 1 after a completed sign-in, as the first test expects.
     */
    static int loginState() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getInt("loginstate", 0);
    }

    /**
     * Polls done every 20 ms until it holds or millis pass, idling the main looper each round so
     * callbacks posted from background work can run. The check is repeated at the end, so a
     * condition met at the deadline still counts; with a supplier that is always false it is
     * simply a 1.5 s wait before checking that nothing happened.
     */
    static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Sets default extras (result code 0, openid "o1", sender package com.tencent.mm) and adds the
     * caller's extras last, so a bundle holding the same keys overrides them; setup() runs the
     * activity through create, start and resume.
     */
    static WXEntryActivity fromWeChat(int type, Bundle extras) {
        Intent intent = new Intent(app(), WXEntryActivity.class).putExtra("_wxapi_command_type", type)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_baseresp_openid", "o1")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    static Bundle extras(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void signInBindsSavesAndIsReadBackAtNextStart() throws Exception {
        Robolectric.buildActivity(FeedBackActivity.class).setup();
        // cancelled in WeChat: no code, nobody is bound
        Bundle cancelled = new Bundle();
        cancelled.putInt("_wxapi_baseresp_errcode", -2);
        // The cancelled result code replaces the default 0, and the activity closes at once.
        assertTrue(fromWeChat(1, cancelled).isFinishing());
        // a code sent by another app than WeChat is not traded
        Bundle forged = extras("_wxapi_sendauth_resp_token", "code1");
        forged.putString("_mmessage_appPackage", "com.example.other");
        // code1 is a valid code, so only the sender package differs here; the activity stays open,
        // and after the wait no token, account or login state exists.
        assertFalse(fromWeChat(1, forged).isFinishing());
        await(() -> false, 1500);
        assertTrue(wechat.tokens.isEmpty());
        assertTrue(server.accounts.isEmpty());
        assertEquals(0, loginState());

        WXEntryActivity entry = fromWeChat(1, extras("_wxapi_sendauth_resp_token", "code1"));
        // The activity finishes at once; the sign-in completes later, hence the wait of up to 10
        // s.
        assertTrue(entry.isFinishing());

        assertTrue(await(() -> loginState() == 1, 10000));
        // AppServer hands out 10001 when a bind arrives with an empty or "null" uid and no account
        // owns the openid, as on this first sign-in.
        AppServer.Account account = server.accounts.get("10001");
        assertEquals(user.openid, account.openid);
        assertEquals(user.unionid, account.unionid);
        assertEquals("王维&孟浩然#+%", account.nickname);
        assertEquals("1", account.sex);
        assertEquals(user.headimgurl, account.headimgurl);
        UserInfo saved = BaseActivity.userData;
        assertEquals("10001", saved.uid);
        assertEquals("王维&孟浩然#+%", saved.nickname);
        assertEquals(1, saved.isBind);
        assertTrue(new File(saved.getUserDataPath(app()) + "user.data").isFile());

        // Clearing the static copy and starting an activity again shows that user.data is read
        // back with the same uid, nickname and openid.
        BaseActivity.userData = null;
        Robolectric.buildActivity(FeedBackActivity.class).setup();
        assertEquals("10001", BaseActivity.userData.uid);
        assertEquals("王维&孟浩然#+%", BaseActivity.userData.nickname);
        assertEquals(user.openid, BaseActivity.userData.openid);
    }

    @Test
    public void unknownTokenAndServerErrorStopTheSignIn() throws Exception {
        // Account "8" is the one in use; in the last step AppServer finds the code2 user's openid
        // owned by "7", and any uid other than "7", here "8", gets the bound-to-another-account
        // error.
        BaseActivity.userData = new UserInfo();
        BaseActivity.userData.uid = "8";
        // with only the JVM's own trust, the stand-in's certificate is refused and nobody signs in
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        Robolectric.buildActivity(FeedBackActivity.class).setup();
        fromWeChat(1, extras("_wxapi_sendauth_resp_token", "code1"));
        await(() -> false, 1500);
        assertTrue(wechat.tokens.isEmpty());
        HttpsURLConnection.setDefaultSSLSocketFactory(WeChatServer.trusting());

        // A token WeChatServer never issued gets error 40001 from it, so no account is created.
        app().sendBroadcast(new Intent("com.tencent.wxlogin").setPackage(app().getPackageName())
                .putExtra("openId", user.openid).putExtra("accessToken", "not-issued"));
        await(() -> false, 1500);
        assertTrue(server.accounts.isEmpty());

        // a user with no unionid (the app is bound to no open platform account) reaches the bind
        WeChatServer.User noUnion = new WeChatServer.User();
        noUnion.unionid = null;
        wechat.addUser("code2", noUnion);
        AppServer.Account other = new AppServer.Account();
        other.uid = "7";
        other.openid = noUnion.openid;
        server.accounts.put("7", other);
        fromWeChat(1, extras("_wxapi_sendauth_resp_token", "code2"));
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("this WeChat user is bound to another account", ShadowToast.getTextOfLatestToast());
        assertEquals(0, loginState());
    }

    @Test
    public void messagesThatToastOrFinish() {
        Bundle b = extras("_launch_wxminiprogram_ext_msg", "ext");
        fromWeChat(19, b);
        // Each toast starts with the default openid "o1" from fromWeChat; fields not supplied show
        // as null, and scene as 0.
        assertEquals("openid=o1\nextMsg=ext\nerrStr=null", ShadowToast.getTextOfLatestToast());
        fromWeChat(18, b);
        assertEquals("openid=o1\ntemplate_id=null\nscene=0\naction=null\nreserved=null", ShadowToast.getTextOfLatestToast());
        b = extras("_openbusinessview_business_type", "nativeOpenAdCanvas");
        fromWeChat(26, b);
        assertEquals("openid=o1\nextMsg=null\nerrStr=null\nbusinessType=nativeOpenAdCanvas", ShadowToast.getTextOfLatestToast());
        b = extras("_wxapi_open_business_webview_result", "ok");
        b.putInt("_wxapi_open_business_webview_query_type", 2);
        assertTrue(fromWeChat(25, b).isFinishing());
        assertEquals("businessType=2\nresultInfo=ok\nret=0", ShadowToast.getTextOfLatestToast());

        assertTrue(fromWeChat(3, new Bundle()).isFinishing());
        b = extras("_wxobject_identifier_", "com.tencent.mm.opensdk.modelmsg.AppExtendObjectMedia");
        b.putString("_wxappextendobject_extInfo", "info");
        assertTrue(fromWeChat(4, b).isFinishing());
    }
}
