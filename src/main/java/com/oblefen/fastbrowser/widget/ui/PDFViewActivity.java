/*
 * Shows a local PDF file reached through the /widget/pdfview route or through launch(). Pages
 * scroll horizontally with snapping, and a counter shows the current page as " n / total ".
 * Tapping the counter builds a number picker inside a popup for jumping to a page, and a dimming
 * view stays visible while the popup is open. Tapping the document toggles the toolbar and the
 * background colour. The other methods rely on views that initView looks up and on the file it
 * loads.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;
import com.oblefen.fastbrowser.widget.view.popup.YyslPopupWindow;

import java.io.File;

@Route(path = "/widget/pdfview")
public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * File name shown in the title bar, taken from the last path segment of docPath.
     */
    private String fileTitle = "";
    @Autowired(name = "docPath")
    public String docPath;

    private LinearLayout pdfShowToolbar;
    private PDFView pdfShowView;
    private String pdfUrl = "";
    private TextView tvBackground;
    private TextView tvTitle;
    private TextView currentPageCount;
    private FrameLayout mWheelviewLayout;
    private NumberPicker mPicker;
    private YyslPopupWindow mPopupWindow;
    private int t_id;
    private String firstImg = "";
    private ShareMenuDialog shareMenuDialog;
    private Context mContext;

    @Override
    protected int initLayoutInflater() {
        return R.layout.pdf_view_main;
    }

    @Override
    public void initView() {
        mContext=PDFViewActivity.this;
        tvBackground = findViewById(R.id.main_bg);
        pdfShowToolbar = findViewById(R.id.pdf_show_toolbar);
        tvTitle = (TextView) findViewById(R.id.ylmf_title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonHelper.isFastClick()) return;
                finish();
            }
        });
        findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Read straight from the intent; this is the same value the injector assigns.
        docPath =getIntent().getStringExtra("docPath");
        fileTitle = new File(docPath).getName();
        tvTitle.setText(fileTitle);
        currentPageCount = (TextView) findViewById(R.id.page_count);
        currentPageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on every tap from the current page count, and the popup is
                // then anchored to the counter with offsets of -20dp and 10dp.
                initNumPicker(pdfShowView.getPageCount());
                showMenuBk(true);
                currentPageCount.setBackgroundResource(R.drawable.textview_round_border_selected);
                mPopupWindow.showAtAnchorView(currentPageCount,
                        1,
                        0,
                        UIUtils.dip2px(-20),
                        UIUtils.dip2px(10));
            }
        });
        pdfShowView = (PDFView) findViewById(R.id.pdfView);
        // Registering this activity for page changes keeps the counter in step with swiping and
        // with jumpTo calls.
        pdfShowView.fromFile(new File(docPath))
                .onPageChange(this)
                .swipeHorizontal(true)
                .pageSnap(true)
                .autoSpacing(true)
                .pageFling(true)
                .load();
        pdfShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasShow starts false, so the first tap hides the toolbar and sets a darker
                // background. The next tap restores white and shows the toolbar again.
                if (hasShow) {
                    pdfShowView.setBackgroundColor(Color.WHITE);
                    pdfShowToolbar.setVisibility(View.VISIBLE);
                } else {
                    pdfShowView.setBackgroundColor(0xFF707070);
                    pdfShowToolbar.setVisibility(View.GONE);
                }
                hasShow = !hasShow;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * True while the toolbar is hidden, which is after an odd number of taps on the document.
     */
    boolean hasShow = false;

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        //当面页面-展示的总页数
        currentPageCount.setText(" " + (page + 1) + " / " + pageCount + " ");
    }

    private void initNumPicker(final int pageCount) {
        //创建初始化滚动条
        mPicker = new NumberPicker(this);
        //滚动条范围数
        mPicker.setRange(1, pageCount, 1);
        //是否循环滚动
        mPicker.setCycleDisable(true);
        mPicker.setOffset(2);
        //文字大小
        mPicker.setTextSize(17);
        //是否去掉上下的横线,默认显示
        mPicker.setLineVisible(false);
        //默认选中下标
        mPicker.setSelectedIndex(pdfShowView.getCurrentPage());
        mPicker.setOnWheelListener(new SinglePicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                //滚动条滚动到指定页
                pdfShowView.jumpTo(index);
            }
        });

        // The popup is created once and reused; only its content is rebuilt on each tap.
        if (mPopupWindow == null) {
            mPopupWindow = new YyslPopupWindow(this)
                    .setContentView(R.layout.numpicker_popwindow)
                    .setWidth(UIUtils.dip2px(90))
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }

        mWheelviewLayout = (FrameLayout) mPopupWindow.getView(R.id.wheelview_layout);
        View view = mPicker.getContentView();
        mPicker.getWheelView().setDividerResId(R.drawable.summary_select_div);
        // The picker's view is added here and removed on dismiss, so each opening holds exactly
        // one picker.
        mWheelviewLayout.addView(view);

        // Dismissing undoes the counter tap: the dimming view is hidden, the counter border goes
        // back to unselected, and the picker view is removed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showMenuBk(false);
                currentPageCount.setBackgroundResource(R.drawable.textview_round_border);
                mWheelviewLayout.removeAllViews();
            }
        });
    }

    /**
     * 显示PDFView
     * @param context
     * @param docPath
     */
    public static void launch(Context context, String docPath) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("docPath",docPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * 当弹出菜单时设置背景为暗的
     */
    public void showMenuBk(boolean b) {
        if (b) {
            tvBackground.setVisibility(View.VISIBLE);
        } else {
            tvBackground.setVisibility(View.GONE);
        }
    }
}
