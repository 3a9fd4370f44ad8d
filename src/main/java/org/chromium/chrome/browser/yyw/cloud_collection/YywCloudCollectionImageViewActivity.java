/*
 * Pages through the cloud-collection images held by YywCloudCollectionManager. The user ticks
 * images with a checkbox and can save the ticked ones under the current tab's url and title.
 * onCreate copies each item's url into the adapter's list and registers this activity as the
 * manager's listener, so onAdd can append urls later; onDestroy unregisters it. Selection flags
 * live on the shared TmpResourceInfo items, so the checkbox, countSelectItem and getSelUrlListStr
 * all read the same flags by page index.
 */
package org.chromium.chrome.browser.yyw.cloud_collection;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.SnackbarActivity;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.NetworkUtil;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw_image_cache.HackyViewPager;

/**
 * activity 用来显示查看网络收藏的图片
 */
public class YywCloudCollectionImageViewActivity extends SnackbarActivity implements
		YywCloudCollectionManager.CloudCllectionListener{
	public static final int UPLOAD_INTERVAL_TIME = 1150;
	public static final int UPLOAD_FINISH_TIMER = 1151;
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_SHOW_TPYE = "show_type";
	public static final String EXTRA_PAGE_SCREEN = "page_screen";
	/**
	 * These keys are written by launch and read back in onCreate.
	 */
	public static final String CUR_TAB_URL = "cur_tab_url";
	public static final String CUR_TAB_TITLE = "cur_tab_title";
	public static final String IMAGE_POSITION = "image_position";

	private TextView	mBtnClose;
	private TextView	mTvCurNum;
	private TextView	mBtncollection;

	private HackyViewPager						mPager;
	private ImagePagerAdapter					mAdapter;
	private YywCollectionImageDetailFragment	mFragment;

	private int					pagerPosition;
	private boolean				mPagScreen = false;
	private int					mType;
	private ArrayList<String>	mUrls = null;
	/**
	 * The field is static, so it outlives any one instance; onDestroy nulls it.
	 */
	public static byte[] mData;

	private TextView indicator;
	private PageChangeListener mPagechangeListener = null;
	private CheckBox mCheckBox;

	/**
	 * Replaced in onCreate by the manager's list; index i here matches page i of the pager.
	 */
	ArrayList<TmpResourceInfo> mArrsyResInfo = new ArrayList<TmpResourceInfo>();

	private int mTotalCount = 0;
	private int mSuccessCount = 0;
	private int mFailedCount = 0;
	boolean mFinishedForSave = false;

	String mCurTabUrl;
	String mCurTabTitle;

	/**
	 * Clearing the listener stops the manager from calling back into a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mData = null;
		YywCloudCollectionManager.getInstance().setCloudCollectionListener(null);
	}

    @Override
    public void onAdd(final TmpResourceInfo info) {
        // The adapter's list is the same object as mUrls, so the new url becomes the last page.
        mAdapter.Add(info.url);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyw_collection_image_detail_pager);

		mBtnClose = (TextView) findViewById(R.id.btn_close);
		mCheckBox = (CheckBox)findViewById(android.R.id.checkbox);
		mBtncollection = (TextView)findViewById(R.id.btn_collection);

		mTvCurNum = (TextView) findViewById(R.id.tv_cur_num);

		mUrls = new ArrayList<String>();

		// 先取出所有的url
		mArrsyResInfo = YywCloudCollectionManager.getInstance().getCloudCollecionViewInfo();
		// Copying in order keeps mUrls index-aligned with mArrsyResInfo.
		for (int i = 0; i < mArrsyResInfo.size(); i++) {
			String url = mArrsyResInfo.get(i).getUrl();
			mUrls.add(url);
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so their fragments are
		// not rebuilt on every swipe.
		mPager.setOffscreenPageLimit(3);

		mAdapter = new ImagePagerAdapter(getFragmentManager(), mUrls);
		mPagechangeListener = new PageChangeListener();
		// Runs before the adapter and indicator are set: the null-adapter check skips the
		// indicator text, and only the checkbox is synced to item 0 when the list is not empty.
		mPagechangeListener.onPageSelected(0);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.addOnPageChangeListener(mPagechangeListener);

		if (savedInstanceState != null) {
			// Restores the page saved by onSaveInstanceState under the same key.
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
			mPager.setCurrentItem(pagerPosition);
		}
		Intent intent = getIntent();
		mCurTabUrl = intent.getStringExtra(CUR_TAB_URL);
		mCurTabTitle = intent.getStringExtra(CUR_TAB_TITLE);

		// Applied only on a fresh launch, so a restored position is kept.
		if (savedInstanceState == null) {
			pagerPosition = intent.getIntExtra(IMAGE_POSITION, 0);
			mPager.setCurrentItem(pagerPosition);
		}
		updataCurNumUI();
		// Called here only to set the collection button's label from the current selection.
		countSelectItem();
		YywCloudCollectionManager.getInstance().setCloudCollectionListener(this);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload counters are reset both on close and before a save.
                resetImageUploadStatue();
                finish();
            }
        });

		mBtncollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A save needs, in this order, a network connection and a logged-in account;
				// otherwise it stops with a toast or the login screen.
				if (!NetworkUtil.isConnected(YywCloudCollectionImageViewActivity.this))
				{
					ToastUtils.show(YywCloudCollectionImageViewActivity.this, "网络异常，请稍后再试"
								, ToastUtils.Style.TOAST_FAILED);
					return;
				}
				// 检测一下用户的登录的状态
				if( !AccountHelper.get().isLogin() )
				{
					// 这里用户未登录, 所以需要显示一个登录界面
					LoginActivity.launch(YywCloudCollectionImageViewActivity.this, 0);
					return;
				}
				resetImageUploadStatue();
				// Saving happens only when both tab extras were supplied. It then closes this
				// activity and asks the manager to finish the main cloud activity.
				if (null != mCurTabUrl && null != mCurTabTitle)
				{
					YywCloudCollectionManager.getInstance().saveImageList(mCurTabUrl, mCurTabTitle, getSelUrlListStr());
					finish();
					YywCloudCollectionManager.getInstance().finishCloudMainActivity();
					mFinishedForSave = true;
				}
			}
		});
	}

	/**
	 * Counts the selected items and labels the button: "收藏" for zero, otherwise the count
	 * appended, e.g. 2 selected gives "收藏(2)".
	 */
	public int countSelectItem() {
		int count = 0;
		for (int i = 0; i < mArrsyResInfo.size(); i++) {
			if (mArrsyResInfo.get(i).isSelected())
				count++;
		}

		if (0 == count)
			mBtncollection.setText("收藏");
		else if (count < mArrsyResInfo.size())
			mBtncollection.setText("收藏(" + count + ")");
		else
			mBtncollection.setText("收藏(" + count + ")");
		return count;
	}

	/**
	 * getCurrentItem is zero-based, so the third of five pages shows "3/5".
	 */
	private void updataCurNumUI() {
		mTvCurNum.setText(String.format("%d/%d", mPager.getCurrentItem() + 1, mPager
				.getAdapter().getCount()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", mPager.getCurrentItem());
	}

	public static void launch(Context context, String url, String title, int index)
	{
		Intent intent = new Intent(context, YywCloudCollectionImageViewActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CUR_TAB_URL, url);
		intent.putExtra(CUR_TAB_TITLE, title);
		intent.putExtra(IMAGE_POSITION, index);
		context.startActivity(intent);
	}

	/**
	 * Does a linear search for the first item whose url matches and returns its data string as
	 * bytes in the platform default charset. An empty url or no match gives null.
	 */
	public byte[] getUrlCache(String url) {
		if (!url.isEmpty()) {
			Iterator<TmpResourceInfo> it = mArrsyResInfo.iterator();
			while (it.hasNext()) {
				TmpResourceInfo item = it.next();
				if (item.url.equals(url)) {
					return item.data.getBytes();
				}
			}
		}
		return null;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only the settling state refreshes the page counter.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				Log.e("IsUrlAdded", "onPageScrollStateChanged------>0");
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				Log.e("IsUrlAdded", "onPageScrollStateChanged------>1");
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				updataCurNumUI();
				Log.e("IsUrlAdded", "onPageScrollStateChanged------>2");
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(final int position) {
			if (mPager.getAdapter() != null) {
				String text = getString(R.string.viewpager_indicator, position + 1, mPager
						.getAdapter().getCount());
				indicator.setText(text);
			}

			if (mArrsyResInfo.size() > 0) {
				// Syncs the checkbox with the flag of the page just selected.
				if (mArrsyResInfo.get(position).isSelected()) {
					mCheckBox.setChecked(true);
				} else {
					mCheckBox.setChecked(false);
				}
				// A new listener is bound on each selection and captures that position, so a click
				// toggles the shown item's flag and then relabels the button.
				mCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mArrsyResInfo.get(position).isSelected()) {
							mArrsyResInfo.get(position).selected = false;
						} else {
							mArrsyResInfo.get(position).selected = true;
						}
						countSelectItem();
					}
				});
			}
		}
	}

	/**
	 * Shares the mUrls list; each getItem builds a fresh detail fragment for that url and keeps
	 * the last one built in mFragment.
	 */
	private class ImagePagerAdapter extends android.support.c.a.b {
		public ArrayList<String>	fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			final String url = fileList.get(position);
			mFragment = YywCollectionImageDetailFragment.newInstance(url);
			return mFragment;
		}

        /**
         * updataCurNumUI reads the list size directly, so the counter shows the new total even
         * before notifyDataSetChanged tells the pager.
         */
        public void Add(final String url) {
            fileList.add(url);
            updataCurNumUI();
            notifyDataSetChanged();
        }
	}

	/**
	 * Joins the selected urls with single spaces in list order, so items 0 and 2 give "u0 u2". If
	 * nothing is selected, the current page's url is returned alone.
	 */
	final String getSelUrlListStr() {
		String selList = "";
		for (int i = 0; i < mArrsyResInfo.size(); i++) {
			TmpResourceInfo item = mArrsyResInfo.get(i);
			if (true == item.selected) {
				if (!selList.isEmpty())
					selList = selList + ' ';
				selList = selList + item.url;
			}
		}
				
		if (selList.equals("")) {
			// 说明没有选择那么选中的就是当前你所查看的图片啦
			int index = mPager.getCurrentItem();
			selList = mArrsyResInfo.get(index).url;
		}
		return selList;
	}
	
	/**
	 * Zeroes the local upload counters and resets the manager's upload status too.
	 */
	final void resetImageUploadStatue() {
		mTotalCount = 0;
		mSuccessCount = 0;
		mFailedCount = 0;
		YywCloudCollectionManager.getInstance().ResetImageUploadStatus(); 
	}
}
