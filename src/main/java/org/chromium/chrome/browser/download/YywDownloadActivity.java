/*
 * Shows the download list in a RecyclerView and hands the adapter, this activity, the list view
 * and the bottom control panel to the shared YywDownloadManager. The manager drives select mode,
 * and this activity reacts through onSelectedCountChanged and showOptionsMenu by updating the
 * title, the delete button and the select-all label. An intent extra "PositionDownloadItem" names
 * a task id. moveToPosition scrolls that task's row to the top, and RecyclerViewListener finishes
 * the scroll when the row starts off screen. An adapter observer swaps in an empty-tips view when
 * the list has no items. A permission flow asks for external storage write access and offers the
 * app settings screen if it is denied.
 */
package org.chromium.chrome.browser.download;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.SynchronousInitializationActivity;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.widget.RecyclerViewDivider;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

/**
 * The manager's setters are filled in onCreate, and its adapter and activity references are
 * cleared in onDestroy, so it can only call back into this activity while it is alive.
 */
public class YywDownloadActivity extends SynchronousInitializationActivity implements View.OnClickListener{

	YywDownloadManager mManager;
	YywDownloadListAdapter mAdapter;

	/**
	 * True only while at least one download is selected; onClick ignores taps on the remove button
	 * while it is false.
	 */
	private boolean mRemoveBtnEnabled = false;

	private TextView mDeleteBtn;
	private TextView mToggleSelectAllBtn;

	/**
	 * Mirrors the last isAllSelected value reported to onSelectedCountChanged; onClick passes its
	 * negation to toggleSelectAll, so one button both selects and deselects all.
	 */
	private boolean mIsAllDownloadsSelected = false;
    private boolean mIsNightMode;

	private TextView mEditBtn;

	/**
	 * Read by onPrepareOptionsMenu to show or hide the toolbar edit button.
	 */
	private boolean mShouldShowOptionMenu;

    private Drawable mSelectItemBackground;
    private RelativeLayout mBottomControlPanel;

