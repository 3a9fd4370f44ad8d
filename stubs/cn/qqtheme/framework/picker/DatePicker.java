// Stand-in for AndroidPicker's DatePicker: year, month and day wheels kept inside a date range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {
    private int startYear = 1900, startMonth = 1, startDay = 1, endYear = 2100, endMonth = 12, endDay = 31;
    private int year, month, day;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private WheelView yearWheel, monthWheel, dayWheel;
    private int firstMonth, firstDay;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int y, int m, int d) { startYear = y; startMonth = m; startDay = d; }

    public void setRangeEnd(int y, int m, int d) { endYear = y; endMonth = m; endDay = d; }

    public void setSelectedItem(int y, int m, int d) { year = y; month = m; day = d; }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    /**
     * AndroidPicker's DatePicker reports the date through a listener set with
     * setOnDatePickListener when confirm is tapped. This stub has no such listener, so the caller
     * reads these getters, and each one first clamps the date into the range.
     */
    public String getSelectedYear() { clamp(); return String.valueOf(year); }

    public String getSelectedMonth() { clamp(); return String.format(Locale.US, "%02d", month); }

    public String getSelectedDay() { clamp(); return String.format(Locale.US, "%02d", day); }

    private void clamp() {
        year = Math.max(startYear, Math.min(year, endYear));
        firstMonth = year == startYear ? startMonth : 1;
        month = Math.max(firstMonth, Math.min(month, year == endYear ? endMonth : 12));
        firstDay = year == startYear && month == startMonth ? startDay : 1;
        int lastDay = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) lastDay = Math.min(lastDay, endDay);
        day = Math.max(firstDay, Math.min(day, lastDay));
        if (yearWheel == null) return;
        monthWheel.setItems(numbers(firstMonth, year == endYear ? endMonth : 12), month - firstMonth);
        dayWheel.setItems(numbers(firstDay, lastDay), day - firstDay);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.format(Locale.US, "%02d", i));
        return list;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        yearWheel = add(layout, yearLabel);
        monthWheel = add(layout, monthLabel);
        dayWheel = add(layout, dayLabel);
        clamp();
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) years.add(String.valueOf(y));
        yearWheel.setItems(years, year - startYear);
        yearWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { year = startYear + index; clamp(); }
        });
        monthWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { month = firstMonth + index; clamp(); }
        });
        dayWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { day = firstDay + index; }
        });
        return layout;
    }

    private WheelView add(LinearLayout layout, String label) {
        WheelView wheel = new WheelView(activity);
        setup(wheel);
        layout.addView(wheel, weight());
        if (!TextUtils.isEmpty(label)) {
            TextView text = new TextView(activity);
            text.setText(label);
            layout.addView(text);
        }
        return wheel;
    }
}
