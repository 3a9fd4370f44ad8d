/*
 * A bottom-anchored dialog that shows a file name and its formatted size, with confirm and cancel
 * actions. onCreate picks the day or night layout, stretches the window to display width and
 * routes clicks and touches to this instance. Confirming, or tapping the icon at the right of the
 * file name, clears mShouldCallbackOnDismiss before dismissing. The dismiss listener's toast
 * therefore appears only when the dialog closes some other way. Confirming also checks the network
 * and asks before downloading over a connection that is not Wi-Fi.
 */
package com.oblefen.fastbrowser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;

public class YywDownloadConfirmWin extends Dialog implements View.OnClickListener,View.OnTouchListener{

	private boolean mIsNightMode;
	private View mPanel;
	private boolean mShouldCallbackOnDismiss = true;
	private TextView mTvFilename;
	private TextView mTvFilesize;
	private TextView mBtnConfirm;
	private TextView mBtncancel;
	private String  mFilename;
	private long    mCallbackId;
	private boolean mIsTaskExist;
	private Context context;
	private long    mFilesize;
	public YywDownloadConfirmWin(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public YywDownloadConfirmWin(Context context,String url, long length,long callbackId,boolean isTaskExist) {
		this(context,R.style.dialog_from_bottom);
		this.mFilename   = url;
		this.mFilesize   = length;
		this.mCallbackId = callbackId;
		this.mIsTaskExist = isTaskExist;
		this.context = context;
	}

	@Override
	protected void onStop() {
		// Stopping always dismisses, which runs the dismiss listener if the dialog was still
		// showing.
		dismiss();
		super.onStop();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsNightMode = Constants.isNightMode();
		setContentView(mIsNightMode ? R.layout.yyw_download_confirm_layout_night : R.layout.yyw_download_confirm_layout);
		mTvFilename = (TextView) findViewById(R.id.filename);
		mTvFilesize = (TextView) findViewById(R.id.filesize);
		mBtnConfirm = (TextView) findViewById(R.id.ok);
		mBtncancel  = (TextView) findViewById(R.id.cancel);
		mPanel      = findViewById(R.id.pop_layout);
		mTvFilename.setText(mFilename);
		// The byte count is shown in a readable unit such as kB or MB for the given context.
		mTvFilesize.setText(Formatter.formatFileSize(getContext(), mFilesize));

		mTvFilename.setOnTouchListener(this);
		mPanel.setOnTouchListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtncancel.setOnClickListener(this);
		findViewById(R.id.background).setOnClickListener(this);
		// Consuming clicks on the panel keeps taps inside the sheet from reaching the background,
		// whose click dismisses.
		mPanel.setOnClickListener(this); // do nothing but show panel
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		Window window    = getWindow();  
		WindowManager.LayoutParams wl = window.getAttributes();  
		wl.width = wm.getDefaultDisplay().getWidth();  
		wl.gravity = Gravity.BOTTOM;//设置重力  
		window.setAttributes(wl);  
		// A transparent window background lets the layout's own background and shape show at the
		// bottom edge.
		window.setBackgroundDrawableResource(android.R.color.transparent); 
		
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mShouldCallbackOnDismiss){
					ToastUtils.debugShow(context,"请求文件名结果");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Confirm falls through to dismiss after the network check; cancel and background clicks
		// also reach dismiss, and only the panel returns early.
		if (v == mBtnConfirm) {
			mShouldCallbackOnDismiss = false;
			//下载item:wifi状态处理
			hanleDownItemForWifiState();
			
		} else if (v == mPanel) {
			return;
		}
		dismiss();
	}
	
	/**
	 * 下载item:wifi状态处理
	 */
	private void hanleDownItemForWifiState() {
		// The warning appears only when connected but not on Wi-Fi; on Wi-Fi, or with no
		// connection at all, the else branch runs.
		if (!NetworkUtil.isWifi(getContext()) && NetworkUtil.isConnected(getContext())) {
			new CustomAlertDialog.Builder(context)
					.setMessage("当前网络无Wi-Fi，继续下载可能会被运营商收取流量费用")
					.setPositiveButton("仅Wi-Fi下载", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ToastUtils.debugShow(context,"仅Wi-Fi下载");
					dialog.dismiss();
				}
			}).setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ToastUtils.debugShow(context,"继续下载");
					dialog.dismiss();
				}
			}).create().show();
		}else{
			ToastUtils.debugShow(context,"开始下载");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v != mTvFilename){
			// Touches on the panel go to the dialog's own touch handling instead.
			return super.onTouchEvent(event);
		}
		TextView tv = (TextView)v;
		switch(event.getAction()){
			case MotionEvent.ACTION_UP:{
				// Index 2 of the compound drawables is the right-hand one.
				Drawable rightDrawable = tv.getCompoundDrawables()[2];
				if(rightDrawable != null){
					// The hit band is the drawable's width. With width 300, totalPaddingRight 60
					// and paddingRight 10, only x strictly between 240 and 290 counts.
					boolean hitIcon = event.getX() > tv.getWidth() - tv.getTotalPaddingRight()
						&& event.getX() < tv.getWidth() - tv.getPaddingRight();
					if(hitIcon){
						mShouldCallbackOnDismiss = false;
						dismiss();
						ToastUtils.debugShow(context,"创建下载活动,暂未开通");
					}
				}
			}
			break;
		}
		// Every event on the file name is consumed, so the TextView's own touch handling never
		// sees it.
		return true;
	}
}
