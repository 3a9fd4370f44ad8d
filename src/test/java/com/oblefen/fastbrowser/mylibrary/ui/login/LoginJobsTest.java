/*
 * Robolectric tests of the login, registration, password-reset and first-run questionnaire
 * screens, run against a server reached through call and server.backend(). Each test opens a
 * screen, types and taps through the AccountJobs helpers, follows the intent a screen started to
 * build the next screen, and checks toasts, the saved account values and what the server accepts
 * afterwards. Every test makes its own phone numbers with newPhone or account, so no two tests
 * share an account. The WeChat test unbinds the WeChat user at the end so that other tests find it
 * free.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.home.HomeDataCollection2Activity;
import com.oblefen.fastbrowser.mylibrary.ui.home.HomeDataCollection3Activity;
import com.oblefen.fastbrowser.mylibrary.ui.home.HomeDataCollectionActivity;

import org.junit.Test;

/**
 * Relies on the inherited helpers: tap and act wait for a visible result, while click returns at
 * once and suits checks the app makes before any server call.
 */
public class LoginJobsTest extends AccountJobs {

    /** "暂不登录" on the first-run screen, then sex, birthday (star sign) and hobbies, ending at home. */
    @Test
    public void firstRunQuestionnaire() throws Exception {
        MySplashLoginActivity splash = open(MySplashLoginActivity.class);
        click(splash, R.id.tv_no_login);
        HomeDataCollectionActivity sex = follow(next(splash));
        // The option clicked here must put sex 1 into the intent, as the assertion below checks.
        click(sex, R.id.ll_nv);
        click(sex, R.id.tv_next);
        Intent toBirthday = next(sex);
        assertEquals(1, toBirthday.getIntExtra("sex", 0));
        HomeDataCollection2Activity birthday = follow(toBirthday);
        click(birthday, R.id.cl_year_month_day);
        // The picker opened by the click sits in its own window root, outside the birthday
        // screen's view tree, so its confirm button is looked up in the most recently added root
        // view.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Confirming without scrolling keeps the picker's first date, which the next assertions
        // expect to be 1990-01-01 with the sign 摩羯座.
        windows.getRootView(names[names.length - 1]).findViewById(R.id.tv_confirm).performClick();
        click(birthday, R.id.tv_next);
        Intent toHobbies = next(birthday);
        assertEquals("1990-01-01", toHobbies.getStringExtra("userBirth"));
        assertEquals("摩羯座", toHobbies.getStringExtra("constellationsName"));
        HomeDataCollection3Activity hobbies = follow(toHobbies);
        click(hobbies, R.id.tv_next);
        // With no login, the last step goes straight to home and closes itself.
        assertEquals(HomeActivity.class.getName(), nextScreen(hobbies));
        assertTrue(hobbies.isFinishing());
    }

    /** Logged in: the last step posts the answers and chosen hobbies, and the server then holds them. */
    @Test
    public void questionnaireOfALoggedInUserIsSaved() throws Exception {
        login();
        // The extras are the ones the birthday step hands on, so the last step can post sex,
        // birthday and sign without running the earlier screens.
        HomeDataCollection3Activity hobbies = open(HomeDataCollection3Activity.class,
                new Intent().putExtra("sex", 1).putExtra("userBirth", "1990-01-01").putExtra("constellationsName", "摩羯座"));
        RecyclerView list = hobbies.findViewById(R.id.recyclerview);
        // Picks the first and third tags; the expected hobby string below assumes the list shows
        // Constants.mUserAllFav in the same order.
        list.getChildAt(0).performClick();
        settle(100); // the tags are laid out again before the next tap
        list.getChildAt(2).performClick();
        tap(hobbies, R.id.tv_next);
        assertEquals("保存成功", toast());
        assertEquals(HomeActivity.class.getName(), nextScreen(hobbies));
        // Reads the profile back from the server with the current session token, so the check
        // covers what was really stored and not only the toast.
        String saved = call("/n/api/1.0/android/3.9.9/getUserInfo?" + token());
        // Chosen hobbies are joined with a comma in list order; for tags A, B, C picking 0 and 2
        // gives "A,C".
        String hobby = Constants.mUserAllFav.get(0) + "," + Constants.mUserAllFav.get(2);
        // The server reply is the failure message, so a failed check shows what was stored.
        assertTrue(saved, saved.contains("\"gender\":1") && saved.contains("1990-01-01") && saved.contains("\"hobby\":\"" + hobby + "\""));
    }