    private YywDownloadRecyclerView mItemContainer;
    private View mEmptyView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * mMove and mIndex carry a pending scroll from moveToPosition to RecyclerViewListener: mIndex
     * is the target adapter position, and mMove means the row still has to be lifted to the top
     * after the first scroll.
     */
    private boolean mMove = false;
    private int mIndex = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isCanCreate is false none of the views or manager links are set up, and onDestroy
        // skips its cleanup by the same check.
        if (isCanCreate()) {
            mIsNightMode = CommonHelper.get().isNightMode();
            setContentView(mIsNightMode ? R.layout.yyw_download_activity_night : R.layout.yyw_download_activity);

            StatusBarUtil.setColor(YywDownloadActivity.this, android.R.color.black);

            mManager = YywDownloadManager.getInstance();

            mItemContainer = (YywDownloadRecyclerView) findViewById(R.id.recycler_view);
            mItemContainer.addOnScrollListener(new RecyclerViewListener());

            mLinearLayoutManager = (LinearLayoutManager) mItemContainer.getLayoutManager();
            mEmptyView = findViewById(R.id.downloader_tips);
            mEditBtn = (TextView) findViewById(R.id.editmenu);

            mAdapter = new YywDownloadListAdapter(YywDownloadActivity.this);
            // Covers full changes, inserts and removals so the empty view follows the item count;
            // range-changed and moved notifications do not touch visibility.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateEmptyViewVisibility(mAdapter);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateEmptyViewVisibility(mAdapter);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateEmptyViewVisibility(mAdapter);

                }
            });
            mBottomControlPanel = (RelativeLayout) findViewById(R.id.multi_task_controls);
            mBottomControlPanel.setVisibility(View.GONE);

            mToggleSelectAllBtn = (TextView) findViewById(R.id.select_all);

            mDeleteBtn = (TextView) findViewById(R.id.remove);
            // The delete button starts grey because nothing is selected yet;
            // onSelectedCountChanged recolours it when the selection becomes non-empty.
            mDeleteBtn.setTextColor(Color.rgb(0x99, 0x99, 0x99));

            RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(1);
            recyclerViewDivider.setSize(1);
            recyclerViewDivider.setColor(mIsNightMode ? 0xFF282A30 : 0xFFe6e6e6);
            mItemContainer.addItemDecoration(recyclerViewDivider);
            mItemContainer.setAdapter(mAdapter);

            mManager.setAdapter(mAdapter);
            mManager.setActivity(YywDownloadActivity.this);
            mManager.setContainerView(mItemContainer);
            mManager.setBottomControlPanel(mBottomControlPanel);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

            mSelectItemBackground = mDeleteBtn.getBackground();

            // -1 means no target task; postionOfTaskId also returns -1 for an unknown id, and in
            // both cases no scroll happens.
            mLaunchTaskId = -1;
            mLaunchTaskId = getIntent().getIntExtra("PositionDownloadItem", -1);
            if (mLaunchTaskId != -1) {
                int n = YywDownloadManager.mInstance.postionOfTaskId(mLaunchTaskId);

                if (-1 != n) {
                    moveToPosition(n);
                }
            }
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the APK list and the manager's state are refreshed each time
		// the page comes back to the front.
		YywDownloadManager.mInstance.updateApkList(this);
		YywDownloadManager.mInstance.notifyDownloadActivityResume();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the launch-time scroll for intents delivered to an instance that already exists.
        mLaunchTaskId = -1;
        mLaunchTaskId = intent.getIntExtra("PositionDownloadItem", -1);
        if (mLaunchTaskId != -1) {
            int n = YywDownloadManager.mInstance.postionOfTaskId(mLaunchTaskId);

            if (-1 != n) {
                moveToPosition(n);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Example with rows 3 to 8 visible: n = 2 calls scrollToPosition, which brings row 2 in at the
     * top; n = 5 takes child index 5 - 3 = 2 and scrolls by its top offset so it reaches the top;
     * n = 12 calls scrollToPosition, which only brings row 12 into view at the bottom, so mMove is
     * set for the listener to finish the job.
     */
    private void moveToPosition(int n) {
        mIndex = n;

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        int movePosition = n;
        new StringBuilder("Postion-- moveToPosition begin| n = ").append(n).append("| firstItem = ")
                .append(firstItem).append("| lastItem = ").append(lastItem);
        if (movePosition <= firstItem) {
            mItemContainer.scrollToPosition(movePosition);
        } else if (movePosition <= lastItem) {
            // The child index is relative to the first visible row because the RecyclerView's
            // children are only the rows currently laid out.
            int top = mItemContainer.getChildAt(movePosition - firstItem).getTop();
            mItemContainer.scrollBy(0, top);
        } else {
            mItemContainer.scrollToPosition(movePosition);
            mMove = true;
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // Only the adapter and activity are cleared; the container view and bottom panel stay set
        // on the manager.
        if (isCanCreate()) {
            mManager.setAdapter(null);
            mManager.setActivity(null);
        }
	}

	@Override
	public void onBackPressed() {
		// Back first leaves select mode and only closes the page when no selection mode is active.
		if (mManager.isInSelectMode()) {
			mManager.clearSelection();
		} else {
			finish();
		}
	}

	/**
	 * invalidateOptionsMenu runs only when the value actually changes, which avoids rebuilding the
	 * menu on every selection update.
	 */
	public void showOptionsMenu(boolean show) {
		if (mShouldShowOptionMenu != show) {
			mShouldShowOptionMenu = show;
			invalidateOptionsMenu();
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mEditBtn is a layout view rather than a menu item, so its visibility is set here;
        // returning true keeps the menu displayed.
        if (mEditBtn != null)
            mEditBtn.setVisibility(mShouldShowOptionMenu ? View.VISIBLE : View.GONE);
        return true;
    }

	@Override
	public void onClick(View v) {
		// The edit button is matched by reference and the bottom-panel buttons by view id.
		if (v == mEditBtn) {
			mManager.setSelectMode(true);
		} else if (v.getId() == R.id.select_all) {
			mManager.toggleSelectAll(!mIsAllDownloadsSelected);
		} else if (v.getId() == R.id.remove) {
			// This guard backs up setEnabled in onSelectedCountChanged for a button that is tapped
			// while nothing is selected.
			if (!mRemoveBtnEnabled)
				return;
			// The list returned at tap time is the one passed to removeDownloads when the user
			// confirms.
			final List<Integer> list = mManager.getSelectedDownloads();
			View defaultView = LayoutInflater.from(this).inflate(R.layout.confirm_download_layout, null);
			new CustomAlertDialog.Builder(v.getContext())
			.setTitle("提示").setMessage("确定删除所选下载任务")
			.setCheckBoxText("同时删除本地文件")
			.setPositiveButton("删除", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dlg, int btnId) {
					// The dialog's checkbox state goes to removeDownloads as the second argument.
					mManager.removeDownloads(list, ((CustomAlertDialog)dlg).isChecked());
				  }
			 }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dlg, int btnId) {
					 dlg.dismiss();
				 }
			 }).create().show();
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so it also leaves select mode before
        // closing the page.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText(title);
    }

	//启动下载管理页面
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, YywDownloadActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Exactly one of the list and the empty-tips view is visible: the tips view shows at zero
	 * items, the list shows otherwise.
	 */
	final void updateEmptyViewVisibility(YywDownloadListAdapter adapter) {
		mItemContainer.setVisibility(adapter.getItemCount() == 0 ? View.GONE
				: View.VISIBLE);
		mEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The delete button's colour and enabled state change only when the selection moves between
	 * zero and non-zero. In select mode the title is left-aligned and shows the count, for example
	 * selectedNum = 3 gives "已选择3个" and 0 gives "返回". Outside select mode the title is centred
	 * again.
	 */
	public void onSelectedCountChanged(int selectedNum, boolean isAllSelected) {
		boolean btnEnabled = selectedNum > 0;
		if (mRemoveBtnEnabled != btnEnabled) {
			mRemoveBtnEnabled = btnEnabled;
			mDeleteBtn.setTextColor(mRemoveBtnEnabled ? mIsNightMode ? 0xFF86231F : Color.rgb(0xFF, 0, 0) : Color.rgb(0x99, 0x99, 0x99));
			mDeleteBtn.setEnabled(mRemoveBtnEnabled);
		}
		if (mManager.isInSelectMode()) {
            Toolbar.LayoutParams lp = (Toolbar.LayoutParams) ((TextView)findViewById(R.id.toolbar_title)).getLayoutParams();
            lp.gravity = Gravity.START;
            ((TextView)findViewById(R.id.toolbar_title)).setLayoutParams(lp);

			setTitle(selectedNum == 0 ? "返回" : String.format("已选择%d个", selectedNum));
		} else {
            Toolbar.LayoutParams lp = (Toolbar.LayoutParams) ((TextView)findViewById(R.id.toolbar_title)).getLayoutParams();
            lp.gravity = Gravity.CENTER;
            ((TextView)findViewById(R.id.toolbar_title)).setLayoutParams(lp);

			setTitle("下载管理");
		}
		// The select-all label is rewritten only when the all-selected state flips.
		if (mIsAllDownloadsSelected != isAllSelected) {
			mIsAllDownloadsSelected = isAllSelected;
			mToggleSelectAllBtn.setText(isAllSelected ? "全不选" : "全选");
		}
	}


    /**
     * Completes the scroll for targets that start below the screen: after scrollToPosition, the
     * first onScrolled call clears mMove and scrolls the row up to the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if ( mMove) {
                mMove = false;

                // 获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int movePosition = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();

                // The target may still not be among the laid-out children, in which case the
                // alignment is skipped and the row stays where scrollToPosition left it.
                if (movePosition >= 0 && movePosition < mItemContainer.getChildCount()) {
                    int top = mItemContainer.getChildAt(movePosition).getTop();
                    mItemContainer.scrollBy(0, top);
                }
            }

        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is not granted to this process and uid.
     */
    public boolean isNeedCheckPermission() {
        int hasWriteExternalStoragePermission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid());
        if(hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Requests storage write access with request code 1001 only when it is missing; the answer
     * arrives in onRequestPermissionsResult.
     */
    public void readPhonePerimission() {
        Log.i("YywDownloadActivity","download-- ReadPhonePerimission\u3000begin");

        boolean needCheckPermission = false;

        int hasWriteExternalStoragePermission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid());
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            needCheckPermission = true;
        }

        if (needCheckPermission) {
            Log.i("YywDownloadActivity","download-- needCheckPermission");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i("LoginCtrl","onRequestPermissionsResult begin");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The assertion expects a single permission, but the next check also handles an empty
        // result array, which is treated as a denial.
        assert (grantResults.length == 1);

        // The handler does not check requestCode, so any denied first result opens the settings
        // dialog; "取消" and cancelling do nothing further.
        if (grantResults.length == 0
                || grantResults[0] == PackageManager.PERMISSION_DENIED) {

            Log.i("LoginCtrl","grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED");
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("114啦需要存储权限，是否去设置？").setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 按回退键和点击周围
                }
            })
            .setKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            }).setPositiveButton("权限设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the user can
                            // grant storage access by hand.
                            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            mIntent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(mIntent);
                        }
                    });

            builder.create().show();

        }
    }

	/**
	 * The task id read from the "PositionDownloadItem" extra in onCreate or onNewIntent; -1 when
	 * the extra is absent.
	 */
	private int mLaunchTaskId;
}
