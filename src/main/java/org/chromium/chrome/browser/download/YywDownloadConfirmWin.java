/*
 * Bottom sheet that asks the user to confirm a download, showing its name and its size (or an
 * unknown-size label for 0). Confirm checks the free space from YywDownloadManager, asks again
 * when a duplicate task exists, and warns on non-Wi-Fi connections for files over 1 MiB. It ends
 * by calling onRequestFileNameResult with the name, callback id and flags true and false. Tapping
 * the right-hand drawable on the name closes the sheet and opens YywCreateDownloadActivity with
 * the same data, so the rename flow takes over reporting.
 */
package org.chromium.chrome.browser.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.util.NetworkUtil;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class YywDownloadConfirmWin extends Dialog implements View.OnClickListener,View.OnTouchListener{
	private TextView mTvFilename;
	private TextView mTvFilesize;
	private TextView mBtnConfirm;
	private TextView mBtncancel;
	private View mPanel;
	
	String mFilename;
	long mFilesize;
	long mCallbackId;
	private boolean mIsTaskExist;
	/**
	 * Cleared before confirming or opening the rename screen.
	 */
	boolean mShouldCallbackOnDismiss = true;
	Context context;
	private boolean mIsNightMode;
	

	public YywDownloadConfirmWin(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * The url argument is stored as the name shown in the sheet and reported on confirm.
	 */
	public YywDownloadConfirmWin(Context context, String url, long fileSize, long callbackId, boolean isTaskExist) {
		this(context, R.style.dialog_from_bottom);
		mFilename = url;
		mFilesize = fileSize;
		mCallbackId = callbackId;
		mIsTaskExist = isTaskExist;
	}

	@Override
	protected void onStop() {
		// Closes the sheet when the dialog stops, so it does not reappear on return.
		dismiss();
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsNightMode = CommonHelper.get().isNightMode();
		setContentView(mIsNightMode ? R.layout.yyw_download_confirm_layout_night : R.layout.yyw_download_confirm_layout);
		mTvFilename = (TextView) findViewById(R.id.filename);
		mTvFilesize = (TextView) findViewById(R.id.filesize);
		mBtnConfirm = (TextView) findViewById(R.id.ok);
		mBtncancel = (TextView) findViewById(R.id.cancel);
		mPanel = findViewById(R.id.pop_layout);
		mTvFilename.setText(mFilename);
		mTvFilename.setOnTouchListener(this);
		mPanel.setOnTouchListener(this);
		mTvFilesize.setText(mFilesize == 0 ? "未知大小" : YywDownloadManager.getPrintSize(mFilesize));
		mBtnConfirm.setOnClickListener(this);
		mBtncancel.setOnClickListener(this);
		findViewById(R.id.background).setOnClickListener(this);
		mPanel.setOnClickListener(this);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen width at the bottom with a transparent window background gives the
		// bottom-sheet look.
		lp.width = screenWidth;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		

	}

	@Override
	public void onClick(View v) {
		if (v == mBtnConfirm) {
			mShouldCallbackOnDismiss = false;
			if(mIsTaskExist){
				new CustomAlertDialog.Builder(context).setMessage("已有重复任务存在，是否继续下载？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							long space = YywDownloadManager.getInstance().getCurrentAvailableSpace();
							// Same rule as the non-duplicate branch: -1 means storage could not be
							// read; otherwise at least 10240 bytes must be free and the file must
							// fit, so 5000 free bytes shows the out-of-space toast. A size of 0
							// always passes the size part.
							if (!(space >=(1024 * 10) && mFilesize <= space)&& space != -1) {
								ToastUtils.show(context, "存储空间不足，无法下载",ToastUtils.Style.TOAST_HINT);
								return;
							}
							if (space == -1) {
								ToastUtils.show(context, "存储异常",ToastUtils.Style.TOAST_HINT);
								return;
							}
							if (mFilesize > 1 * 1024 * 1024)
								hanleDownItemForWifiState();
							else
								YywDownloadManager.getInstance().onRequestFileNameResult(mFilename, mCallbackId, true, false);
						}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}else{
				long space = YywDownloadManager.getInstance().getCurrentAvailableSpace();
				// These early returns skip the dismiss at the end, so on a space or storage error
				// the sheet stays open.
				if (( space < 1024 * 10 || mFilesize > space) && space != -1) {
				    ToastUtils.show(context, "存储空间不足，无法下载",ToastUtils.Style.TOAST_HINT);
					return;
				}
				
				if (space == -1) {
					ToastUtils.show(context, "存储异常",ToastUtils.Style.TOAST_HINT);
					return;
				}
				
				if (mFilesize > 1 * 1024 * 1024) {
					hanleDownItemForWifiState();
				}
				else
					YywDownloadManager.getInstance().onRequestFileNameResult(mFilename, mCallbackId, true, false);
						
			}
			
		}else if (v == mPanel) {
			return;
		}

		// Reached after cancel, the background, and confirm with a duplicate task, where the
		// follow-up dialog is already showing.
		dismiss();
		
	}

	final void hanleDownItemForWifiState(){
		// Only a connected non-Wi-Fi network prompts; with no connection the result is reported at
		// once.
		if (!NetworkUtil.isWifi(getContext()) && NetworkUtil.isConnected(getContext())) {
			new CustomAlertDialog.Builder(context)
					.setMessage("当前网络无Wi-Fi，继续下载可能会被运营商收取流量费用")
					.setPositiveButton("仅Wi-Fi下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							YywDownloadManager.getInstance().onRequestFileNameResult(mFilename, mCallbackId, true, false);
						}
					})
					.create().show();
		}else{
			YywDownloadManager.getInstance().onRequestFileNameResult(mFilename, mCallbackId, true, false);
		}
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean istouch = false;
		if (v != mTvFilename) {
			// Other views, such as the panel, fall back to the dialog's own touch handling.
			return super.onTouchEvent(event);
		}
		final TextView tv = (TextView) v;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 of the compound drawables is the right-hand one; without it, filename
			// touches are consumed and do nothing.
			Drawable drawable = tv.getCompoundDrawables()[2];
			if (drawable == null) {
				return true;
			}
			// Only react to a tap on the right-hand drawable
			if (event.getX() > tv.getWidth() - tv.getTotalPaddingRight()
					&& event.getX() < (tv.getWidth() - tv.getPaddingRight())) {
				istouch = true;
			}

			if (!istouch) {
				return true;
			}

			mShouldCallbackOnDismiss = false;
			dismiss();
			// The sheet is dismissed first and the rename screen then reports the final choice
			// through the manager.
			YywCreateDownloadActivity.showCreateDownloadActivity(context,mFilename, mFilesize, mCallbackId, mIsTaskExist);
		}

		return true;
	}
}
