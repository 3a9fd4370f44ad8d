// Stand-in for AndroidPicker's NumberPicker: a single wheel of the numbers from start to end.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class NumberPicker extends SinglePicker {
    public NumberPicker(Activity activity) { super(activity); }

    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) items.add(String.valueOf(i));
    }
}
