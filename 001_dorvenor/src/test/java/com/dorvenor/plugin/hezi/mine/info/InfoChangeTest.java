/*
 * Robolectric tests for the personal-info dialog reached from the mine header and the edit dialogs
 * its rows open: nickname, password, phone binding and real-name verification. openInfo opens the
 * mine page through MineTest, waits for the profile, taps the header and keeps the dialog in info.
 * tapRow opens one row's dialog and returns the newest dialog. Each test checks the local
 * validation toasts first, then the server's answer, then reads back the refreshed info text or
 * logs in with the new password. loginByPhone chains an SMS request into a phone login to get a
 * token without using the UI.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvenor.plugin.PluginTestBase;
import com.dorvenor.plugin.hezi.JYhzMainDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.mine.MineTest;
import com.dorvenor.plugin.hezi.mine.account.login.LoginPresenter;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal-info page (mine page -> 个人信息) and its edit dialogs, against the stand-in. */
public class InfoChangeTest extends PluginTestBase {

    /**
     * The main box dialog, kept so the mine header can be checked after an edit.
     */
    private JYhzMainDialog main;

    /**
     * The personal-info dialog, set by openInfo and used by tapRow and infoTexts.
     */
    private Dialog info;

    /** Opens the mine page (which caches the profile), then taps the header to open 个人信息. */
    private void openInfo() {
        main = MineTest.openMine(activity);
        TextView name = main.findViewById(R.id.mine_nike_name);
        // Waits for the header to be filled before tapping, so the info page opens with a fetched
        // profile.
        waitFor(() -> !"未登录".contentEquals(name.getText()));
        main.findViewById(R.id.rl_mine_game_item).performClick();
        shadowOf(getMainLooper()).idle();
        info = latestDialog();
    }

    private Dialog tapRow(int rowId) {
        info.findViewById(rowId).performClick();
        // Idles so the row's dialog is shown before latestDialog is read.
        shadowOf(getMainLooper()).idle();
        return latestDialog();
    }

    private String infoTexts() {
        // Covers only the info rows, not the dialog title.
        return texts(info.findViewById(R.id.jy_user_info_group));
    }

