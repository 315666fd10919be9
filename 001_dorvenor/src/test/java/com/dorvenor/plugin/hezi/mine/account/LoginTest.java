/*
 * Robolectric tests that drive the login dialog the mine tab opens when no token is stored. They
 * cover account, SMS-code and registration logins, the password reset and logout. Each flow types
 * into fields by id, taps buttons, and then checks the toast, the stored token and whether the
 * dialog closed. SMS codes are read from the base class's server. openMine keeps the main dialog
 * in home, so later checks can see whether it shows the mine header or the home pager.
 */
package com.dorvenor.plugin.hezi.mine.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.JYhzMainDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login dialog opened from the "我的" tab, and logging out from the personal-info page. */
public class LoginTest extends PluginTestBase {

    /**
     * The phone number carried by the test001 profile, used for SMS login and reset.
     */
    private static final String PHONE = "13800138000";

    /**
     * Set by openMine and read after a flow to check which page the main dialog shows.
     */
    private JYhzMainDialog home;

    /** Opens the box and taps "我的"; logged out, that opens the login dialog. */
    private Dialog openMine() {
        home = new JYhzMainDialog(activity);
        home.show();
        // Idle before tapping so the tab container has been built.
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) home.getTab_layout().findViewById(R.id.rl_item_container)).getChildAt(2).performClick();
        // Idle after the tap so the login dialog is shown and latestDialog returns it.
        shadowOf(getMainLooper()).idle();
        return latestDialog();
    }

    /** The visible view with this id (pages hidden in the same dialog share ids). */
    private static void agree(Dialog dialog) {
        ((ViewGroup) find(dialog, R.id.jy_privacyView)).getChildAt(0).performClick();
    }

    private String token() {
        // The token stays empty until a login succeeds and is empty again after logout, so tests
        // poll it to know a request has finished.
        return SharedPreferencesUtils.getInstance().getToken(activity);
    }


    @Test
    public void accountLoginOpensMine() throws Exception {
        Dialog login = openMine();
        type(login, R.id.edt_jy_platform_login_account, "test001");
        type(login, R.id.edt_jy_platform_login_pwd, "1234567");
        click(login, R.id.btn_platform_login);
        // The agreement box is still unchecked, so the login button only answers with a toast.
        assertEquals("请先同意用户协议", latestToast());

        agree(login);
        click(login, R.id.btn_platform_login);
        waitForToast("密码错误");
        // A wrong password leaves no token stored.
        assertEquals("", token());

        type(login, R.id.edt_jy_platform_login_pwd, "123456");
        click(login, R.id.btn_platform_login);
        // The token is set asynchronously; once it is there, the dialog has closed and the mine
        // page is shown.
        waitFor(() -> !token().isEmpty());
        assertFalse(login.isShowing());
        assertTrue(DorveNorConstants.isLogin);
        assertNotNull(find(home, R.id.rl_mine_game_item));
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        Dialog login = openMine();
        click(login, R.id.tv_account_phone);
        agree(login);
        type(login, R.id.edt_jy_platform_login_phone, PHONE);
        click(login, R.id.iv_login_verify_code);
        // Polls until the server has recorded a code for this number.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        String code = server.lastSmsCode(PHONE);

        // Builds a wrong code by keeping the first five characters and changing the sixth: 123450
        // becomes 123451 and 123456 becomes 123450. Because an ending of 0 turns into 1 and any
        // other ending turns into 0, a six-character code can never match itself.
        type(login, R.id.edt_jy_platform_login_pwd, code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        click(login, R.id.btn_platform_login);
        waitForToast("验证码错误");

        type(login, R.id.edt_jy_platform_login_pwd, code);
        click(login, R.id.btn_platform_login);
        waitFor(() -> !token().isEmpty());
        assertFalse(login.isShowing());
        // A phone login stores the phone as the getLoginFirst value.
        assertEquals(PHONE, SharedPreferencesUtils.getInstance().getLoginFirst(activity));
    }

    @Test
    public void registerLogsIn() throws Exception {
        Dialog login = openMine();
        // Switches to register, then to phone login to check the SMS button is there, then back to
        // register.
        click(login, R.id.tv_account_register);
        click(login, R.id.tv_account_phone);
        assertNotNull(find(login, R.id.iv_login_verify_code));
        click(login, R.id.tv_account_register);
        agree(login);
        type(login, R.id.edt_jy_platform_register_account, "player9");
        type(login, R.id.edt_jy_platform_register_pwd, "secret9");
        type(login, R.id.edt_jy_platform_register_pwd2, "secret8");
        click(login, R.id.btn_platform_register);
        // The mismatched second password is rejected locally with a toast.
        assertEquals("两次输入密码不一致", latestToast());

        type(login, R.id.edt_jy_platform_register_account, "test001");
        type(login, R.id.edt_jy_platform_register_pwd2, "secret9");
        click(login, R.id.btn_platform_register);
        // test001 already exists, so the server refuses the registration.
        waitForToast("账号已存在");

        type(login, R.id.edt_jy_platform_register_account, "player9");
        click(login, R.id.btn_platform_register);
        waitFor(() -> !token().isEmpty());
        assertFalse(login.isShowing());
        assertNotNull(find(home, R.id.rl_mine_game_item));
        // Logging in again with the new credentials yields a token, which shows the account was
        // created.
        assertFalse(login("player9", "secret9").isEmpty());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Dialog login = openMine();
        // The first reset step takes the account, the phone and an SMS code.
        click(login, R.id.btn_platform_forget);
        type(login, R.id.edt_jy_platform_forget_account, "test001");
        type(login, R.id.edt_jy_platform_forget_phone, PHONE);
        click(login, R.id.btn_platform_ok);
        // Without a code the first step stops with a toast.
        assertEquals("请填全信息", latestToast());

        click(login, R.id.iv_forget_verify_code);
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        // Prepending 0 gives a wrong code that still passes the first step, so the error only
        // appears when the final submit reaches the server.
        type(login, R.id.edt_jy_platform_forget_pwd, "0" + server.lastSmsCode(PHONE));
        click(login, R.id.btn_platform_ok);
        type(login, R.id.edt_jy_platform_register_pwd, "newpass1");
        type(login, R.id.edt_jy_platform_register_pwd2, "newpass2");
        click(login, R.id.btn_platform_ok);
        assertEquals("2次密码不相同", latestToast());

        type(login, R.id.edt_jy_platform_register_pwd2, "newpass1");
        click(login, R.id.btn_platform_ok);
        waitForToast("验证码错误");

        // back to the first step, the right code, and the same dialog resets the password
        click(login, R.id.account_forget_back);
        type(login, R.id.edt_jy_platform_forget_pwd, server.lastSmsCode(PHONE));
        click(login, R.id.btn_platform_ok);
        // The first tap passes step one with the right code; the second submits the new password
        // still typed in step two.
        click(login, R.id.btn_platform_ok);
        waitForToast("修改成功");
        type(login, R.id.edt_jy_platform_login_account, "test001");
        type(login, R.id.edt_jy_platform_login_pwd, "newpass1");
        agree(login);
        click(login, R.id.btn_platform_login);
        waitFor(() -> !token().isEmpty());
        assertFalse(login.isShowing());
        // The old password no longer logs in, so the helper returns an empty token.
        assertEquals("", login("test001", "123456"));
    }

    @Test
    public void logoutReturnsHome() throws Exception {
        // Logging in first means openMine's tap lands on the mine page instead of the login
        // dialog.
        login("test001", "123456");
        openMine();
        // Tapping the header opens the personal-info dialog, which holds the logout button.
        click(home, R.id.rl_mine_game_item);
        Dialog info = latestDialog();
        click(info, R.id.btn_platform_logout);
        waitFor(() -> token().isEmpty());
        assertFalse(info.isShowing());
        assertFalse(DorveNorConstants.isLogin);
        // After logout the main dialog drops the mine header and shows the home pager again.
        assertNull(find(home, R.id.rl_mine_game_item));
        assertNotNull(find(home, R.id.jy_home_viewPager));
    }
}
