/*
 * Shows a form that adds a page either as a bookmark in a chosen folder or as a home-screen
 * shortcut, with a separate manual-entry mode set by EXTRA_IS_ADD_TO_NTP. onCreate reads the
 * title, URL and flags from the launching intent, binds the views and calls initialView, which
 * fills the fields and, outside manual-entry mode, picks the target folder and selects the
 * bookmark option. A new folder comes back through onActivityResult with request code 10, the same
 * code FolderClickListener uses. The save item from onCreateOptionsMenu is enabled by the text
 * watchers, and onOptionsItemSelected checks the input before it writes to the BookmarkModel or
 * creates a shortcut.
 */
package org.chromium.chrome.browser.bookmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.SynchronousInitializationActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.FaviconHelper.FaviconImageCallback;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.util.UrlUtilities;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.widget.YywClearEditText;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.view.UrlEditQuikBar;
import org.chromium.components.bookmarks.BookmarkId;
import org.chromium.content_public.browser.WebContents;

/**
 * 对Bookmark进行添加的Activity。
 */
public class YywBookmarkAddActivity extends SynchronousInitializationActivity
        implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra keys: onCreate reads the title and URL as strings, the WebContents as a
     * parcelable and the manual-entry flag as a boolean that defaults to false.
     */
    public static final String EXTRA_SET_TITLE = "YywBookmarkAddActivity.SetTitle";
    public static final String EXTRA_SET_URL = "YywBookmarkAddActivity.SetUrl";
    public static final String EXTRA_WEBCONTENT = "YywBookmarkAddActivity.WebContents";
    public static final String EXTRA_IS_ADD_TO_NTP = "YywBookmarkAddActivity.IsAddToNtp";

    // 添加目标类型
    private static final int ADD_TO_BOOKMARK = 0;
    /**
     * onClick only selects ADD_TO_BOOKMARK or ADD_TO_DESKTOP; ADD_TO_LOCAL still affects URL fixup
     * in onOptionsItemSelected and the all-gray styling in updateExternPanel.
     */
    private static final int ADD_TO_LOCAL = 1;
    private static final int ADD_TO_DESKTOP = 2;

    /**
     * When true, no model or folder is loaded, the option panel is hidden and the toolbar shows a
     * different title.
     */
    private boolean mIsAddToNtp;
    private TextView mTitleView;
    private String mBookmarkTitle;
    private String mBookmarkUrl;
    /**
     * mModel and mParentId are package-private so that FolderClickListener can read the current
     * folder; mModel stays null in manual-entry mode.
     */
    BookmarkModel mModel;
    BookmarkId mParentId;
    private YywClearEditText mTitleEditText;
    private YywClearEditText mUrlEditText;
    private TextView mFolderTextView;
    private LinearLayout mExternPanel;
    private LinearLayout mFolderSelectPanel;
    private TextView mTvBookmark;
    private TextView mTvDesktop;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private MenuItem mSaveButton;

    /**
     * -1 matches no mode, so the first updateExternPanel call always gets past its change check
     * and applies the styling.
     */
    private int mCurrentAddToType = -1;
    private WebContents mWebContents;

    private UrlEditQuikBar bottom_quick_bar ;

    private boolean mIsNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isCanCreate() is false, setup stops here; onDestroy checks the same method and skips
        // teardown.
        if (!isCanCreate())
            return;

        mIsNightMode = CommonHelper.get().isNightMode();
        mBookmarkTitle = getIntent().getStringExtra(EXTRA_SET_TITLE);
        mBookmarkUrl = getIntent().getStringExtra(EXTRA_SET_URL);
        mIsAddToNtp = getIntent().getBooleanExtra(EXTRA_IS_ADD_TO_NTP, false);
        mWebContents = getIntent().getParcelableExtra(EXTRA_WEBCONTENT);

        // Both modes resize the window for the keyboard; only the normal add mode also asks for
        // the keyboard to stay hidden when the screen opens.
        int mode = mIsAddToNtp ?
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE :
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        getWindow().setSoftInputMode(mode);

        // A page that showed one of these two error titles is named after its URL instead of the
        // error text.
        if (mBookmarkTitle.equals("网络异常") || mBookmarkTitle.equals("出错了!")) {
            mBookmarkTitle = mBookmarkUrl;
        }

        setContentView(mIsNightMode ? R.layout.yyw_bookmark_add_activity_night : R.layout.yyw_bookmark_add_activity);
        setWindowStatusBarColor(this, R.color.activity_statusbar_color);

        mTitleEditText = (YywClearEditText) findViewById(R.id.title_text);
        mUrlEditText = (YywClearEditText) findViewById(R.id.url_text);
        mFolderTextView = (TextView) findViewById(R.id.folder_text);
        mExternPanel = (LinearLayout) findViewById(R.id.extern_panel);
        mTvBookmark = (TextView) findViewById(R.id.tvBookmark);
        mTvDesktop = (TextView) findViewById(R.id.tvDesktop);
        mFolderSelectPanel = (LinearLayout) findViewById(R.id.folder_select_panel);
        bottom_quick_bar= (UrlEditQuikBar) findViewById(R.id.bottom_quick_bar);
        // Connects the quick-entry bar to the URL field; isShouldHideKeyboard later reads this
        // bar's bounds.
        bottom_quick_bar.BindUrlEditView(this,mUrlEditText,false);

        initialView();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and cleared in onStop, so the flag covers the time the screen
        // is visible.
        CommonHelper.get().setNonSynActivity(true);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        // 10 is the request code FolderClickListener uses; a cancelled picker leaves the folder
        // and label as they were.
        if (reqCode == 10 &&
                resCode == RESULT_OK) {
            String result = data.getStringExtra(
                    "BookmarkFolderSelectActivity.selectedFolder");
            BookmarkId select = BookmarkId.getBookmarkIdFromString(result);
            // Only a changed id updates the label, using the folder title from the model.
            if (mParentId != select) {
                mParentId = select;
                mFolderTextView.setText(mModel.getBookmarkTitle(mParentId));
            }
        }
    }

    private void initialView() {
        // The cursor is then moved to the end of the filled-in title.
        mTitleEditText.setText(mBookmarkTitle);
        String title = mTitleEditText.getText().toString();
        if(title != null) {
            mTitleEditText.setSelection(title.length());
        }
        mUrlEditText.setText(mBookmarkUrl);
        mTitleEditText.requestFocus();
        // The watchers are added after setText, so filling the fields does not call
        // updateSaveButton before mSaveButton exists; onCreateOptionsMenu performs the first
        // update.
        mTitleEditText.addTextChangedListener(this);
        mUrlEditText.addTextChangedListener(this);

        initialToolbar();
        if (!mIsAddToNtp) {
            mModel = new BookmarkModel();
            // The saved folder is rejected when it is null, no longer in the model, not a folder,
            // or the model's other-folder; the default folder is used instead. For example, a
            // last-used folder that has since been deleted gives a null lookup, so the default
            // folder is chosen.
            mParentId = BookmarkUtils.getLastUsedParent(this);
            if (mParentId == null ||
                    mModel.getBookmarkById(mParentId) == null ||
                    !mModel.getBookmarkById(mParentId).isFolder() ||
                    mModel.getOtherFolderId().equals(mParentId)) {
                mParentId = mModel.getDefaultFolder();
            }
            mFolderTextView.setText(mModel.getBookmarkTitle(mParentId));
            mFolderTextView.setOnClickListener(new FolderClickListener(this));
            // Starts in bookmark mode, which shows the folder picker row.
            updateExternPanel(ADD_TO_BOOKMARK);
        } else {
            mExternPanel.setVisibility(View.GONE);
        }
        mTvBookmark.setOnClickListener(this);
        mTvDesktop.setOnClickListener(this);
    }


    private void initialToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("");
        mTitleView = (TextView)findViewById(R.id.toolbar_title);
        // The action bar title is emptied so that only this custom TextView shows the title for
        // the current mode.
        mTitleView.setText(mIsAddToNtp ? "手动输入" : "添加书签");
    }

    private void updateSaveButton() {
        // Save needs both fields to be non-empty; clearing the URL, for example, disables it until
        // text is typed again.
        boolean enabled = !mTitleEditText.isEmpty() && !mUrlEditText.isEmpty();
        mSaveButton.setEnabled(enabled);
    }

    private void updateExternPanel(int type) {
        // Only valid outside manual-entry mode, where the option panel is visible.
        assert !mIsAddToNtp;
        // Tapping the option that is already selected returns here without reloading any
        // drawables.
        if (mCurrentAddToType != type) {
            mCurrentAddToType = type;
            // The selected option gets the blue text color and blue icon, and the other one is
            // gray. setBounds to the minimum size is needed because setCompoundDrawables draws
            // with the drawable's current bounds, unlike the WithIntrinsicBounds variant.
            if (type == ADD_TO_BOOKMARK) {
                mTvBookmark.setTextColor(0xff1B52A5);
                mTvDesktop.setTextColor(0xff666666);
                Drawable bookmarkBlue =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_bookmark_blue);
                bookmarkBlue.setBounds(0, 0, bookmarkBlue.getMinimumWidth(),
                        bookmarkBlue.getMinimumHeight());
                mTvBookmark.setCompoundDrawables(null, bookmarkBlue, null, null);
                Drawable desktopGray =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_desktop_gray);
                desktopGray.setBounds(0, 0, desktopGray.getMinimumWidth(),
                        desktopGray.getMinimumHeight());
                mTvDesktop.setCompoundDrawables(null, desktopGray, null, null);
                mFolderSelectPanel.setVisibility(View.VISIBLE);
            } else if (type == ADD_TO_LOCAL) {
                mTvBookmark.setTextColor(0xff666666);
                mTvDesktop.setTextColor(0xff666666);
                Drawable bookmarkGray =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_bookmark_gray);
                bookmarkGray.setBounds(0, 0, bookmarkGray.getMinimumWidth(),
                        bookmarkGray.getMinimumHeight());
                mTvBookmark.setCompoundDrawables(null, bookmarkGray, null, null);
                Drawable desktopGray =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_desktop_gray);
                desktopGray.setBounds(0, 0, desktopGray.getMinimumWidth(),
                        desktopGray.getMinimumHeight());
                mTvDesktop.setCompoundDrawables(null, desktopGray, null, null);
                mFolderSelectPanel.setVisibility(View.GONE);
            } else if (type == ADD_TO_DESKTOP) {
                mTvBookmark.setTextColor(0xff666666);
                mTvDesktop.setTextColor(0xff1B52A5);
                Drawable bookmarkGray =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_bookmark_gray);
                bookmarkGray.setBounds(0, 0, bookmarkGray.getMinimumWidth(),
                        bookmarkGray.getMinimumHeight());
                mTvBookmark.setCompoundDrawables(null, bookmarkGray, null, null);
                Drawable desktopBlue =
                        ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.icon_desktop_blue);
                desktopBlue.setBounds(0, 0, desktopBlue.getMinimumWidth(),
                        desktopBlue.getMinimumHeight());
                mTvDesktop.setCompoundDrawables(null, desktopBlue, null, null);
                mFolderSelectPanel.setVisibility(View.GONE);
            } else {
                assert false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always shown with its text; updateSaveButton then sets its enabled state from the
        // filled-in fields.
        mSaveButton = menu.add("保存").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        updateSaveButton();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item == mSaveButton) {

            CommonHelper.umengOnEvent(getBaseContext(), "addBookmark_save");
            String title = mTitleEditText.getTrimmedText();
            // A trimmed title longer than 115 characters is refused with a toast, and the screen
            // stays open.
            if (title.length() > 115) {
                ToastUtils.show(YywBookmarkAddActivity.this,"长度不能超过115个字符",ToastUtils.Style.TOAST_FAILED);
                return ret;
            }

            // Manual-entry and local modes pass the URL through fixupUrl; bookmark and desktop
            // modes keep the trimmed text as typed. A null or empty result is refused.
            String url = (mIsAddToNtp || mCurrentAddToType == ADD_TO_LOCAL) ?
                    UrlUtilities.fixupUrl(mUrlEditText.getTrimmedText()) : mUrlEditText.getTrimmedText();
            if(url == null || url.isEmpty()){
                ToastUtils.show(YywBookmarkAddActivity.this,"请输入正确的网址",ToastUtils.Style.TOAST_HINT);
                return ret;
            }
            if (!mIsAddToNtp) {
                if (mCurrentAddToType == ADD_TO_BOOKMARK) {
                    // Saving into a folder whose depth is above 31 is refused. This return and the
                    // dialog's return are true and keep the screen open.
                    int depth = mModel.getBookmarkNodeDepth(mParentId.getId());
                    if (depth > 31) {
                        ToastUtils.show(YywBookmarkAddActivity.this,"超过最大书签允许层数",ToastUtils.Style.TOAST_FAILED);
                        return true;
                    }
                    // If the URL is already in this folder, a dialog asks whether to overwrite it.
                    // On confirm, the old entry is removed by URL and the new one is appended at
                    // index getChildCount, so a folder with 5 children gets it at index 5.
                    if (mModel.checkURLExistInParent(mParentId.getId(),url)){
                        new CustomAlertDialog.Builder(this)
                                .setMessage("已存在相同书签，是否覆盖？")
                                .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //移除原有书签
                                        mModel.removeByURL(mParentId.getId(),url);
                                        //添加新的书签，前面判断已有的书签可能不在收藏网址表里
                                        BookmarkId newBookmark = mModel.addBookmark(
                                                mParentId, mModel.getChildCount(mParentId), title, url, false);
                                        // The success toast only appears when addBookmark returns
                                        // an id; the screen finishes either way.
                                        if (newBookmark!=null){
                                            ToastUtils.show(YywBookmarkAddActivity.this,title+"  已被修改",ToastUtils.Style.TOAST_SUCCESS);
                                        }
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        return true;
                    }

                    // Appended at the end of the parent folder, the same as in the overwrite path.
                    BookmarkId newBookmark = mModel.addBookmark(
                            mParentId, mModel.getChildCount(mParentId), title, url, false);
                    if (newBookmark!=null){
                        ToastUtils.show(YywBookmarkAddActivity.this,"添加成功",ToastUtils.Style.TOAST_SUCCESS);
                    }

                    finish();
                } else if (mCurrentAddToType == ADD_TO_DESKTOP) {
                    // The shortcut is created in a favicon callback, so the screen may finish
                    // before that callback runs.
                    addShortCut(url, title);
                } else if (mCurrentAddToType != ADD_TO_LOCAL) {
                    assert false;
                }
            }
            // Manual-entry and local modes arrive here after the checks alone.
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        ret = super.onOptionsItemSelected(item);
        return ret;
    }

    @Override
    protected void onStop() {
        CommonHelper.get().setNonSynActivity(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isCanCreate())
            return;
        // mModel only exists outside manual-entry mode, so it is released only when it was
        // created.
        if (mModel != null) {
            mModel.destroy();
            mModel = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to either field, which keeps the save item in step with the text.
        updateSaveButton();
    }

    @Override
    public void onClick(View v) {
        // Only the two option views change the mode.
        if (v.getId() == R.id.tvBookmark) {
            updateExternPanel(ADD_TO_BOOKMARK);
        } else if (v.getId() == R.id.tvDesktop) {
            updateExternPanel(ADD_TO_DESKTOP);
        }
    }

    private void addShortCut(final String url, final String title) {
        FaviconHelper mFaviconHelper = new FaviconHelper();
        Profile profile = Profile.getLastUsedProfile();
        // With no last-used profile, no favicon is requested and no shortcut or toast appears.
        if (profile != null) {
            mFaviconHelper.getLocalFaviconImageForURL(profile, url,
                    0, new FaviconImageCallback() {
                        @Override
                        public void onFaviconAvailable(Bitmap image, String iconUrl) {
                            // The shortcut uses whatever image the favicon lookup delivers,
                            // together with the title and URL that passed the checks.
                            YywBookmarkUtils.addDeskShortCut(YywBookmarkAddActivity.this, image,
                                    title, url);
                            ToastUtils.showSuccessToast(YywBookmarkAddActivity.this, "添加到桌面成功");
                        }
                    });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, and the event is still dispatched afterwards, so the tap
        // reaches its target too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // getCurrentFocus may be null; isShouldHideKeyboard returns false for null, so
                // getWindowToken is not called on it.
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @return true代表需要隐藏
     */
    private  boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // For example, a bar at (0,1700) sized 1080x120 spans y 1700 to 1820; a tap at y 1750
        // lands inside it and keeps the keyboard open. The comparisons are strict, so a tap
        // exactly on an edge counts as outside.
        boolean result = false;
        int l,t,r,b;

        int[] leftTop = {0, 0};
        //获取快捷栏当前的location位置
        bottom_quick_bar.getLocationInWindow(leftTop);
        l = leftTop[0];
        t = leftTop[1];
        b = t + bottom_quick_bar.getHeight();
        r = l + bottom_quick_bar.getWidth();
        float x = event.getX();
        float y = event.getY();

        if ((x > l && x < r && y > t && y < b)) {  //在BottomLinearLayout中 不隐藏

        } else {
            // Outside the bar, the keyboard is hidden only when the focused view is an EditText
            // and the tap falls outside its window rectangle; any other focused view leaves result
            // false.
            if (v != null && (v instanceof EditText)) {
                int[] leftTopV = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTopV);
                l = leftTopV[0];
                t = leftTopV[1];
                b = t + v.getHeight();
                r = l + v.getWidth();
                if (x > l && x < r && y > t && y < b) { // 点击EditText的事件，忽略它。
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }
    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token does nothing; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
        // SHOW_FORCED open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