    private void loginByPhone(String phone) {
        // The one-slot array lets the callbacks hand back a result: null means still waiting, and
        // an empty string means one of the steps failed.
        final String[] token = new String[1];
        LoginPresenter.sendSMS(activity, phone, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The login runs only after the SMS send succeeds, and it uses the code the server
                // just issued.
                LoginPresenter.loginByPhone(activity, phone, server.lastSmsCode(phone), new HttpCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        token[0] = bean.getToken();
                    }

                    @Override
                    public void onError(Exception e) {
                        token[0] = "";
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                token[0] = "";
            }
        });
        // Blocks until one of the three callbacks has written the slot.
        waitFor(() -> token[0] != null);
        // Stores the token as the UI login would, so the mine page opens logged in; after a
        // failure the empty token leaves the app logged out.
        SharedPreferencesUtils.getInstance().setToken(activity, token[0]);
    }

    @Test
    public void infoPageShowsProfileAndNicknameChanges() {
        login("test001", "123456");
        openInfo();
        assertEquals("个人信息", ((TextView) info.findViewById(R.id.tv_user_info_title)).getText().toString());
        String shown = infoTexts();
        assertTrue(shown, shown.contains("测试玩家\n") && shown.contains("test001\n")
                && shown.contains("13800138000\n") && shown.contains("未认证\n"));

        Dialog d = tapRow(R.id.rl_mine_nike_name);
        type(d, R.id.edt_jy_platform_nikename, "!?");
        // The nickname field rejects the typed characters, so it stays empty.
        assertEquals("", ((EditText) d.findViewById(R.id.edt_jy_platform_nikename)).getText().toString());
        click(d, R.id.btn_platform_nikeName);
        // Submitting an empty nickname keeps the dialog open.
        assertTrue(d.isShowing());
        type(d, R.id.edt_jy_platform_nikename, "新 名字!");
        click(d, R.id.btn_platform_nikeName);
        waitForToast("修改成功");
        assertFalse(d.isShowing());
        // The saved nickname has the space and the mark stripped, so 新 名字! becomes 新名字.
        assertTrue(infoTexts().contains("新名字\n"));
        // The mine page refetches the profile from the stand-in.
        waitFor(() -> "新名字".contentEquals(((TextView) main.findViewById(R.id.mine_nike_name)).getText()));
    }

    @Test
    public void passwordChangesWithTheOldPassword() {
        login("test001", "123456");
        openInfo();
        Dialog d = tapRow(R.id.rl_mine_pwd);
        // For an account login the SMS section is hidden and the old-password fields are used.
        assertEquals(View.GONE, d.findViewById(R.id.ll_change_by_phone).getVisibility());
        type(d, R.id.edt_jy_platform_oldpwd, "123456");
        type(d, R.id.edt_jy_platform_newpwd, "abcdef");
        type(d, R.id.edt_jy_platform_newpwd2, "abcdeg");
        click(d, R.id.btn_platform_newpwd);
        // The mismatched second password is caught locally with a toast.
        assertEquals("2次密码不相同", latestToast());
        type(d, R.id.edt_jy_platform_newpwd2, "abcdef");
        click(d, R.id.btn_platform_newpwd);
        waitForToast("修改成功");
        assertFalse(d.isShowing());
        // A login with the new password now returns a token.
        assertFalse(login("test001", "abcdef").isEmpty());
    }

    @Test
    public void phoneLoginChangesPasswordBySmsAndMayNotRebind() {
        loginByPhone("13800138000");
        openInfo();
        click(tapRow(R.id.rl_mine_phone), R.id.btn_platform_unbind);
        // A phone login is not allowed to change its bound phone, so the tap only toasts.
        assertEquals("手机号登录不允许更换绑定", latestToast());

        Dialog d = tapRow(R.id.rl_mine_pwd);
        // For a phone login the dialog hides the old-password fields and shows the bound phone
        // with an SMS code field.
        assertEquals(View.GONE, d.findViewById(R.id.ll_change_by_account).getVisibility());
        assertTrue(texts(d.findViewById(R.id.ll_change_by_phone_ll)).contains("13800138000"));
        TextView code = d.findViewById(R.id.iv_changepwd_verify_code);
        click(d, R.id.iv_changepwd_verify_code);
        // The button text changing away from 获取验证码 means the code was sent.
        waitFor(() -> !"获取验证码".contentEquals(code.getText()));
        type(d, R.id.edt_jy_platform_verify_code, "12");
        type(d, R.id.edt_jy_platform_newpwd, "abcdef");
        type(d, R.id.edt_jy_platform_newpwd2, "abcdef");
        click(d, R.id.btn_platform_newpwd);
        // A two-character code fails the local format check.
        assertEquals("验证码格式错误", latestToast());
        type(d, R.id.edt_jy_platform_verify_code, server.lastSmsCode("13800138000"));
        click(d, R.id.btn_platform_newpwd);
        waitForToast("修改成功");
        assertFalse(d.isShowing());
        // The SMS route changed the password of test001, the account bound to this phone.
        assertFalse(login("test001", "abcdef").isEmpty());
    }

    @Test
    public void realNameVerification() {
        login("test002", "654321");
        openInfo();
        String shown = infoTexts();
        // test002 has no bound phone and no real name yet.
        assertTrue(shown, shown.contains("匿名少侠\n") && shown.contains("去绑定\n") && shown.contains("未认证\n"));
        Dialog d = tapRow(R.id.rl_mine_shiming);
        click(d, R.id.btn_platform_real);
        // Submitting with both fields empty only toasts.
        assertEquals("实名信息不能为空", latestToast());
        type(d, R.id.edt_jy_platform_real_name, "张三");
        type(d, R.id.edt_jy_platform_real_num, "110101199001011234");
        click(d, R.id.btn_platform_real);
        waitForToast("认证成功");
        assertFalse(d.isShowing());
        assertTrue(infoTexts().contains("张三\n"));

        Dialog again = tapRow(R.id.rl_mine_shiming);
        // Once verified, the dialog reopens read-only: the button reads 返回 and the stored ID
        // number is filled in.
        assertEquals("返回", ((TextView) again.findViewById(R.id.btn_platform_real)).getText().toString());
        assertEquals("110101199001011234", ((EditText) again.findViewById(R.id.edt_jy_platform_real_num)).getText().toString());
    }

    @Test
    public void bindPhone() {
        login("test002", "654321");
        openInfo();
        Dialog d = tapRow(R.id.rl_mine_phone);
        assertEquals("绑定手机", ((TextView) d.findViewById(R.id.tv_user_info_title)).getText().toString());
        click(d, R.id.btn_platform_bind);
        // Submitting with empty fields only toasts.
        assertEquals("绑定信息不能为空", latestToast());
        type(d, R.id.edt_jy_platform_bind_phone, "13900139000");
        click(d, R.id.iv_changepwd_verify_code);
        // Waits for the send toast so that the server has a code to read.
        waitForToast("发送成功");
        type(d, R.id.edt_jy_platform_verify_code, server.lastSmsCode("13900139000"));
        click(d, R.id.btn_platform_bind);
        waitForToast("绑定成功");
        assertFalse(d.isShowing());
        assertTrue(infoTexts().contains("13900139000\n"));
    }

    @Test
    public void changeTheBoundPhone() {
        login("test001", "123456");
        openInfo();
        Dialog d = tapRow(R.id.rl_mine_phone);
        // For an account that already has a phone, the dialog first shows the current number.
        assertTrue(texts(d.getWindow().getDecorView()).contains("当前已绑定手机号码：13800138000"));
        click(d, R.id.btn_platform_unbind);
        // The first tap only turns the button into 确定 and brings up the phone and code fields.
        assertEquals("确定", ((TextView) d.findViewById(R.id.btn_platform_unbind)).getText().toString());
        click(d, R.id.btn_platform_unbind);
        // Confirming with empty fields only toasts.
        assertEquals("手机号和验证码不能为null", latestToast());
        type(d, R.id.edt_jy_platform_bind_phone, "13800138000");
        click(d, R.id.iv_changepwd_verify_code);
        waitForToast("发送成功");
        type(d, R.id.edt_jy_platform_verify_code, server.lastSmsCode("13800138000"));
        click(d, R.id.btn_platform_unbind);
        // Verifying the old phone replaces this dialog with a new one for binding the new number.
        waitFor(() -> latestDialog() != d);

        Dialog bind = latestDialog();
        type(bind, R.id.edt_jy_platform_bind_phone, "13700137000");
        // Clears the earlier send toast so waitForToast waits for the toast of this send.
        ShadowToast.reset();
        click(bind, R.id.iv_changepwd_verify_code);
        waitForToast("发送成功");
        type(bind, R.id.edt_jy_platform_verify_code, server.lastSmsCode("13700137000"));
        click(bind, R.id.btn_platform_bind);
        waitForToast("绑定成功");
        // The info page now lists the newly bound number.
        assertTrue(infoTexts().contains("13700137000\n"));
    }
}
