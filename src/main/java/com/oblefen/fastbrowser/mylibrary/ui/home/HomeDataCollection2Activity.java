/*
 * Second step of a profile questionnaire: it takes the sex value passed in, shows a birth date
 * that defaults to today, and lets the user change that date in a wheel-style picker popup.
 * Confirming a date writes the year, month and day into three TextViews and works out a star-sign
 * name from the month and day. Next reads those views back and forwards sex, the "y-m-d" birth
 * string and the sign name to HomeDataCollection3Activity. Skip forwards the same sex with empty
 * birth and sign. The popup is built once and reused, but each opening fills it with a newly built
 * DatePicker.
 */
package com.oblefen.fastbrowser.mylibrary.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.yc.yclibrary.YcTimeUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YcActivityUtil;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.widget.view.popup.YyslPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeDataCollection2Activity extends AppCompatActivity {

    /**
     * Filled from the launching intent; both Next and Skip forward it unchanged.
     */
    private int                mSex;
    private RelativeLayout     mRootContainer;
    private TextView           mTvYear;
    private TextView           mTvMonth;
    private TextView           mTvDay;
    private YyslPopupWindow    mSelectDatePopupWindow;
    private FrameLayout        mWheelviewLayout;
    /**
     * Initial wheel selection. Nothing here reassigns it, so the picker always opens on 1990-01-01
     * whatever date the TextViews show.
     */
    private String[]           mUserBirth               = {"1990", "01", "01"};
    /**
     * Row m-1 holds the two signs that share calendar month m: the first covers days before that
     * month's cutoff, the second covers the cutoff day onward.
     */
    private String[][] constellations                   = {{"摩羯座", "水瓶座"}, {"水瓶座", "双鱼座"}, {"双鱼座", "白羊座"}, {"白羊座", "金牛座"}, {"金牛座", "双子座"}, {"双子座", "巨蟹座"}, {"巨蟹座", "狮子座"}, {"狮子座", "处女座"}, {"处女座", "天秤座" }, {"天秤座", "天蝎座"}, {"天蝎座", "射手座"}, {"射手座", "摩羯座"}};
    /**
     * Cutoff day for each month, indexed like constellations; for example, March is index 2 with
     * cutoff 21.
     */
    private int[]              date                     = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Set only when a date is confirmed in the picker, so Next sends "" if the user never confirms
     * one.
     */
    private String             constellationsName       = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with YcActivityUtil, whose finishAllActivity is called by
        // HomeDataCollection3Activity.toHome when the flow ends.
        YcActivityUtil.addActivity(this);
        setContentView(R.layout.activity_home_data_collection2);

        mRootContainer = findViewById(R.id.root_container);
        mTvYear = findViewById(R.id.tv_year);
        mTvMonth = findViewById(R.id.tv_month);
        mTvDay = findViewById(R.id.tv_day);

        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends empty birth and sign strings rather than the date shown on screen.
                Intent intent = new Intent(HomeDataCollection2Activity.this, HomeDataCollection3Activity.class);
                intent.putExtra("sex",mSex);
                intent.putExtra("userBirth","");
                intent.putExtra("constellationsName","");
                startActivity(intent);
            }
        });

        findViewById(R.id.cl_year_month_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDatePicker();
            }
        });

        // Shows today as the default. MM and dd are zero-padded, so the split gives exactly three
        // parts, as "1990-01-01" gives "1990", "01", "01". On any exception the views keep their
        // layout text.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String nowString = YcTimeUtils.getNowString(format);
            String[] split = nowString.split("-");
            mTvYear.setText(split[0]);
            mTvMonth.setText(split[1]);
            mTvDay.setText(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads whatever the three views currently show: today's date, or the last date
                // confirmed in the picker.
                String userBirth = mTvYear.getText().toString().trim() + "-" + mTvMonth.getText().toString().trim() + "-" + mTvDay.getText().toString().trim();
                Intent intent = new Intent(HomeDataCollection2Activity.this, HomeDataCollection3Activity.class);
                intent.putExtra("sex",mSex);
                intent.putExtra("userBirth",userBirth);
                intent.putExtra("constellationsName",constellationsName);
                startActivity(intent);
            }
        });

        initData();

    }

    /**
     * A missing extra gives 0. This runs last in onCreate, but the listeners read mSex only when
     * clicked, so the value is already set by then.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSex = intent.getIntExtra("sex", 0);
        }
    }

    /**
     * Overriding without calling super makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    private void onDatePicker(){
        // Returns early while the popup is open, so repeated taps cannot add a second picker view
        // to the wheel layout.
        if(mSelectDatePopupWindow != null && mSelectDatePopupWindow.isShowing()){
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        final DatePicker datePicker = new DatePicker(this);
        datePicker.setLineVisible(false);

        // Selectable range runs from 1900-01-01 to 31 December of the current year.
        int startYear = 1900;
        int startMonth = 1;
        int startDate = 1;
        int endYear = year;
        int endMonth = 12;
        int endDate = 31;
        datePicker.setRangeStart(startYear, startMonth, startDate);
        datePicker.setRangeEnd(endYear, endMonth, endDate);
        // Parses the strings, so "01" becomes 1.
        int selectYear = Integer.valueOf(mUserBirth[0]);
        int selectMonth = Integer.valueOf(mUserBirth[1]);
        int selectDate = Integer.valueOf(mUserBirth[2]);
        datePicker.setSelectedItem(selectYear, selectMonth, selectDate);
        datePicker.setFillScreen(true);
        datePicker.setLabel("", "", "");

        //选择日期弹窗
        if (mSelectDatePopupWindow == null) {
            mSelectDatePopupWindow = new YyslPopupWindow(this)
                    .setContentView(R.layout.cityselect_popwindow)
                    .setAnimationStyle(R.style.dialog_bottom_anim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }

        mWheelviewLayout = (FrameLayout) mSelectDatePopupWindow.getView(R.id.wheelview_layout);
        mSelectDatePopupWindow.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDatePopupWindow.dismiss();
            }
        });

        mSelectDatePopupWindow.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvYear.setText(datePicker.getSelectedYear());
                mTvMonth.setText(datePicker.getSelectedMonth());
                mTvDay.setText(datePicker.getSelectedDay());
                // Builds a "y-m-d" string, because getConstellations splits on '-'.
                String data = String.format("%s-%s-%s",datePicker.getSelectedYear(),datePicker.getSelectedMonth(),datePicker.getSelectedDay());
                getConstellations(data);
                mSelectDatePopupWindow.dismiss();
            }
        });

        ((TextView)mSelectDatePopupWindow.getView(R.id.tv_title)).setText("选择日期");

        View pickView = datePicker.getContentView();
        mWheelviewLayout.addView(pickView);

        //弹窗关闭监听器
        mSelectDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the picker's view on dismiss so the next call's newly built view does not
                // stack on the old one.
                mWheelviewLayout.removeAllViews();
            }
        });
        mSelectDatePopupWindow.showAtAnchorView(mRootContainer, 4, 0);
    }

    /**
     * 获取星座名字
     * @param dateString 格式为 yyyy-MM-dd 的日期
     */
    private void getConstellations(String dateString){
        // Trace: for "1990-03-25", month 3 gives cutoff 21 and the pair {"双鱼座","白羊座"}, and 25 >=
        // 21 picks 白羊座, while "1990-03-10" picks 双鱼座. From 22 December on, row 11 wraps round to
        // 摩羯座.
        String dateArrays[]= dateString.split("-");
        int day = date[Integer.parseInt(dateArrays[1])-1];
        String[] nameArray = constellations[Integer.parseInt(dateArrays[1])-1];
        if(Integer.parseInt(dateArrays[2]) >= day){
            constellationsName = nameArray[1];
        }else{
            constellationsName = nameArray[0];
        }
    }
}
