/*
 * Binds holiday-calendar entries to day cells: each holder's setData first restores default colors
 * and background, then fills the week, day and nongli texts, picks a status icon from des, and
 * applies red text or a today highlight from the entry's week label and flags. Because cells are
 * recycled, that reset must come before any of the conditional styling.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;

public class CalendarAdapter extends RecyclerArrayAdapter<IndexApisModel.HolidayInfoBean.HolidayInfo> {

    public CalendarAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarViewHolder(parent);
    }

    private class CalendarViewHolder extends BaseViewHolder<IndexApisModel.HolidayInfoBean.HolidayInfo> {

        public TextView mTv_week;
        public TextView mTv_day;
        public TextView mTv_nongli;
        public ImageView mIv_status;
        public FrameLayout mFl_day;

        public CalendarViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_calendar);
            mTv_week = $(R.id.tv_week);
            mTv_day = $(R.id.tv_day);
            mTv_nongli = $(R.id.tv_nongli);
            mIv_status = $(R.id.iv_status);
            mFl_day = $(R.id.day_layout);
        }

        @Override
        public void setData(IndexApisModel.HolidayInfoBean.HolidayInfo data) {
            super.setData(data);
            // Clears red text and the today highlight left over from the entry this recycled cell
            // showed before, since the branches below only ever set those styles and never unset
            // them.
            resetColor();
            String week = data.week;
            String day = data.day;
            String des = data.des;
            String nongli = data.nongli;
            int is_holiday = data.is_holiday;
            int is_today = data.is_today;

            mTv_week.setText(week);
            mTv_day.setText(day);
            mTv_nongli.setText(nongli);

            // week and des must not be null, because equals is called on them. A week label of "日"
            // or "六" turns both the week and day text red.
            if (week.equals("日") || week.equals("六")) {
                mTv_week.setTextColor(Color.RED);
                mTv_day.setTextColor(Color.RED);
            }

            // A des of "班" or "休" gets its own icon. Any other value sets a transparent drawable,
            // so an icon from an earlier entry does not remain.
            if (des.equals("班")) {
                mIv_status.setImageResource(R.drawable.ico_ban);
            } else if (des.equals("休")) {
                mIv_status.setImageResource(R.drawable.ico_xiu);
            } else {
                mIv_status.setImageResource(android.R.color.transparent);
            }

            if (is_holiday == 1) {
                mTv_nongli.setTextColor(Color.RED);
            }

            // Only a value of exactly 1 highlights the cell.
            if (is_today == 1) {
                mFl_day.setBackgroundResource(R.drawable.shape_daylaout_pressed);
            }
        }

        //重置颜色
        private void resetColor() {
            mTv_week.setTextColor(Color.parseColor("#565656"));
            mTv_day.setTextColor(Color.parseColor("#565656"));
            mTv_nongli.setTextColor(Color.parseColor("#A2A5A7"));
            // Resolves the theme's selectableItemBackground to a resource id, so the cell gets
            // back its normal touch feedback instead of the today background.
            TypedValue outValue = new TypedValue();
            mFl_day.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            mFl_day.setBackgroundResource(outValue.resourceId);
        }

    }
}
