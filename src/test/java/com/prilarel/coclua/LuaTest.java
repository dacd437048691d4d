/*
 * Checks what each SDKBeldelin entry point hands back to Lua after a full launch, read through
 * App.lua by the handle the call was given. A reused handle reads its latest answer, so each test
 * numbers its calls. With the Beldelin class these tests link against, there is one guest account
 * per device. Login, autoLogin and inheriting by password therefore all lead back to the same
 * userId, each with a new session.
 */
package com.prilarel.coclua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldelin.platform.android.Beldelin;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What Lua's calls into SDKBeldelin hand back to Lua, once Coclua has started. */
@RunWith(RobolectricTestRunner.class)
public class LuaTest {
    private Coclua coclua;

    @Before
    public void launch() throws Exception {
        coclua = App.launch().get();
    }

    private static JSONObject lua(int handle) throws Exception {
        // Parses the answer as JSON. A handle that got no answer makes App.lua return null and the
        // parse fail, so tests expecting nothing call App.lua directly.
        return new JSONObject(App.lua(handle));
    }

    @Test
    public void loginGivesLuaTheSignedInUser() throws Exception {
        SDKBeldelin.login(1);
        JSONObject user = lua(1);
        assertEquals(0, user.getInt("retCode"));
        // loginName is "guest" followed by the same userId, for example guest123456.
        assertEquals("guest" + user.getString("userId"), user.getString("loginName"));
        assertTrue(user.getString("sessionId").length() > 0);
    }

    @Test
    public void autoLoginSignsInTheSameUserWithANewSession() throws Exception {
        SDKBeldelin.login(1);
        SDKBeldelin.autoLogin("p1", 2);
        assertEquals(0, lua(2).getInt("retCode"));
        // Same account, so the same userId, but every sign-in draws a new session token.
        assertEquals(lua(1).getString("userId"), lua(2).getString("userId"));
        assertNotEquals(lua(1).getString("sessionId"), lua(2).getString("sessionId"));

        // An empty pid is refused without signing in.
        SDKBeldelin.autoLogin("", 3);
        assertNotEquals(0, lua(3).getInt("retCode"));
        // The message Lua receives is also the text of the toast shown to the player.
        assertEquals(lua(3).getString("message"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleCallsGiveLuaFixedWords() {
        SDKBeldelin.googlePlusLogin(1);
        SDKBeldelin.unlockAchievements("a1", 2);
        SDKBeldelin.showAchievements(3);
        // These Google calls answer Lua with fixed plain strings rather than JSON, so App.lua is
        // read raw.
        assertEquals("nothing", App.lua(1));
        assertEquals("nothing_unlock", App.lua(2));
        assertEquals("showAchievements", App.lua(3));
    }

    @Test
    public void submitRoleInfoReachesTheSdk() {
        SDKBeldelin.submitRoleInfo("r1", "hero", "12");
        // The proxy logs the whole role Bundle as one line, so each field is checked as a fragment
        // and their order in that line does not matter.
        assertTrue(App.logged("BeldelinProxy", "roleId=r1"));
        assertTrue(App.logged("BeldelinProxy", "roleName=hero"));
        assertTrue(App.logged("BeldelinProxy", "roleLevel=12"));
    }

    @Test
    public void googlePayReachesLuaOnlyWhenPaid() throws Exception {
        SDKBeldelin.doGooglePay("gem", "order-1", 1);
        // Nothing has armed Google Play yet, so the purchase is unpaid and Lua receives nothing on
        // handle 1.
        assertNull(App.lua(1));
        // Arms only the next purchase; the flag is cleared as soon as that purchase pays.
        Beldelin.payNextGooglePlayPurchase(120, 1200);
        SDKBeldelin.doGooglePay("gem", "order-2", 2);
        // retMsg goes into message unescaped, as the bridge's comment says.
        assertTrue(App.lua(2).startsWith("{\"retCode\":0,\"message\":\"{\"data\""));
    }

    @Test
    public void initAdAndOpenUrlReachTheSdk() {
        SDKBeldelin.initAd("com.prilarel.android", "ref");
        assertTrue(App.logged("Beldelin", "initAd: com.prilarel.android"));
        SDKBeldelin.openUrl("https://example.com/news?id=1&lang=ja");
        Intent view = shadowOf(coclua).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news?id=1&lang=ja", view.getDataString());
    }

    @Test
    public void userCodeInheritsTheUserByPassword() throws Exception {
        SDKBeldelin.login(1);
        SDKBeldelin.getUserCode(2);
        String pngPath = lua(2).getString("pngPath");
        // The user code's picture is written to cacheFile.png in the app's cache dir, and its path
        // is given to Lua. A length above 0 shows the file was actually written.
        assertEquals(new File(coclua.getCacheDir(), "cacheFile.png").getPath(), pngPath);
        assertTrue(new File(pngPath).length() > 0);

        String userCode = lua(2).getString("message");
        // Round trip: the code shown at handle 2 gets a password, and that code plus that password
        // sign back in as the user from handle 1.
        SDKBeldelin.getInheritPasswd(userCode, 3);
        String password = lua(3).getString("randpwd");
        SDKBeldelin.setInheritByPwd(password, userCode, 4);
        assertEquals(lua(1).getString("userId"), lua(4).getString("userId"));
    }

    @Test
    public void inheritRefusesAnUnknownCodeAndAWrongPassword() throws Exception {
        SDKBeldelin.getUserCode(1);
        // An unknown code is refused with a non-zero retCode and issues no password.
        SDKBeldelin.getInheritPasswd("no-such-code", 2);
        assertNotEquals(0, lua(2).getInt("retCode"));
        String userCode = lua(1).getString("message");
        // A real password is issued first, so the refusal at handle 4 comes from the wrong
        // password and not from no password having been issued.
        SDKBeldelin.getInheritPasswd(userCode, 3);
        SDKBeldelin.setInheritByPwd("wrong", userCode, 4);
        assertNotEquals(0, lua(4).getInt("retCode"));
    }
}
