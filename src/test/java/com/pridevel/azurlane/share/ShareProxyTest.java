package com.pridevel.azurlane.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.share.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareProxyTest {
    private MainActivity main;
    private String image;

    /** A process starts without a ShareProxy; Robolectric keeps statics from test to test. */
    @Before
    public void freshProcess() throws Exception {
        Field inst = ShareProxy.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        main = UnityHost.launch();
        File file = new File(main.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getPath();
    }

    /** WeChat: text and image shares go out, WeChat's answer reaches WXEntryActivity, then Unity. */
    @Test
    public void weChatShareAnswersUnity() throws Exception {
        installApp("com.tencent.mm");
        ShareProxy share = ShareProxy.getInstance();
        share.wxInit("wx-app-id");

        share.wxShare("hello", "");
        assertEquals("{\"code\":0,\"data\":0}", deliverAnswer(ShareProxy.OnWeiXinShare));
        share.wxShare("", image);
        assertEquals("{\"code\":0,\"data\":0}", deliverAnswer(ShareProxy.OnWeiXinShare));
    }

    /** Weibo (web): no token authorises first and keeps it; the kept token posts without a new sign-in. */
    @Test
    public void weiboShareAuthorisesOnceThenPosts() {
        ShareProxy share = ShareProxy.getInstance();
        share.wbInit("wb-app-key", "https://api.weibo.com/oauth2/default.html", "all");
        assertFalse(AccessTokenKeeper.readAccessToken(main).isSessionValid());

        share.wbShare("hello", image);
        assertEquals("{\"code\":0}", take(ShareProxy.OnWeiboShare));
        Oauth2AccessToken kept = AccessTokenKeeper.readAccessToken(main);
        assertTrue(kept.isSessionValid());

        share.wbShare("again", "");
        assertEquals("{\"code\":0}", take(ShareProxy.OnWeiboShare));
        assertEquals(kept.getToken(), AccessTokenKeeper.readAccessToken(main).getToken());
    }

    /**
     * Failures: no WeChat gives 99; WeChat refusing a missing image gives 1 with its code; a refused
     * sign-in gives 1 with its reason; a refused post gives 1.
     */
    @Test
    public void failuresReportTheirCodes() throws Exception {
        ShareProxy share = ShareProxy.getInstance();
        share.wxInit("wx-app-id");
        share.wxShare("hello", "");
        assertEquals("{\"code\":99}", take(ShareProxy.OnWeiXinShare));

        installApp("com.tencent.mm");
        share.wxShare("", image + ".missing");
        assertEquals("{\"code\":1,\"data\":-3}", deliverAnswer(ShareProxy.OnWeiXinShare));

        share.wbInit("", "https://api.weibo.com/oauth2/default.html", "all");
        share.wbShare("hello", "");
        assertEquals("{\"code\":1,\"data\":\"app key is missing\"}", take(ShareProxy.OnWeiboShare));

        share.wbInit("wb-app-key", "https://api.weibo.com/oauth2/default.html", "all");
        share.wbShare("", "");
        assertEquals("{\"code\":1}", take(ShareProxy.OnWeiboShare));
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the activity the share service answered to, as Android would, and returns what Unity got. */
    private static String deliverAnswer(String method) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = shadowOf(app).getNextStartedActivity();
        String name = app.getPackageManager().resolveActivity(answer, 0).activityInfo.name;
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), answer).create();
        return take(method);
    }

    /** The latest payload for that method; clears the messages so the next answer is told apart. */
    private static String take(String method) {
        String payload = UnityHost.last(method);
        UnityHost.clearMessages();
        return payload;
    }
}