    /** Log in with phone and password; the login screen then offers the last user, and switches to another account. */
    @Test
    public void logInAndSwitchFromTheLastUser() throws Exception {
        // Two accounts with different passwords, so logging in as the second proves the typed
        // password, not a remembered one, was used.
        String first = account("pass1234"), second = account("word5678");
        assertTrue(login(first, "pass1234").isFinishing());
        assertTrue(AccountHelper.get().isYlmfLogin());
        // A successful login also hands the app's push device token to the server for that
        // account.
        assertEquals(BaseApplication.getInstance().getUMPushDeviceToken(), server.backend().deviceToken(first));

        MyLoginActivity again = open(MyLoginActivity.class);
        // A fresh login screen offers the last user by name and hides the account field.
        assertEquals(first, text(again, R.id.login_user_name));
        assertEquals(View.GONE, again.findViewById(R.id.login_account).getVisibility());
        click(again, R.id.tv_switch_login);
        // Switching clears the account input, so a different phone can be typed.
        assertEquals("", text(again, R.id.login_account_input));
        assertTrue(submit(again, second, "word5678").isFinishing());
        assertEquals(second, AccountHelper.getSP().getString("update_usermob"));
    }

    /** Mistakes: an empty account, an empty password, a wrong password, an unknown account. */
    @Test
    public void loginRejectsMissingOrWrongCredentials() throws Exception {
        // Each check opens a new login screen, so one attempt's leftovers cannot affect the next.
        String phone = account("pass1234");
        assertEquals("请输入手机号或邮箱", toastAfterLogin("", "pass1234"));
        assertEquals("请输入密码", toastAfterLogin(phone, ""));
        assertEquals("密码错误", toastAfterLogin(phone, "wrong999"));
        // A phone from newPhone was never registered, so the server reports the account as
        // unknown.
        assertEquals("账号不存在", toastAfterLogin(newPhone(), "pass1234"));
        assertFalse(AccountHelper.get().isYlmfLogin());
    }

    /**
     * Requires the login screen to stay open, then returns the toast that explains the refusal.
     */
    private String toastAfterLogin(String phone, String password) throws Exception {
        MyLoginActivity login = login(phone, password);
        assertFalse(login.isFinishing());
        return toast();
    }

    /** WeChat login of a new WeChat user: the server asks for a phone (code 9), then a password is set. */
    @Test
    public void weChatLoginBindsAPhone() throws Exception {
        installWeChat();
        String phone = newPhone();
        GetVerificationCodeActivity bind = weChatBindPhone(phone);
        // After the phone is bound, the app opens the set-password step for that phone.
        SetPwdNewActivity password = follow(next(bind));
        tap(password, R.id.tv_getcode);
        type(password, R.id.et_code, server.backend().lastSms(phone));
        type(password, R.id.et_pwd_new, "wechat123");
        type(password, R.id.et_pwd_confirm, "wechat123");
        tap(password, R.id.tv_setpwd);
        // The set-password step ends the flow logged in, with the bound phone stored as the
        // account's phone.
        assertTrue(AccountHelper.getSP().getBoolean("isLogin"));
        assertEquals(phone, AccountHelper.getSP().getString("update_usermob"));
        assertTrue(serverAccepts(phone, "wechat123"));
        call("/app/114la/untyingWechat?token=" + AccountHelper.get().getToken()); // frees the stand-in WeChat user for the other tests
    }

    /** Mistake: the set-password step's code request is refused; the send button can be used again. */
    @Test
    public void setPasswordCodeCanBeAskedAgainAfterRefusal() throws Exception {
        // A fresh phone is not registered, so the code request is refused by the server.
        SetPwdNewActivity password = open(SetPwdNewActivity.class, new Intent().putExtra(SetPwdNewActivity.PHONE_NUM, newPhone()));
        tap(password, R.id.tv_getcode);
        assertEquals("该手机号未注册", toast());
        // After the refusal the send button is enabled again rather than left waiting.
        assertTrue(password.findViewById(R.id.tv_getcode).isEnabled());
    }

    /** Mistakes: no WeChat installed; at the phone step an empty phone number and a wrong SMS code. */
    @Test
    public void weChatLoginChecksWeChatPhoneAndCode() throws Exception {
        MyLoginActivity login = open(MyLoginActivity.class);
        // Without the WeChat package the app only shows a toast and starts no screen.
        click(login, R.id.ll_wx_login);
        assertEquals("请安装最新版微信", toast());
        installWeChat();
        tap(login, R.id.ll_wx_login);
        GetVerificationCodeActivity bind = follow(next(login));
        // An empty phone field is rejected before any code is requested.
        click(bind, R.id.tv_getcode);
        assertEquals("请输入正确的手机号码", toast());
        String phone = newPhone();
        type(bind, R.id.et_mb, phone);
        tap(bind, R.id.tv_getcode);
        type(bind, R.id.et_code, wrong(server.backend().lastSms(phone)));
        tap(bind, R.id.tv_setpwd);
        assertEquals("验证码错误", toast());
        // A wrong code starts no next screen.
        assertNull(next(bind));
    }

