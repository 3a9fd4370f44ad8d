/*
 * Declares the contract for tracking a refresh layout's drag: touch points, current and last
 * offsets, status, and the header and footer sizes and thresholds. Setters such as setPoint,
 * setOffset and setStatus take touch-driven values. The is- and get- queries report position
 * against those thresholds, so the layout can decide when to refresh, load or stop.
 */
package me.dkzwm.smoothrefreshlayout.indicator;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IIndicator {
  /**
   * Annotated non-null, so callers need not check the returned array for null.
   */
  @NonNull
  float[] getCurrentPoint();

  /**
   * Also annotated non-null, like getCurrentPoint.
   */
  @NonNull
  float[] getLastPoint();

  boolean isAtTop();

  boolean isAtBottom();

  boolean isTouching();

  boolean isDragging();

  int getStatus();

  int getLastStatus();

  float getCurrentOffset();

  float getLastOffset();

  float getOffsetToRefresh();

  float getOffsetToLoad();

  void setOffset(float offset);

  void setPoint(float x, float y);

  void setStatus(int status);

  boolean isStopped();

  float getTouchOffset();

  void setOffsetToRefresh(float offsetToRefresh);

  void setCurrentPoint(float x, float y);

  void setLastStatus(int lastStatus);

  float getHeaderHeight();

  void setHeaderHeight(float headerHeight);

  void setMode(int mode);

  void reset();

  void setLastOffset(float lastOffset);

  void setEndStatus(int endStatus);

  float getFooterHeight();

  void setFooterHeight(float footerHeight);

  boolean isStatus(int status);

  float getOffsetToKeep();

  void setOffsetToKeep(float offsetToKeep);

  boolean isStatusIn(int status);

  int getHeaderStatus();

  void setOffsetToLoad(float offsetToLoad);

  int getMaxOffset();

  void setMaxOffset(float maxOffset);

  void stop();

  /**
   * Source retention means this annotation is dropped at compile time and serves only static
   * checks.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface MovingStatus {
  }

  void setStartOffset(float offset);

  float getStartOffset();

  void setFooterOffset(float footerOffset);

  int getStatusToRefresh();

  void setFooterHeightLimit(float footerHeightLimit);

  int getHeaderCount();

  int getOffsetTop();

  int getOffsetBottom();

  int getOffsetMode();

  boolean isInHeaderRange();

  boolean isInFooterRange();

  boolean isRefreshing();

  boolean isLoading();

  boolean isReleasing();

  boolean isHeaderReady();

  boolean isFooterReady();

  boolean isOverOffsetToRefresh();

  boolean isOverOffsetToLoad();

  boolean isMovingToStart();

  boolean isMovingToEnd();
}
