/*
 * Drives a bookmark browsing screen by keeping a stack of UI states, whose top is the shown one,
 * and a set of selected bookmarks, and by pushing both to registered BookmarkUIObserver instances
 * and to optional URL and folder listeners. The constructor creates a BookmarkModel and shows an
 * initial state at once. The real setup waits for a runnable that runs after the model loads, and
 * that runnable may start a manual sync through onRefresh. Model callbacks re-check the shown
 * folder and drop the selection whenever bookmarks change, move or are removed. Dropping the
 * selection also switches the ViewFlipper bottom bar, so every reset touches the views passed to
 * the constructor.
 */
package org.chromium.chrome.browser.bookmarks;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.chromium.base.ContextUtils;
import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.partnerbookmarks.PartnerBookmarksShim;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.components.bookmarks.BookmarkId;
import org.chromium.ui.yyw_KProgressHUD.KProgressHUD;

public class YywBookmarkManager implements SwipeRefreshLayout.OnRefreshListener, BookmarkDelegate {

    /**
     * Receives the folder ID whenever setState shows a state whose URL parses as a long from index
     * 33 onward.
     */
    public interface OpenFolderListener { // 附加, 当打开一个folder的事件接口
        void onOpenFolder(long folderID);
    }

    private Activity mActivity;
    BookmarkRecyclerView mItemsContainer;
    SwipeRefreshLayout mSwipeContainer;

    /** The current bookmark model. */
    BookmarkModel mBookmarkModel;
    // Above: 附加
    private boolean mIsSelectMode;
    private OpenFolderListener mFolderListener;
    private LargeIconBridge mLargeIconBridge;
    // Above: 附加

    /** The BookmarkUndoController used to delete and move items. */
    private BookmarkUndoController mUndoController;
    /** The Observers watching UI state. */
    private final ObserverList<BookmarkUIObserver> mUIObservers = new ObserverList<>();
    /** Selected bookmarks. */
    private Set<BookmarkId> mSelectedBookmarks = new HashSet<>();
    /** Interface to listen for state changes. */
    private BookmarkDelegate.BookmarkStateChangeListener mUrlChangeListener;
    /** Stack of bookmark UI states and top of the stack is the current state. */
    final Stack<BookmarkUIState> mStateStack = new Stack<>();
    /** Runnable to run after bookmark model is fully loaded. */
    Runnable mRunAfterLoaded;
    /** Initial url this manager is set with. */
    String mInitialUrl;

    /** BookmarkModel observer used to change state in response to changes in bookmarks model. */
    private final BookmarkBridge.BookmarkModelObserver mBookmarkModelObserver =
            new BookmarkBridge.BookmarkModelObserver() {
        @Override
        public void bookmarkModelChanged() {
            // Setting the top state again does nothing while it is still valid, because setState
            // returns early on an equal top. Only when the folder has become invalid does setState
            // swap in the all-bookmarks state.
            if (getCurrentState() == 3) {
                setState(mStateStack.peek());
            }
            clearSelection(); // 附加, 当删除的时候自动clearSelection
        }

        // 附加: 在删除, 移动 的时候调用自动clearSelection
        @Override
        public void bookmarkNodeRemoved(BookmarkBridge.BookmarkItem parent, int oldIndex,
                BookmarkBridge.BookmarkItem node, boolean isDoingExtensiveChanges) {
            // If the currently shown folder is deleted, switch to its parent or all bookmarks.
            if (getCurrentState() == 3
                    && node.getId().equals(mStateStack.peek().mFolder)) {
                // A removed top-level folder has no parent view to fall back to, so the screen
                // goes to all bookmarks; any other folder falls back to its parent.
                if (mBookmarkModel.getTopLevelFolderIDs(true, true).contains(node.getId())) {
                    openAllBookmarks();
                } else {
                    openFolder(parent.getId());
                }
            }
            clearSelection();
         }

        @Override
        public void bookmarkNodeMoved(BookmarkBridge.BookmarkItem oldParent, int oldIndex,
                BookmarkBridge.BookmarkItem newParent, int newIndex) {
            clearSelection();
        }

        @Override
        public void bookmarkModelLoaded() {
            if (getCurrentState() == 3) {
                // Emptying the stack first makes setState push a fresh state rather than compare
                // it with, or stack it over, the old one.
                mStateStack.clear();
                setState(BookmarkUIState.createStateFromUrl(
                        "chrome-native://bookmarks/", mBookmarkModel));
            }
            // Pull-to-refresh is offered only to a signed-in account, since a refresh starts a
            // manual sync.
            mSwipeContainer.setEnabled(AccountHelper.get().isLogin());
            if (mRunAfterLoaded != null) {
                mRunAfterLoaded.run();
            }
        }

        @Override
        public void bookmarkModelWillReload() {
            if (mItemsContainer != null) {
                mItemsContainer.getAdapter().onBookmarkModelWillReload();
            }
        }
    };

