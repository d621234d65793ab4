/*
 * Checks how a bulletin set on LocalServer is shown, depending on its pop type. The started helper
 * resets the server, sets the bulletin, inits the app and waits until BulletinManager holds that
 * title, then clears the stored token so that Login goes through the login screens; view fetches a
 * fragment's view by tag. One test follows a before-login bulletin through its link to the web
 * dialog and then on to LoginActivity. The other logs in by account and checks that LoginSuccess
 * is held back until the after-login bulletin is confirmed.
 */
package com.belvaza.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.BulletinManager;
import com.belvaza.sdk.tools.UserSession;
import com.pridevel.azurlane.MainActivity;
import com.pridevel.azurlane.UnityHost;
import com.pridevel.azurlane.YsSdkCallBack;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {
    /**
     * Link target placed in the bulletin body and expected as the web view's last loaded URL.
     */
    private static final String NEWS = "http://127.0.0.1:18765/belvaza/news";

    /** A before-login bulletin shows on Login() (type 2); its link opens in BelvaZaWebDialog; OK goes on to the login screen. */
    @Test
    public void beforeLoginBulletinOpensLinksInWebDialog() {
        // The content is HTML, and its anchor becomes a ClickableSpan in the shown text.
        MainActivity main = started("Notice", "Read <a href=\"" + NEWS + "\">the news</a>.", "beforeLogin");
        main.Login();
        Activity host = UnityHost.next();
        View bulletin = view(host, "BelvaZaOtherActivity");
        assertEquals(View.VISIBLE, bulletin.findViewById(R.id.layBulletin).getVisibility());
        assertEquals("Notice", ((TextView) bulletin.findViewById(R.id.tvBulletinTitle)).getText().toString());

        TextView content = bulletin.findViewById(R.id.tvBulletin);
        Spanned text = (Spanned) content.getText();
        // Invokes the first link span directly, as a tap on it would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        // The web dialog is added as a fragment tagged "dialog" in the same host activity, so the
        // test waits for that tag.
        UnityHost.waitUntil(() -> host.getFragmentManager().findFragmentByTag("dialog") != null);
        WebView page = view(host, "dialog").findViewById(R.id.webView);
        assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());

        bulletin.findViewById(R.id.btnBulletin).performClick();
        // OK closes the bulletin host, and the login screen opens after it.
        assertTrue(host.isFinishing());
        assertEquals(LoginActivity.class, UnityHost.next().getClass());
    }

    /** An after-login bulletin does not show on Login() but after the login, and LoginSuccess waits for its OK. */
    @Test
    public void afterLoginBulletinComesBeforeLoginSuccess() {
        MainActivity main = started("Welcome", "Welcome back.", "afterLogin");
        LocalServer.addAccount("reader", "secret1", null, null);
        main.Login();
        Activity login = UnityHost.next();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.etAccount)).setText("reader");
        ((EditText) login.findViewById(R.id.etAccountPwd)).setText("secret1");
        UnityHost.waitUntil(() -> login.findViewById(R.id.btnAccountLogin).isEnabled());
        login.findViewById(R.id.btnAccountLogin).performClick();

        Activity host = UnityHost.next();
        View bulletin = view(host, "BelvaZaOtherActivity");
        assertEquals("Welcome", ((TextView) bulletin.findViewById(R.id.tvBulletinTitle)).getText().toString());
        // While the bulletin is up, no LoginSuccess has been sent yet.
        assertNull(UnityHost.last(YsSdkCallBack.LoginSuccess));
        bulletin.findViewById(R.id.btnBulletin).performClick();
        UnityHost.await(YsSdkCallBack.LoginSuccess);
    }

    /** Sets the server's bulletin, launches and inits until the app holds it, with no stored session. */
    private static MainActivity started(String title, String content, String popType) {
        LocalServer.reset();
        LocalServer.setBulletin(title, content, popType);
        MainActivity main = UnityHost.launch();
        main.Init("release");
        UnityHost.await(YsSdkCallBack.INITED);
        // Waiting for the matching title, rather than for any bulletin, keeps a bulletin loaded by
        // an earlier test in this JVM from passing the check.
        UnityHost.waitUntil(() -> BulletinManager.getInstance().getBulletin() != null
                && title.equals(BulletinManager.getInstance().getBulletin().getTitle()));
        // An empty token means there is no stored session, so Login opens a screen instead of
        // logging in by token.
        UserSession.setToken("");
        return main;
    }

    private static View view(Activity host, String tag) {
        Fragment fragment = host.getFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }
}