    /** Register with phone, password and the SMS code, then enter the app logged in. */
    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = newPhone();
        YlmfRegisterActivity register = open(YlmfRegisterActivity.class);
        type(register, R.id.et_input_mobile, phone);
        type(register, R.id.et_input_psw, "regpass88");
        // The register button checks phone and password, then opens the code step for that phone.
        tap(register, R.id.tv_rigister);
        YlmfRegisterValidateActivity validate = follow(next(register));
        tap(validate, R.id.get_code_btn);
        assertEquals("成功发送验证码", toast());
        type(validate, R.id.validate_code_input, server.backend().lastSms(phone));
        tap(validate, R.id.confirm_btn);
        assertEquals("注册成功！", toast());
        // On success the confirm button is relabelled, and the next tap on the same button enters
        // the app.
        assertEquals("进入114啦", text(validate, R.id.confirm_btn));
        // The success text replaces the code input once registration is done.
        assertTrue(validate.findViewById(R.id.success_text).isShown() && !validate.findViewById(R.id.validate_code_input).isShown());
        tap(validate, R.id.confirm_btn);
        assertTrue(AccountHelper.get().isYlmfLogin());
        assertEquals(phone, AccountHelper.getSP().getString("update_usermob"));
        assertTrue(validate.isFinishing());
    }

    /** Mistakes: a malformed phone, a short password, a phone already registered, a wrong SMS code. */
    @Test
    public void registerChecksPhonePasswordAndCode() throws Exception {
        YlmfRegisterActivity register = open(YlmfRegisterActivity.class);
        // The same screen serves all checks; each call overwrites both fields before tapping.
        assertEquals("手机号码格式错误", toastAfterRegister(register, "1234567", "regpass88"));
        assertEquals("密码必须为8-20个数字或字母组合", toastAfterRegister(register, newPhone(), "short"));
        // account registers the phone first, so the server reports it as taken.
        assertEquals("该手机号已注册", toastAfterRegister(register, account("pass1234"), "regpass88"));
        String phone = newPhone();
        // Valid inputs move on to the code step; the toast is not checked here.
        toastAfterRegister(register, phone, "regpass88");
        YlmfRegisterValidateActivity validate = follow(next(register));
        tap(validate, R.id.get_code_btn);
        type(validate, R.id.validate_code_input, wrong(server.backend().lastSms(phone)));
        tap(validate, R.id.confirm_btn);
        assertEquals("验证码错误", toast());
        assertFalse(AccountHelper.get().isYlmfLogin());
    }

    /**
     * Uses tap, so checks that need a server reply have finished before the toast is read.
     */
    private String toastAfterRegister(YlmfRegisterActivity register, String phone, String password) throws Exception {
        type(register, R.id.et_input_mobile, phone);
        type(register, R.id.et_input_psw, password);
        tap(register, R.id.tv_rigister);
        return toast();
    }

    /** Reset a forgotten password with an SMS code; the app then logs in with the new password. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = account("oldpass11");
        YlmfPswResetActivity reset = open(YlmfPswResetActivity.class);
        type(reset, R.id.et_input_mobile, phone);
        type(reset, R.id.et_input_psw, "newpass22");
        tap(reset, R.id.tv_rigister);
        YlmfPswResetValidateActivity validate = follow(next(reset));
        tap(validate, R.id.get_code_btn);
        type(validate, R.id.validate_code_input, server.backend().lastSms(phone));
        tap(validate, R.id.confirm_btn);
        // A successful reset logs the user in directly with the new password.
        assertTrue(AccountHelper.get().isYlmfLogin());
        assertEquals(phone, AccountHelper.getSP().getString("update_usermob"));
        assertTrue(serverAccepts(phone, "newpass22"));
    }

    /** Mistakes: an unknown phone offers to register instead; a wrong SMS code is refused. */
    @Test
    public void resetChecksAccountAndCode() throws Exception {
        String unknown = newPhone();
        YlmfPswResetActivity reset = open(YlmfPswResetActivity.class);
        type(reset, R.id.et_input_mobile, unknown);
        type(reset, R.id.et_input_psw, "newpass22");
        tap(reset, R.id.tv_rigister);
        // Confirming the dialog for an unknown phone starts registration instead.
        dialogButton(R.id.positiveButton);
        Intent toRegister = next(reset);
        assertEquals(YlmfRegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // The typed phone is passed to the register screen under "PhoneNum".
        assertEquals(unknown, toRegister.getStringExtra("PhoneNum"));

        String phone = account("oldpass11");
        // Only the phone is retyped; the password field still holds newpass22.
        type(reset, R.id.et_input_mobile, phone);
        tap(reset, R.id.tv_rigister);
        YlmfPswResetValidateActivity validate = follow(next(reset));
        tap(validate, R.id.get_code_btn);
        type(validate, R.id.validate_code_input, wrong(server.backend().lastSms(phone)));
        tap(validate, R.id.confirm_btn);
        assertEquals("验证码错误", toast());
        assertFalse(AccountHelper.get().isYlmfLogin());
    }
}
