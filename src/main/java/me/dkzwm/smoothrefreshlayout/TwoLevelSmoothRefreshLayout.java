/*
 * Adds a second, deeper refresh level to the base refresh layout, gated by an enable flag, an
 * attached TwoLevelHeader child and the indicator's two-level offset. The constructor installs one
 * DefaultIndicator as both baseIndicator and indicator, then reads the enable flag from XML. On
 * release, control runs from onTouchUp or onFingerUp into onScrollBack and startRefresh, which
 * moves state from 2 to 3 and sends onRefreshBegin to the two-level header and listener instead of
 * the base path. canStartTwoLevel is the shared gate checked by onTouchUp, onFingerUp,
 * onScrollBack, startRefresh and onRefreshBegin.
 */
package me.dkzwm.smoothrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import me.dkzwm.smoothrefreshlayout.extra.TwoLevelHeader;
import me.dkzwm.smoothrefreshlayout.indicator.DefaultIndicator;
import me.dkzwm.smoothrefreshlayout.indicator.RefreshIndicator;

/**
 * Refresh layout that supports a second refresh level when a {@link TwoLevelHeader} is attached.
 */
public class TwoLevelSmoothRefreshLayout extends SmoothRefreshLayout {
  /**
   * Separate bits in twoLevelFlags, so the enabled and opened states change independently.
   */
  private static final int FLAG_ENABLE_TWO_LEVEL = 0x01;
  private static final int FLAG_OPENED_TWO_LEVEL = 0x02;
  /**
   * Holds both flag bits; for example, enabled and opened together give 0x03.
   */
  private int twoLevelFlags = 0;
  private boolean twoLevelPending = false;
  private TwoLevelHeader twoLevelHeader;
  /**
   * The same object as baseIndicator, typed as RefreshIndicator so its two-level offset and ratio
   * methods can be called without a cast.
   */
  private RefreshIndicator indicator;

