// Stand-in for MagicIndicator's PositionData: the bounds of one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;

    public int horizontalCenter() { return mLeft + (mRight - mLeft) / 2; }
}
