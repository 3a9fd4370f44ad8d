/*
 * Drives the wallet and rebate registration screens under Robolectric as a logged-in user would,
 * checking toasts, dialogs and view text after each step. The main test follows one path. The
 * unopened wallet refuses to withdraw and offers to open. The personal details screen rejects one
 * field after another until all are valid. The bank screen then needs an area, bank, branch, five
 * photos and the agreement. Last, the wallet reached from the user centre shows the card. Each
 * helper performs one gesture on the screen currently shown. choose and the photo loop return
 * results with receiveResult, so the screen must still hold the intent it started.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WalletJobTest extends MyJobsBase {

    /**
     * Sets text straight into the view; the id must name a TextView or a subclass such as
     * EditText, or the cast fails.
     */
    private static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the area picker of a row and confirms what it offers first. */
    private static void pickArea(Activity a, int row) {
        a.findViewById(row).performClick();
        // The area picker is a popup window, not a dialog, so it is reached as the application's
        // latest popup and confirmed without moving any wheel.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(((TextView) a.findViewById(row)).getText().toString().startsWith("北京市"));
    }

    /** Picks an entry on the bank chooser the row opens, and brings the choice back. */
    private static void choose(Activity a, int row, String entry) throws Exception {
        a.findViewById(row).performClick();
        // The intent is kept so receiveResult can hand the answer back against the request this
        // row made.
        Intent pick = next(a);
        Activity chooser = follow(pick);
        tap(withText(chooser, entry));
        // Delivers the chooser's result intent to the calling screen as RESULT_OK, as the system
        // does when a started-for-result screen finishes.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        settle(1000);
    }

    /** Picks 20 yuan and taps withdraw; true when the app then offers to open the wallet. */
    private static boolean offersOpening(MyWalletActivity wallet) throws Exception {
        // An amount is picked first so the "请选择提现金额" check passes and only the wallet state
        // decides what follows.
        wallet.findViewById(R.id.bt_twenty_yuan).performClick();
        wallet.findViewById(R.id.bt_extract_cash).performClick();
        settle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older, closed one, hence isShowing; its whole view tree is
        // searched for the opening prompt.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView(), new StringBuilder()).contains("请开通钱包功能");
    }

    /**
     * A wallet that is not open says so; opening it checks each field of the personal and bank details, needs the five
     * photos and the agreement, and then the wallet shows the bank card and withdraws to it.
     */
    @Test
    public void walletAndRebateRegistration() throws Exception {
        login();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        settle(1000);
        // After a fresh login the wallet is not open yet, and the screen reports this once its
        // data has loaded.
        assertEquals("钱包未开通", toast());
        wallet.findViewById(R.id.bt_extract_cash).performClick();
        assertEquals("请选择提现金额", toast());
        assertTrue(offersOpening(wallet));

        Bundle shop = new Bundle();
        shop.putString("com_id", "3001");
        // The screen reads its input from a Bundle under the extra "bundle", here carrying com_id
        // 3001.
        RebateAddUserInfoActivity person = open(RebateAddUserInfoActivity.class, new Intent().putExtra("bundle", shop));
        // Each row holds name, ID number and email, then the toast expected. Each row mends the
        // previous row's failing field, so the next check is the one that fails. This shows the
        // order of checks: name, ID number, email, then location. The first ID number carries
        // birth month 13.
        String[][] steps = {{"", "", "", "姓名填写有误"}, {"张三", "110105199013011234", "", "身份证号填写有误"},
                {"张三", "11010519901001123X", "zhangsan", "邮箱填写有误"}, {"张三", "11010519901001123X", "zs@mail.example", "所在地填写有误"}};
        for (String[] step : steps) {
            fill(person, R.id.et_id_card_name, step[0]);
            fill(person, R.id.et_id_card_number, step[1]);
            fill(person, R.id.et_email, step[2]);
            person.findViewById(R.id.bt_next).performClick();
            assertEquals(step[3], toast());
        }
        // Next moves on to the bank screen only once the location and address are filled in as
        // well.
        pickArea(person, R.id.tv_current_location);
        fill(person, R.id.et_address, "东长安街1号");
        person.findViewById(R.id.bt_next).performClick();

        RebateInfoCheckActivity bank = follow(next(person));
        fill(bank, R.id.et_bank_card_number, "6222020200112233445");
        fill(bank, R.id.et_phone, "13800000000");
        pickArea(bank, R.id.tv_bank_card_location);
        choose(bank, R.id.tv_bank_card_account_opening_total, "中国工商银行");
        choose(bank, R.id.tv_bank_card_account_opening_branch, "城东支行");
        bank.findViewById(R.id.bt_next).performClick();
        // With every bank field complete, the first gap reported is the missing front ID photo.
        assertEquals("未上传身份证正面", toast());
        for (int slot : new int[]{R.id.ll_id_card_front, R.id.ll_id_card_reverse, R.id.ll_hand_held_id_card_photo,
                R.id.ll_arrival_bank_card_front, R.id.ll_holding_bank_card_photo}) {
            bank.findViewById(slot).performClick();
            // Each slot opens a dialog whose capture entry starts the camera. The reply carries an
            // 8x8 bitmap under "data", the extra in which a camera capture returns its thumbnail.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_capture).performClick();
            Intent camera = next(bank);
            shadowOf(bank).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            settle(1000);
        }
        bank.findViewById(R.id.bt_next).performClick();
        // The five photos are not enough; the agreement box must be ticked before opening
        // succeeds.
        assertEquals("请阅读并同意《个人信息使用授权》", toast());
        ((CheckBox) bank.findViewById(R.id.cb_user_info_protocol)).setChecked(true);
        bank.findViewById(R.id.bt_next).performClick();
        settle(1000);
        assertEquals("开通成功", toast());

        UserInfoActivity centre = open(UserInfoActivity.class);
        settle(1000);
        // The wallet row in the user centre is visible here because the wallet is now open.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_my_wallet).getVisibility());
        centre.findViewById(R.id.ll_my_wallet).performClick();
        wallet = follow(next(centre));
        settle(1000);
        // The card line joins the holder's name with the last four digits of the card number:
        // 6222020200112233445 gives 3445.
        assertEquals("张三(3445)", ((TextView) wallet.findViewById(R.id.tv_extract_cash_bank_card)).getText().toString());
        // Now withdrawing reaches the balance check instead of the opening prompt.
        assertFalse(offersOpening(wallet));
        assertEquals("余额不足", toast());
    }

    /** Leaving the wallet before its data arrives: the late answer finds no screen and is dropped. */
    @Test
    public void walletClosedBeforeDataArrives() throws Exception {
        login();
        // The activity is created and destroyed at once, so its data request is answered only
        // after the screen is gone. The not-open toast must then not appear.
        Robolectric.buildActivity(MyWalletActivity.class).create().destroy();
        settle(1000);
        assertFalse("钱包未开通".equals(toast()));
    }
}
