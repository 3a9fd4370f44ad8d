// Stand-in for AndroidPicker's SinglePicker: one wheel of items reporting each new selection.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * The library's SinglePicker is generic over its item type, but here the items are always strings,
 * so each listener gets the item's text.
 */
public class SinglePicker extends WheelPicker {
    public interface OnWheelListener {
        void onWheeled(int index, String item);
    }

    protected final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnWheelListener onWheelListener;
    private WheelView wheelView;

    public SinglePicker(Activity activity) { super(activity); }

    public void setSelectedIndex(int index) { selectedIndex = index; }

    public void setOnWheelListener(OnWheelListener listener) { onWheelListener = listener; }

    public WheelView getWheelView() {
        if (wheelView == null) wheelView = new WheelView(activity);
        return wheelView;
    }

    @Override
    protected View makeCenterView() {
        WheelView wheel = getWheelView();
        setup(wheel);
        wheel.setItems(items, selectedIndex);
        wheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
                if (onWheelListener != null) onWheelListener.onWheeled(index, items.get(index));
            }
        });
        return wheel;
    }
}