  public TwoLevelSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    DefaultIndicator refreshIndicator = new DefaultIndicator();
    refreshIndicator.setDelegate(refreshIndicator);
    baseIndicator = refreshIndicator;
    indicator = refreshIndicator;
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.SmoothRefreshLayout, 0, 0);
    if (typedArray != null) {
      setTwoLevelEnabled(
          typedArray.getBoolean(
              R.styleable.SmoothRefreshLayout_sr_enable_two_level, false));
      // Returns the attribute array to the system; it must not be read after this call.
      typedArray.recycle();
    }
  }

  public TwoLevelSmoothRefreshLayout(Context context) {
    this(context, null);
  }

  public TwoLevelSmoothRefreshLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public final void onTwoLevelPull(float currentPercent) {
    // Sets the indicator's two-level pull ratio to a fixed 0.45.
    indicator.setTwoLevelPullRatio(0.45f);
  }

  public final void onTwoLevelRelease(float currentPercent) {
    indicator.setTwoLevelReleaseRatio(0.8f);
  }

  /**
   * Only the opened bit changes; the enabled bit keeps its value.
   */
  public final void setTwoLevelOpened(boolean open) {
    if (open) {
      twoLevelFlags |= FLAG_OPENED_TWO_LEVEL;
    } else {
      twoLevelFlags &= ~FLAG_OPENED_TWO_LEVEL;
    }
  }

  public final boolean isTwoLevelEnabled() {
    // A test against zero works because the flag is a single positive bit.
    return (twoLevelFlags & FLAG_ENABLE_TWO_LEVEL) > 0;
  }

  public final void setTwoLevelEnabled(boolean enabled) {
    if (enabled) {
      twoLevelFlags |= FLAG_ENABLE_TWO_LEVEL;
    } else {
      twoLevelFlags &= ~FLAG_ENABLE_TWO_LEVEL;
    }
  }

  @Override
  protected final void checkChildView(View child) {
    super.checkChildView(child);
    // Stores the header that canStartTwoLevel requires; a later TwoLevelHeader child replaces an
    // earlier one.
    if (child instanceof TwoLevelHeader) {
      twoLevelHeader = (TwoLevelHeader) child;
    }
  }

  @Override
  protected final void onTouchUp(int scaledTouchSlop) {
    // Starts the two-level refresh before the base release handling. This happens in state 2, or
    // in state 5 while still touching at the two-level offset. It also needs a stopped indicator,
    // no load in progress, a moving header and an offset past the two-level threshold.
    if (canStartTwoLevel()
        && ((state == 2)
            || (state == 5
                && indicator.isAtTwoLevelOffset()
                && isTouching()))
        && baseIndicator.isStopped()
        && !isLoading()
        && isHeaderMoving()
        && isReadyToRefresh()
        && indicator.isOverTwoLevelOffset()) {
      startRefresh();
    }
    super.onTouchUp(scaledTouchSlop);
  }

  @Override
  protected final void onFingerUp(boolean unSupportTwoLevel) {
    // In state 2 past the two-level offset, the base finger-up handling is skipped and
    // onScrollBack(0) takes over.
    if (canStartTwoLevel() && indicator.isOverTwoLevelOffset() && state == 2) {
      onScrollBack(0);
    } else {
      super.onFingerUp(unSupportTwoLevel);
    }
  }

  @Override
  protected final void onScrollBack(int moveTime) {
    if (canStartTwoLevel()) {
      startRefresh();
    }
    // Once the two-level refresh is running (state 3) past the offset, the layout auto-loads if
    // auto load is on and the level is not opened. If it is not opened, it holds at holdOffset;
    // once opened, it scrolls back to 0.
    if (isTwoLevelEnabled() && state == 3 && indicator.isOverTwoLevelOffset()) {
      boolean opened = (twoLevelFlags & FLAG_OPENED_TWO_LEVEL) > 0;
      if (isAutoLoad() && !opened) {
        autoLoad();
      } else if (!opened) {
        scrollTo(holdOffset);
      } else {
        scrollTo(0);
      }
    } else {
      super.onScrollBack(moveTime);
    }
  }

  @Override
  protected final void startRefresh() {
    // Moving state from 2 to 3 first means a repeat call in state 3 does not begin the two-level
    // refresh again.
    if (canStartTwoLevel() && (state == 2) && indicator.isOverTwoLevelOffset()) {
      state = 3;
      onRefreshBegin();
    }
    super.startRefresh();
  }

  @Override
  protected final void onRefreshBegin() {
    if (canStartTwoLevel() && indicator.isOverTwoLevelOffset()) {
      // Sets the start time and refreshing flag here instead of calling the base onRefreshBegin,
      // then notifies the header and any TwoLevelRefreshListener.
      startTime = SystemClock.uptimeMillis();
      refreshing = true;
      if (twoLevelHeader != null) {
        twoLevelHeader.onTwoLevelRefreshBegin(this, baseIndicator, indicator);
      }
      if (refreshListener != null && refreshListener instanceof TwoLevelRefreshListener) {
        ((TwoLevelRefreshListener) refreshListener).onTwoLevelRefreshBegin();
      }
    } else {
      super.onRefreshBegin();
    }
  }

  @Override
  protected final void onReset() {
    twoLevelPending = false;
    super.onReset();
  }

  private boolean canStartTwoLevel() {
    // All five conditions must hold: mode 1 or 4, an attached TwoLevelHeader, two-level enabled,
    // content at the top, and ready to refresh.
    return (mode == 1 || mode == 4)
        && twoLevelHeader != null
        && isTwoLevelEnabled()
        && isContentAtTop()
        && isReadyToRefresh();
  }

  /**
   * A listener implementing this gets onTwoLevelRefreshBegin in place of the base refresh-begin
   * path when a two-level refresh starts.
   */
  public interface TwoLevelRefreshListener extends OnRefreshListener {
    /**
     * The listen when begin refresh.
     */
    void onTwoLevelRefreshBegin();
  }
}
