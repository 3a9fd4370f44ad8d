package com.oblefen.fastbrowser.mylibrary.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.setting.MySettingActivity;
import com.oblefen.fastbrowser.mylibrary.ui.user.AccountSecurityActivity;
import com.oblefen.fastbrowser.mylibrary.ui.user.UserInfoActivity;
import com.oblefen.fastbrowser.widget.ui.CustomAlertDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The account-security jobs of a logged-in user: password, phone, WeChat, logging out. */
public class AccountSecurityJobsTest extends AccountJobs {

    /** Account security -> change password: the old password, then the new one. */
    @Test
    public void changePassword() throws Exception {
        String phone = login();
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals("修改", text(security, R.id.tv_psw_state));
        click(security, R.id.rl_edpwd_center);
        YlmfPswModifyActivity modify = follow(next(security));
        type(modify, R.id.et_input_psw, PWD);
        click(modify, R.id.tv_rigister);
        YlmfSetNewPswActivity newPassword = follow(next(modify));
        type(newPassword, R.id.et_input_psw, "changed99");
        tap(newPassword, R.id.tv_rigister);
        assertEquals(View.VISIBLE, newPassword.findViewById(R.id.success_text).getVisibility());
        assertEquals("密码修改成功", text(newPassword, R.id.success_text));
        assertTrue(serverAccepts(phone, "changed99"));
        assertFalse(serverAccepts(phone, PWD));
        newPassword.onBackPressed();
        assertTrue(newPassword.isFinishing() && modify.isFinishing());
    }

    /** In a restored process: the change screen lost its caller, and back after success still just closes it. */
    @Test
    public void changePasswordAfterRestoreThenBack() throws Exception {
        login();
        YlmfPswModifyActivity modify = open(YlmfPswModifyActivity.class);
        type(modify, R.id.et_input_psw, PWD);
        click(modify, R.id.tv_rigister);
        YlmfSetNewPswActivity newPassword = follow(next(modify));
        setStatic(YlmfSetNewPswActivity.class, "mContext", null); // the static caller is gone after a restore
        type(newPassword, R.id.et_input_psw, "changed99");
        tap(newPassword, R.id.tv_rigister);
        newPassword.onBackPressed();
        assertTrue(newPassword.isFinishing());
    }

    /** Setting a password: a WeChat user who left the password step logs in with WeChat again and sets a password in account security. */
    @Test
    public void setPasswordOfWeChatUser() throws Exception {
        installWeChat();
        String phone = newPhone();
        weChatBindPhone(phone);
        MyLoginActivity again = open(MyLoginActivity.class);
        click(again, R.id.ll_wx_login);
        await(again::isFinishing);
        assertTrue(AccountHelper.get().isYlmfLogin());

        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals("设置", text(security, R.id.tv_psw_state));
        click(security, R.id.rl_edpwd_center);
        YlmfSetNewPswActivity newPassword = follow(next(security));
        type(newPassword, R.id.et_input_psw, "setnow123");
        tap(newPassword, R.id.tv_rigister);
        assertEquals(View.VISIBLE, newPassword.findViewById(R.id.success_text).getVisibility());
        assertTrue(serverAccepts(phone, "setnow123"));
        newPassword.onBackPressed(); // no change-password screen started this one
        assertTrue(newPassword.isFinishing());
        call("/app/114la/untyingWechat?token=" + AccountHelper.get().getToken()); // frees the stand-in WeChat user
    }

    /** Mistakes: too short an old or new password, and a wrong old password. */
    @Test
    public void changePasswordChecksBothPasswords() throws Exception {
        String phone = login();
        YlmfPswModifyActivity modify = open(YlmfPswModifyActivity.class);
        type(modify, R.id.et_input_psw, "abc");
        click(modify, R.id.tv_rigister);
        assertEquals("密码必须为6-20个数字或字母组合", toast());
        type(modify, R.id.et_input_psw, "notmine77");
        click(modify, R.id.tv_rigister);
        YlmfSetNewPswActivity newPassword = follow(next(modify));
        type(newPassword, R.id.et_input_psw, "short1");
        click(newPassword, R.id.tv_rigister);
        assertEquals("密码必须为8-20个数字或字母组合", toast());
        type(newPassword, R.id.et_input_psw, "changed99");
        tap(newPassword, R.id.tv_rigister);
        assertEquals("原密码错误", toast());
        assertTrue(newPassword.isFinishing());
        assertTrue(serverAccepts(phone, PWD));
    }

