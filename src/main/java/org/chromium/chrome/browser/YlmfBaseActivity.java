/*
 * Wraps each subclass layout in a shared frame holding a toolbar, a title, cancel and finish views
 * and an optional divider. onCreate sets that frame as the content, then initToolbar wires the
 * back navigation and buttons. The setContentView overrides then append the subclass content into
 * root_layout instead of replacing the frame. Subclasses choose what appears by overriding
 * isShowNavigation, isShowCancel, isShowCommit and isShowButtomLine.
 */
package org.chromium.chrome.browser;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.activity.BaseActivity;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.ui.base.DeviceFormFactor;

public class YlmfBaseActivity extends BaseActivity {
    /**
     * Label set on the ylmf_cancel view.
     */
    private String mCancelText = "取消";
    /**
     * Label set on the ylmf_finish view.
     */
    private String mCommitText = "完成";
    /**
     * Container that receives subclass content; looked up again on each setContentView call.
     */
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because the override below appends into root_layout, which exists
        // only once this frame is set.
        super.setContentView(R.layout.ylmf_base_activity);
        initToolbar();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView mToolbarCancel = (ImageView) findViewById(R.id.ylmf_iv_cancel);
        if (toolbar != null) {
            // Clears the toolbar's own title, since setTitle writes to the separate ylmf_title
            // view.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            if (isShowNavigation()) {
                // Phones get the toolbar navigation icon, while tablets show the separate
                // ylmf_iv_cancel image; both go back through onBackPressed.
                if (!DeviceFormFactor.isTablet(this)) {
                    toolbar.setNavigationIcon(R.drawable.nav_bar_return);
                } else {
                    mToolbarCancel.setVisibility(View.VISIBLE);
                    mToolbarCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }

                final ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.c(false);
                    // The navigation click listener is set only on phones, matching where the
                    // navigation icon was set.
                    if (!DeviceFormFactor.isTablet(this)) {
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                CommonHelper.get().getStatusBarHeight(this);
                // On KitKat and later, the top padding becomes 0 while the left, right and bottom
                // padding are kept.
                toolbar.setPadding(toolbar.getPaddingLeft(), 0,
                        toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            }
        }

        TextView cancel = (TextView) findViewById(R.id.ylmf_cancel);
        cancel.setText(mCancelText);
        if (cancel != null) {
            // Cancel appears only when a subclass returns true from isShowCancel; otherwise it is
            // removed from layout with GONE.
            if (isShowCancel()) {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                cancel.setVisibility(View.GONE);
            }
        }

        TextView confirm = (TextView) findViewById(R.id.ylmf_finish);
        confirm.setText(mCommitText);
        if (confirm != null) {
            // Finish appears only when a subclass returns true from isShowCommit.
            if (isShowCommit()) {
                confirm.setVisibility(View.VISIBLE);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                confirm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置Title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Sets the text of the ylmf_title view instead of the window title; nothing happens if
        // that view is absent.
        TextView txt_title = (TextView) findViewById(R.id.ylmf_title);
        if (txt_title != null)
            txt_title.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent so the view can be added to root_layout through the View
        // overload.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View content) {
        // Each call appends rather than replaces. With the divider on, one call adds a 1-pixel
        // line and then the content; a second call would add another line and another content
        // view.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        if (rootLayout != null) {
            if (isShowButtomLine()) {
                TextView line = new TextView(this);
                line.setBackgroundResource(R.color.ylmf_line_color);
                rootLayout.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The content fills the remaining width and height.
            rootLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Back navigation is shown by default.
     */
    protected boolean isShowNavigation() {
        return true;
    }

    /**
     * Cancel and finish are hidden by default.
     */
    protected boolean isShowCancel() {
        return false;
    }

    protected boolean isShowCommit() {
        return false;
    }

    /**
     * The divider above the content is shown by default.
     */
    public boolean isShowButtomLine() {
        return true;
    }

}
