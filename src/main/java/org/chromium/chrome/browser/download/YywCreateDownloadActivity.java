/*
 * Lets the user rename a pending download before it starts. A static helper packs the name, size,
 * callback id and duplicate-task flag into the intent, and the screen opens with the base name
 * preselected in an editor. A text watcher enables the save button only while a non-empty base
 * name remains, and it trims text whose weighted length (CJK characters count 3, others 1) passes
 * 200. Saving or pressing home hands a name to YywDownloadManager.onRequestFileName and sets
 * mCallbacked before finishing, so onDestroy, which otherwise reports the original name, sends
 * nothing more.
 */
package org.chromium.chrome.browser.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.SynchronousInitializationActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class YywCreateDownloadActivity extends SynchronousInitializationActivity implements View.OnClickListener{
	EditText mFileNameEditor;
	TextView mConfirmBtn;
	TextView mWarn;
	private String mInitialFilename;
	private long mFilesize;
	private boolean mIsTaskExist;
	private boolean mIsNightMode;
	/**
	 * Opaque id from the caller, passed back unchanged with every result so the manager can match
	 * it to its request.
	 */
	private long callbackId;
	/**
	 * Guards onDestroy: once a save or home press has reported a name, the fallback report is
	 * skipped.
	 */
	private boolean mCallbacked;
	/**
	 * Static, so the last launch's context is shared by every instance and used when the result is
	 * handed back.
	 */
	private static Context mParentContext;
	public static final String INTENT_FILENAME = "YywCreateDownloadActivity.Filename";
	public static final String INTENT_FILESIZE = "YywCreateDownloadActivity.Filesize";
	public static final String INTENT_CALLBACKID = "YywCreateDownloadActivity.CallbackId";
	public static final String INTENT_IS_TASK_EXIST = "YywCreateDownloadActivity.IsTaskExist";
	
	/**
	 * Only records the context and builds the intent; the fields are read back in onCreate, with 0
	 * or false when an extra is absent.
	 */
	public static void showCreateDownloadActivity(Context context,final  String filename, 
			long filesize, long callbackId,  boolean isTaskExist) {
		mParentContext = context;
		Intent intent = new Intent(context, YywCreateDownloadActivity.class);
		intent.putExtra(INTENT_CALLBACKID, callbackId);
		intent.putExtra(INTENT_FILENAME, filename);
		intent.putExtra(INTENT_FILESIZE, filesize);
		intent.putExtra(INTENT_IS_TASK_EXIST, isTaskExist);
		context.startActivity(intent);
	}

	/**
	 * False for null, for any reserved character, or for weight 200 or more. Otherwise the regex
	 * needs at least two characters: no whitespace or reserved character first, only spaces or
	 * non-reserved non-whitespace in between, and no whitespace, reserved character or dot last,
	 * so "a." fails and "a.b" passes.
	 */
	private boolean isFilenameValid(String filename) {
		
		return filename == null
				|| this.isFileContainIllgelChar(filename)
				|| this.getTotalLength(filename) >= 200 ? false
				: filename
						.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");	
		
	}
	/**
	 * Checks for nine reserved characters: backslash, slash, star, question mark, double quote,
	 * angle brackets, pipe and colon.
	 */
	private boolean isFileContainIllgelChar(String fileName) {

		if (fileName.contains("\\") || fileName.contains("/") || fileName.contains("*") || fileName.contains("?") || fileName.contains("\"")
		|| fileName.contains("<") || fileName.contains(">") || fileName.contains("|")|| fileName.contains(":")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Night mode is read once here, so a theme change while the screen is open does not switch
		// layouts.
		mIsNightMode = CommonHelper.get().isNightMode();
		setContentView(mIsNightMode ? R.layout.yyw_create_download_activity_night : R.layout.yyw_create_download_activity);
		setWindowStatusBarColor(this, R.color.activity_statusbar_color);
		mFileNameEditor = (EditText) findViewById(R.id.file_name);
		mConfirmBtn = (TextView) findViewById(R.id.save_btn);
		mWarn = (TextView) findViewById(R.id.warn);
		
		callbackId = getIntent().getLongExtra(INTENT_CALLBACKID, 0);
		mInitialFilename = getIntent().getStringExtra(INTENT_FILENAME);
		mFilesize = getIntent().getLongExtra(INTENT_FILESIZE, 0);
		mIsTaskExist = getIntent().getBooleanExtra(INTENT_IS_TASK_EXIST, false);
		mCallbacked = false;
		mFileNameEditor.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFileNameEditor.setCursorVisible(true);
				return false;
			}
		});
		mFileNameEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					boolean validate = true;
					// After trimming, a name without a dot needs one character, and one with a dot
					// needs a character before the last dot: ".txt" and "" disable saving, "a."
					// keeps it enabled.
					String fileName = s.toString().trim();
					if (fileName.lastIndexOf(".") < 0) {
						if (fileName.length() <= 0) {
							validate = false;
						}
					}else if (fileName.substring(0, fileName.lastIndexOf(".")).length() <= 0) {
						validate = false;
					}
					mConfirmBtn.setClickable(validate);
					mConfirmBtn.setTextColor(validate ? Color.parseColor("#1D55A2") : Color.parseColor("#B2B2B2"));
					mWarn.setVisibility(validate ? View.GONE : View.VISIBLE);
					
					String str = s.toString();
					Log.i("getTotalLength2", getTotalLength(str)+"");
					// Over the cap, the base name is cut so that it and the kept extension end
					// five characters before the point where they pass 200; an extension too long
					// to keep is dropped. The setText call runs this watcher again, and the
					// shorter text stops it.
					if (getTotalLength(str) > 200) {
						int dot = str.lastIndexOf(".");
						String ext = dot < 0 ? "" : str.substring(dot);
						// Example: 210 ASCII letters plus ".txt" weigh 214; the running weight of
						// ".txt" plus the base passes 200 at index 200, so end = 200 - 4 - 5 = 191
						// and the new text is 191 letters plus ".txt", weight 195.
						int end = getStringLength(ext + str.substring(0, str.length() - ext.length())) - ext.length() - 5;
						// A negative end means the extension alone nearly fills the budget, so it
						// is dropped and the whole text is cut five characters before the 200
						// point.
						if (end < 0) { ext = ""; end = getStringLength(str) - 5; }
						str = str.substring(0, end);						
						mFileNameEditor.setText(str + ext);
						mFileNameEditor.setCursorVisible(false);
						ToastUtils.show(YywCreateDownloadActivity.this,"文件名长度已超过系统限定",ToastUtils.Style.TOAST_HINT);
					}
					
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
								
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		mConfirmBtn.setOnClickListener(this);
		try {
			// If mInitialFilename is null, getBytes throws NullPointerException, which is caught,
			// and the editor stays empty.
			mFileNameEditor.setText(new String(mInitialFilename.getBytes("UTF-8"), "UTF-8"));
		} catch (Exception e) {
			e.getStackTrace();
		}
		String text = mFileNameEditor.getText().toString();
		int index = text.lastIndexOf(".");
		// With no dot, the selection covers the whole text; otherwise it stops before the
		// extension, so typing replaces only the base name.
		if(index==-1) index=text.length();
		
		mFileNameEditor.setSelection(0, index);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("重命名");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!mCallbacked) {// No choice was reported yet: fall back to the original name
			mCallbacked = true;
			// Reports the original name with both flags false; a save or home press has already
			// set mCallbacked, so it does not report twice.
			if(isCanCreate())
				YywDownloadManager.getInstance().onRequestFileNameResult(mInitialFilename, callbackId,false, false);
		}
	}
	
	@Override
	public void onClick(View v) {
		String fileName = mFileNameEditor.getText().toString().trim();
		// Rechecks on save because the watcher only enforces non-empty and length rules, not
		// reserved characters or emoji.
		if (isFileContainIllgelChar(fileName) || CommonHelper.containsEmoji(fileName)) {
			ToastUtils.show(YywCreateDownloadActivity.this,"文件名不能包含以下任意字符\"\\/:*?\"<>|\"和Emoji符号",ToastUtils.Style.TOAST_HINT);
		}else {
			this.isFilenameValid(fileName);
			// The flag is set before finish so the later onDestroy skips its fallback report.
			mCallbacked = true;
			finish();
			YywDownloadManager.getInstance().onRequestFileName(mParentContext, fileName, mFilesize, callbackId, mIsTaskExist);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home counts as keeping the original name: it goes to the manager the same way a saved
		// name would, not through the onDestroy fallback.
		if (item.getItemId() == android.R.id.home) {
			mCallbacked = true;
			finish();
			YywDownloadManager.getInstance().onRequestFileName(mParentContext,mInitialFilename,mFilesize,callbackId,mIsTaskExist);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Example: "下载a" weighs 3 + 3 + 1 = 7; only the range U+4E00 to U+9FA5 counts as Chinese.
	 */
	public int getTotalLength(String str){  
	        int valueLength = 0;  
	        String chinese = "[\u4e00-\u9fa5]";  
	        //获取字段值的长度，中文字符计为3,其他字符计为1  
	        for (int i = 0; i < str.length(); i++) {  
	            //获取一个字符  
	            String temp = str.substring(i, i + 1);  
	            //判断是否为中文字符  
	            if (Pattern.matches(chinese, temp)) {//是中文字符  
	                //中文字符长度为3  
	                valueLength += 3;  
	            } else {//其他字符长度为1  
	                valueLength += 1;  
	            }  
	        }  
	        return valueLength;  
	 } 
	
	 /**
	  * Returns the index of the character at which the running weight first passes 200, or 0 if it
	  * never does; 67 CJK characters reach 201 at index 66, so 66 is returned.
	  */
	 public int getStringLength(final String str) {  
	        int valueLength = 0;  
	        String chinese = "[\u4e00-\u9fa5]";  

	        for (int i = 0; i < str.length(); i++) {  
	            //获取一个字符  
	            String temp = str.substring(i, i + 1);  
	            //判断是否为中文字符  
	            if (Pattern.matches(chinese, temp)) {//是中文字符  
	                //中文字符长度为3  
	                valueLength += 3;  
	            } else {//其他字符长度为1  
	                valueLength += 1;  
	            }  
	           if (valueLength > 200)
	        	   return i;  
	        }  
	        return 0;  
	    }
	
}
