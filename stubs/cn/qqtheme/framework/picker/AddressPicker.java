// Stand-in for AndroidPicker's AddressPicker: linked province, city and county wheels; onSubmit reports the picked ones.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener listener;
    private WheelView provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    /** Preselects by names: province, then optionally city and county. */
    public void setSelectedItem(String... names) {
        provinceIndex = indexOf(provinces, names[0]);
        cityIndex = names.length > 1 ? indexOf(cities(), names[1]) : 0;
        countyIndex = names.length > 2 ? indexOf(counties(), names[2]) : 0;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) { this.listener = listener; }

    /**
     * Here the caller must call onSubmit itself to reach the listener. In AndroidPicker it runs
     * when the dialog's confirm button is tapped.
     */
    public void onSubmit() {
        if (listener == null || provinces.isEmpty()) return;
        List<City> cities = cities();
        List<County> counties = counties();
        listener.onAddressPicked(provinces.get(provinceIndex), cities.isEmpty() ? null : cities.get(cityIndex),
                counties.isEmpty() ? null : counties.get(countyIndex));
    }

    private List<City> cities() {
        List<City> list = provinces.isEmpty() ? null : provinces.get(provinceIndex).getCities();
        return list == null ? new ArrayList<City>() : list;
    }

    private List<County> counties() {
        List<City> cities = cities();
        List<County> list = cities.isEmpty() ? null : cities.get(cityIndex).getCounties();
        return list == null ? new ArrayList<County>() : list;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) if (areas.get(i).getAreaName().equals(name)) return i;
        return 0;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> list = new ArrayList<>();
        for (Area area : areas) list.add(area.getAreaName());
        return list;
    }

    private void refresh() {
        cityWheel.setItems(names(cities()), cityIndex);
        countyWheel.setItems(names(counties()), countyIndex);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        provinceWheel = new WheelView(activity);
        cityWheel = new WheelView(activity);
        countyWheel = new WheelView(activity);
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, countyWheel}) {
            setup(wheel);
            layout.addView(wheel, weight());
        }
        provinceWheel.setItems(names(provinces), provinceIndex);
        refresh();
        provinceWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { provinceIndex = index; cityIndex = 0; countyIndex = 0; refresh(); }
        });
        cityWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { cityIndex = index; countyIndex = 0; refresh(); }
        });
        countyWheel.setOnWheelListener(new WheelView.OnWheelListener() {
            @Override public void onSelected(int index) { countyIndex = index; }
        });
        return layout;
    }
}
