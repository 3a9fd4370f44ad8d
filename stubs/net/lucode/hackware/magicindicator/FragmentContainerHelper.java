// Stand-in for MagicIndicator's FragmentContainerHelper: moves attached indicators to a page without a ViewPager.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private int mLastIndex;

    public void attachMagicIndicator(MagicIndicator indicator) { mIndicators.add(indicator); }

    /**
     * The smooth flag is ignored in this stub, which jumps straight to the index; the library
     * animates the move with intermediate scroll offsets.
     */
    public void handlePageSelected(int index, boolean smooth) {
        if (index == mLastIndex) return;
        mLastIndex = index;
        for (MagicIndicator m : mIndicators) {
            m.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            m.onPageSelected(index);
            m.onPageScrolled(index, 0f, 0);
            m.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