    /** Replace the bound phone: SMS check of the old phone, then the new phone with its own code. */
    @Test
    public void replaceBoundPhone() throws Exception {
        String phone = login(), newPhone = newPhone();
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(security, R.id.tv_bindmb_desc));
        click(security, R.id.rl_bindmb_center);
        GetVerificationCodeActivity bindNew = follow(next(checkedOldPhone(follow(next(security)), phone)));
        type(bindNew, R.id.et_mb, newPhone);
        tap(bindNew, R.id.tv_getcode);
        type(bindNew, R.id.et_code, server.backend().lastSms(newPhone));
        tap(bindNew, R.id.tv_setpwd);
        assertEquals("修改成功", toast());
        assertEquals(AccountSecurityActivity.class.getName(), nextScreen(bindNew));
        assertEquals(newPhone, AccountHelper.getSP().getString("update_usermob"));
        assertTrue(serverAccepts(newPhone, PWD));
    }

    /** The old-phone step: asks for a code, types it and confirms; returns the screen. */
    private static ReplaceMBActivity checkedOldPhone(ReplaceMBActivity replace, String phone) throws Exception {
        tap(replace, R.id.tv_getcode);
        type(replace, R.id.et_code, server.backend().lastSms(phone));
        tap(replace, R.id.tv_setpwd);
        return replace;
    }

    /** The back key on the old-phone step asks first; the screen stays until the user confirms. */
    @Test
    public void backKeyAsksBeforeLeavingPhoneReplacement() throws Exception {
        login();
        ReplaceMBActivity replace = open(ReplaceMBActivity.class);
        replace.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        replace.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(200);
        assertFalse(replace.isFinishing());
        dialogButton(R.id.positiveButton);
        assertTrue(replace.isFinishing());
    }

    /** Mistakes: a wrong code for the old phone; then the same phone again, and a phone another account holds. */
    @Test
    public void replacePhoneChecksCodesAndNewPhone() throws Exception {
        String phone = login(), taken = account(PWD);
        ReplaceMBActivity replace = open(ReplaceMBActivity.class);
        tap(replace, R.id.tv_getcode);
        type(replace, R.id.et_code, wrong(server.backend().lastSms(phone)));
        tap(replace, R.id.tv_setpwd);
        assertEquals("验证码错误", toast());
        assertNull(next(replace));

        GetVerificationCodeActivity bindNew = follow(next(checkedOldPhone(replace, phone)));
        type(bindNew, R.id.et_mb, phone);
        type(bindNew, R.id.et_code, "123456");
        click(bindNew, R.id.tv_setpwd);
        assertEquals("不能绑定相同的手机号", toast());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the confirm button takes no second tap for 10 s
        type(bindNew, R.id.et_mb, taken);
        tap(bindNew, R.id.tv_getcode);
        type(bindNew, R.id.et_code, server.backend().lastSms(taken));
        tap(bindNew, R.id.tv_setpwd);
        assertEquals("该手机号已被绑定", toast());
        assertTrue(serverAccepts(phone, PWD));
    }

    /** Bind WeChat in account security, then unbind it after confirming. */
    @Test
    public void bindAndUnbindWeChat() throws Exception {
        installWeChat();
        login();
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals("未绑定", text(security, R.id.tv_bindwx_desc));
        tap(security, R.id.rl_bindwx_center);
        assertEquals("绑定成功", toast());
        assertTrue(text(security, R.id.tv_bindwx_desc).startsWith("用户"));
        click(security, R.id.rl_bindwx_center);
        act(security, () -> dialogButton(R.id.positiveButton));
        assertEquals("解绑成功", toast());
        assertEquals("未绑定", text(security, R.id.tv_bindwx_desc));
    }

    /** Mistakes: no WeChat installed; a WeChat that another account already holds. */
    @Test
    public void bindWeChatChecksWeChat() throws Exception {
        login();
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        click(security, R.id.rl_bindwx_center);
        assertEquals("请安装最新版微信", toast());
        installWeChat();
        tap(security, R.id.rl_bindwx_center);
        String holder = AccountHelper.get().getToken();
        login();
        AccountSecurityActivity other = open(AccountSecurityActivity.class);
        tap(other, R.id.rl_bindwx_center);
        assertEquals("该微信已绑定其他账号", toast());
        assertEquals("未绑定", text(other, R.id.tv_bindwx_desc));
        call("/app/114la/untyingWechat?token=" + holder); // frees the stand-in WeChat user
    }

    /** Log out from the settings after confirming. */
    @Test
    public void logOut() throws Exception {
        login();
        MySettingActivity settings = open(MySettingActivity.class);
        click(settings, R.id.bt_loginout);
        dialogButton(R.id.positiveButton);
        assertEquals("帐号已退出登录", toast());
        assertFalse(AccountHelper.get().isYlmfLogin());
        assertTrue(settings.isFinishing());
    }

    /** Forced logout: the server no longer knows the session (code 99): the app says so and logs out to the login page. */
    @Test
    public void forcedLogoutOnExpiredSession() throws Exception {
        login();
        AccountHelper.get().getYlmfAccountWrapper().getAccount().setYlmfToken("expired");
        UserInfoActivity userCentre = open(UserInfoActivity.class);
        settle(1000);
        CustomAlertDialogActivity notice = follow(next(userCentre));
        assertEquals("您的登录已失效，请重新登录", text(notice, R.id.message));
        assertNull("one notice for all failed requests", next(userCentre));
        click(notice, R.id.positiveButton);
        assertFalse(AccountHelper.get().isYlmfLogin());
        assertEquals(MyLoginActivity.class.getName(), nextScreen(notice));
    }
}