    private KProgressHUD mProgressDialog; // 附加
    private ViewFlipper mBottomBar; // 附加: 底部编辑栏
    /**
     * Starts true so the first onRefresh call skips the sync hint; every later call sets it.
     */
    private boolean mIsFirstRefresh; // 附加: 是否第一次加载, 避免监听
    private boolean mIsAddToNtp; // 附加

    /**
     * Runs once the model has loaded. It binds the recycler view to this delegate, applies any URL
     * that updateForUrl stored while loading, and starts a sync when signed in.
     */
    private final Runnable mModelLoadedRunnable = new Runnable() {
        @Override
        public void run() {
            mItemsContainer.onBookmarkDelegateInitialized(YywBookmarkManager.this);

            if (!TextUtils.isEmpty(mInitialUrl)) {
                setState(BookmarkUIState.createStateFromUrl(mInitialUrl, mBookmarkModel));
            }
            if(AccountHelper.get().isLogin()) {
                onRefresh(); // 附加: 加载完后自己主动更新一遍
            }
        }
    };

    /**
     * Constructs a BookmarkManager inside the content of the given context.
     * @param activity The activity context to build views and perform operations upon.
     * @param itemsContainer The {@link RecyclerView} to show content upon.
     */
    public YywBookmarkManager(Activity activity, final BookmarkRecyclerView itemsContainer, SwipeRefreshLayout swipeContainer, KProgressHUD progressDialog, ViewFlipper flipper, boolean isAddToNtp) {
        // These fields are assigned before initializeToLoadingState because setState reaches
        // clearSelection and setSelectMode, which use mItemsContainer and mBottomBar. The validity
        // check in setState also needs mBookmarkModel, which is created just below.
        mActivity = activity;
        mIsSelectMode = false;

        mItemsContainer = itemsContainer;
        mSwipeContainer = swipeContainer;
        mProgressDialog = progressDialog;
        mBottomBar = flipper;
        mIsFirstRefresh = true;

        mBookmarkModel = new BookmarkModel();
        mBookmarkModel.addObserver(mBookmarkModelObserver);
        initializeToLoadingState();
        mBookmarkModel.runAfterBookmarkModelLoaded(mModelLoadedRunnable);

        PartnerBookmarksShim.kickOffReading(mActivity);

        // 附加: 创建LargeIconBridge
        mLargeIconBridge = new LargeIconBridge(
                Profile.getLastUsedProfile().getOriginalProfile());
        // The icon cache gets a quarter of the app's memory class (given in megabytes), converted
        // to bytes and capped at 10 MB. For example, a class of 256 gives 64 MB, which is clamped
        // to 10485760 bytes; a class of 30 gives 30 / 4 = 7 by integer division, so 7340032 bytes.
        ActivityManager activityManager = (ActivityManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        int maxSize = 10 * 1024 * 1024;
        // Clamp to 10M.
        int memClass = Math.min(
                activityManager.getMemoryClass() / 4 * 1024 * 1024, maxSize);
        mLargeIconBridge.createCache(memClass);
        mIsAddToNtp = isAddToNtp;
    }


    @Override
    public void onRefresh() { // 附加: 刷新
        if (mIsFirstRefresh) {
            mIsFirstRefresh = false;
        } else {
            // Only a BookmarkHistoryActivity host gets the sync hint; with any other activity the
            // sync simply starts.
            if (mActivity instanceof BookmarkHistoryActivity) {
                ((BookmarkHistoryActivity) mActivity).setNeedSyncHint();
            }
        }
        getModel().startSyncManually();
    }


    /**
     * Cleans up any code when this class is finished.
     */
    public void destroy() {
        // Each observer is expected to unregister itself in onDestroy; the assert checks that none
        // remain afterwards.
        for (BookmarkUIObserver observer : mUIObservers) observer.onDestroy();
        assert mUIObservers.size() == 0;

        if (mUndoController != null) {
            mUndoController.destroy();
            mUndoController = null;
        }

        // The model is left null, so updateForUrl checks for null and destroy has to be the last
        // call on this manager.
        mBookmarkModel.removeObserver(mBookmarkModelObserver);
        mBookmarkModel.destroy();
        mBookmarkModel = null;

        // 附加
        mLargeIconBridge.destroy();
        mLargeIconBridge = null;
    }

    /**
     * Returns true when back is consumed. An active selection is cleared first; otherwise the
     * current state is popped and the one beneath it is shown. With a stack [A, B], B is popped,
     * then A is popped and passed to setState, which pushes it again. Popping A rather than
     * peeking at it avoids the early return in setState on an equal top. With a single state the
     * stack ends empty and false lets the host handle back.
     */
    public boolean onBackPressed() {

        // 附加: 首先, 如果在选择状态, 点击后退直接取消选择状态
        if (isSelectionEnabled()) {
            clearSelection();
            return true;
        }

        if (!mStateStack.empty()) {
            mStateStack.pop();
            if (!mStateStack.empty()) {
                setState(mStateStack.pop());
                return true;
            }
        }
        return false;
    }

    private void initializeToLoadingState() {
        // May only run on an empty stack, which is why it is called from the constructor.
        assert mStateStack.isEmpty();
        setState(BookmarkUIState.createLoadingState());

        // 附加
        AccountHelper.get().isLogin();
    }

    public void setOpenFolderListener(OpenFolderListener listener) {
        mFolderListener = listener;
    }

    public String getCurrentUrl() {

        return mStateStack.isEmpty() ? null : mStateStack.peek().mUrl;
    }

    /**
     * Update manager for given url.
     * @param url The url manager should be at.
     */
    public void updateForUrl(String url) {
        if (mBookmarkModel == null) return;

        // Before the model loads the URL is only stored, and mModelLoadedRunnable applies it
        // later. A second call before loading overwrites the first.
        if (mBookmarkModel.isBookmarkModelLoaded()) {
            setState(BookmarkUIState.createStateFromUrl(url, mBookmarkModel));
        } else {
            mInitialUrl = url;
        }
    }

    /**
     * Sets the current state/url to the given state.
     * @param uiState The state/url to set as current state/url.
     */
    final void setState(BookmarkUIState uiState) {
        // An invalid state is replaced by the all-bookmarks state rather than rejected.
        if (!uiState.isValid(mBookmarkModel)) uiState = BookmarkUIState.createAllBookmarksState(mBookmarkModel);

        // An equal top state returns here, so the selection is not cleared and observers are not
        // notified.
        if (!mStateStack.isEmpty() && mStateStack.peek().equals(uiState)) return;

        // Replace a previous state of type 1 instead of stacking on top of it.
        if (!mStateStack.isEmpty() && mStateStack.peek().mState == 1) {
            mStateStack.pop();
        }
        mStateStack.push(uiState);
        // A state of type 1 is neither saved as the last used URL nor reported to the listeners.
        if (uiState.mState != 1) {
            BookmarkUtils.setLastUsedUrl(mActivity, uiState.mUrl);
            if (mUrlChangeListener != null) {
                mUrlChangeListener.onBookmarkUIStateChange(uiState.mUrl); // Callback
            }

            // 附加: 文件夹ID位于URL第33个字符之后
            try {
                // substring throws for URLs shorter than 33 characters and parseLong throws for
                // anything but digits. The catch swallows both, so only numeric IDs reach the
                // folder listener.
                long folderID = Long.parseLong(uiState.mUrl.substring(33));
                if (mFolderListener != null) {
                    mFolderListener.onOpenFolder(folderID);
                }
            } catch (Exception e) { // 非文件夹URL时解析失败
            }
        }

        // Every accepted state change drops the selection before observers hear about the new
        // state.
        clearSelection();
        for (BookmarkUIObserver observer : mUIObservers) {
            notifyStateChange(observer);
        }
    }

    @Override
    public boolean isDialogUi() {

        return false;
    }

    @Override
    public void openFolder(BookmarkId folder) {
        // The folder is checked in setState, so an unknown folder ends up on all bookmarks.
        setState(BookmarkUIState.createFolderState(folder, mBookmarkModel));
    }

    @Override
    public void openAllBookmarks() {
        setState(BookmarkUIState.createAllBookmarksState(mBookmarkModel));
    }

    /**
     * Search is not offered here; both search calls do nothing.
     */
    @Override
    public void openSearchUI() {
    }

    @Override
    public void closeSearchUI() {
    }

    @Override
    public void clearSelection() {
        mSelectedBookmarks.clear();
        // Each observer receives its own new list of the (now empty) selection, so none of them
        // can alter mSelectedBookmarks.
        for (BookmarkUIObserver observer : mUIObservers) observer.onSelectionStateChange(new ArrayList<BookmarkId>(mSelectedBookmarks));

        // 附加
        setSelectMode(false);
    }

    @Override
    public boolean toggleSelectionForBookmark(BookmarkId bookmark) {
        // Non-editable bookmarks can never be selected; false is returned and the set stays
        // unchanged.
        if (!mBookmarkModel.getBookmarkById(bookmark).isEditable()) return false;

        if (mSelectedBookmarks.contains(bookmark)) {
            mSelectedBookmarks.remove(bookmark);
        } else {
            mSelectedBookmarks.add(bookmark);
        }

        for (BookmarkUIObserver observer : mUIObservers) observer.onSelectionStateChange(new ArrayList<BookmarkId>(mSelectedBookmarks));

        // Reports the new state: true if the bookmark was just added, false if it was just
        // removed.
        return isBookmarkSelected(bookmark);
    }

    @Override
    public boolean isBookmarkSelected(BookmarkId bookmark) {

        return mSelectedBookmarks.contains(bookmark);
    }

    @Override
    public boolean isSelectionEnabled() {

        // Depends only on the set being non-empty, not on mIsSelectMode; select mode can be on
        // while nothing is selected.
        return !mSelectedBookmarks.isEmpty();
    }

    @Override
    public List<BookmarkId> getSelectedBookmarks() {

        return new ArrayList<BookmarkId>(mSelectedBookmarks);
    }

    @Override
    public void addUIObserver(BookmarkUIObserver observer) {
        mUIObservers.addObserver(observer);
    }

    @Override
    public void removeUIObserver(BookmarkUIObserver observer) {
        mUIObservers.removeObserver(observer);
    }

    @Override
    public int getCurrentState() {

        // An empty stack reports state 1.
        return mStateStack.isEmpty() ? 1 : mStateStack.peek().mState;
    }

    /** This method attempts to trigger stateChanged on Observer when the observer
        * is added.
        */
    @Override
    public void notifyStateChange(BookmarkUIObserver observer) {
        // State 1 notifies nothing, state 2 reports all bookmarks, and state 3 passes the folder
        // of the top state.
        switch (getCurrentState()) {
            case 1:
                break;
            case 2:
                observer.onAllBookmarksStateSet();
                break;
            case 3:
                observer.onFolderStateSet(mStateStack.peek().mFolder);
                break;
            default:
                assert false : "State not valid";
                break;
        }
    }

    /**
     * There is no drawer here: doesDrawerExist is false, closeDrawer does nothing and
     * getDrawerLayout returns null.
     */
    @Override
    public boolean doesDrawerExist() { // 附加
        return false;
    }

    @Override
    public void closeDrawer() { // 附加
         return;
    }

    @Override
    public void openBookmark(BookmarkId bookmark, int launchLocation) {
        // The selection is dropped before opening, and finishActivityOnPhone runs only when the
        // open call reports success.
        clearSelection();
        if (BookmarkUtils.openBookmark(mBookmarkModel, mActivity, bookmark, launchLocation)) {
            BookmarkUtils.finishActivityOnPhone(mActivity);
        }
    }

    @Override
    public DrawerLayout getDrawerLayout() { // 附加

        return null;
    }

    @Override
    public BookmarkModel getModel() {

        return mBookmarkModel;
    }

    @Override
    public LargeIconBridge getLargeIconBridge() { // 附加

        return mLargeIconBridge;
    }

    @Override
    public boolean isInSelectMode() { // 附加

        return mIsSelectMode;
    }

    @Override
    public boolean isAddToNtpMode() {
        return mIsAddToNtp;
    }

    @Override
    public void setSelectMode(boolean isSelectMode) { // 附加

        // Leaving select mode empties the set without notifying observers; clearSelection notifies
        // them before it calls here.
        if (!isSelectMode) {
            mSelectedBookmarks.clear();
        }
        mIsSelectMode = isSelectMode;
        mItemsContainer.setSelectMode(isSelectMode);
        if (isSelectMode) {
            // The flipper moves to child 1 on entering select mode and back to child 0 on leaving.
            // Checking the shown child first stops repeated calls from stepping past those two
            // children.
            if (mBottomBar.getDisplayedChild() == 0) {
                mBottomBar.showNext();
            }
        } else {
            if (mBottomBar.getDisplayedChild() == 1) {
                mBottomBar.showPrevious();
            }
        }
    }
}
