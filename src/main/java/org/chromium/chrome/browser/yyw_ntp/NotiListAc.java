/*
 * Shows a paged list of notifications fetched as JSON over the network, and opens a tapped
 * notification's URL in a custom tab. getList sends one request per page through a shared request
 * queue, with a start offset and a page size of 30. Gson parses the response and onData either
 * replaces or extends mNotificationList, then refreshes AppAdapter. The int field state gates
 * paging: setState records loading, more, error or no-more and toggles the footer's loading and
 * retry rows, and getList returns early while a load is in flight. Further loads are started by
 * scrolling to the bottom, by the footer retry row and by the full-screen error view.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.swipemenulistview.SwipeMenuListView;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.json.JSONObject;

public class NotiListAc extends YywBaseActivity {
	/**
	 * Backing list for AppAdapter. It is null until the first page arrives, is replaced by a page
	 * with start 0, and is appended to by later pages.
	 */
	private List<NotificationBean.NotificationItem> mNotificationList;
	/**
	 * Close-animation resource ids read from the theme in onCreate and applied in finish; each is
	 * 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	private RequestQueue mQueue;
	private AppAdapter mAdapter;
	private View mLoadView;
	private View mErrorView;
	/**
	 * Makes the end-of-list toast appear once per arrival at the end; every setState call clears
	 * it.
	 */
	boolean mNomoreToastShown = false;
	/**
	 * Account query string added to each list request, read once in onCreate.
	 */
	private String mAccuntInfo;
	/**
	 * Full-screen error view that replaces the list when a load fails while no items are shown.
	 */
	View mErrorUI;
	/**
	 * Paging state as listed at setState; 0 before the first load.
	 */
	int state = 0;
	
	/**
	 * Swaps the empty placeholder and the list so that exactly one of them is visible.
	 */
	final void showEmptyView(boolean isShowEmpty)
	{
		findViewById(R.id.emptyview).setVisibility(isShowEmpty?View.VISIBLE:View.GONE);
		findViewById(R.id.listView).setVisibility(isShowEmpty?View.GONE:View.VISIBLE);
	}
	
	/**
	 * With no items loaded and the error view still hidden, the error view replaces the list.
	 * Otherwise the list stays and msg is shown as a failure toast, so an error while paging never
	 * hides loaded rows.
	 */
	final void onError(String msg)
	{
		Log.e("NotiListAc","fetch data error: %s", msg);
		if ((mAdapter==null || mAdapter.getCount()==0) && mErrorUI.getVisibility()==View.GONE)
		{
			mErrorUI.setVisibility(View.VISIBLE);
			findViewById(R.id.listView).setVisibility(View.GONE);
		}
		else
		{
			ToastUtils.show(this, msg, ToastUtils.Style.TOAST_FAILED);
		}
	}
	/**
	 * Requests up to 30 items starting at offset start. It returns at once while state is 1, so
	 * only one request is in flight at a time. For example, loadData with 30 rows loaded calls
	 * getList(30) and asks for items 30 to 59. Only a start of 0 shows the blocking progress
	 * dialog.
	 */
	final void getList(final int start)
	{
		Integer.valueOf(start);Integer.valueOf(state);
		if (state==1)
			return;
		setState(1);
		if (start==0)
			CommonsUtils.showProgress(this, null, false, false);
		// The URL carries the offset, the fixed limit of 30 that onData compares against, and the
		// cached account parameters.
		final JsonObjectRequest request = new JsonObjectRequest(String.format("https://portal.example/n/api/1.0/android/2.0/getList?start=%d" +
				"&limit=30&%s", start, mAccuntInfo), null, new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							// A null data field or list is treated as an error below. An empty
							// list on the first page is not an error and shows the empty view.
							NotificationBean bean = new Gson().fromJson(response.toString(), NotificationBean.class);
							List<NotificationBean.NotificationItem> list = bean.data==null?null:bean.data.list;
							// Any response with a list hides the full-screen error view and
							// restores the list before the data is applied.
							mErrorUI.setVisibility(View.GONE);
							findViewById(R.id.listView).setVisibility(View.VISIBLE);
							if (list!=null) {
								if(start == 0) {
									if (list.size()==0) {
										showEmptyView(true);
									} else
										showEmptyView(false);
								}
								onData(list, start);
								CommonsUtils.hideProgress();
							} else {
								// State 3 shows the footer retry row. The server message is used
								// when present, otherwise a fixed fallback text.
								setState(3);
								String str = (bean.message==null || bean.message.length()<=0)?"获取信息失败！":bean.message;
								CommonsUtils.hideProgress();
								onError(str);
							}

						} catch (Exception e) {
							// Any exception while parsing or applying the data, such as a Gson
							// type mismatch, ends here as a parse failure.
							setState(3);
							CommonsUtils.hideProgress();
							onError("解析数据失败!");
						}
					}
				},new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors reported by Volley end in state 3 with a network
						// message.
						setState(3);
						CommonsUtils.hideProgress();
						onError("网络异常，请检查网络连接");
					}
				}) {
		};
		// The tag lets onDestroy cancel every pending request of this screen with one call.
		request.setTag("NotiListAc");
		mQueue.add(request);
		
	}

	
	/**
	 * A page of 30 or more items sets state 2, meaning more may follow; a shorter page sets state
	 * 4, the end. For example, 12 items give state 4, so the scroll listener stops paging. A page
	 * with start 0 replaces the list and picks the empty view, and any other page is appended.
	 */
	final void onData(List<NotificationBean.NotificationItem> list, int start)
	{
		setState((list!=null&&list.size()>=30)?2:4);

			if(start == 0) {
				mNotificationList = list;
				if (mNotificationList.size()==0) {
					showEmptyView(true);
				} else
					showEmptyView(false);
			} else
				mNotificationList.addAll(list);
			mAdapter.notifyDataSetChanged();
		
	}

	// States: 1 loading, 2 more data available, 3 error, 4 no more data
	final void setState(int newstate)
	{
		mNomoreToastShown = false;
		state = newstate;
		switch (newstate)
		{
		case 1:
			if (mLoadView!=null)
				mLoadView.setVisibility(View.VISIBLE);
			if (mErrorView!=null)
				mErrorView.setVisibility(View.GONE);
			break;
		case 2:
			if (mErrorView!=null)
				mErrorView.setVisibility(View.GONE);
			if (mLoadView!=null)
				mLoadView.setVisibility(View.VISIBLE);
			break;
			
		case 3:
			if (mErrorView!=null)
				mErrorView.setVisibility(View.VISIBLE);
			if (mLoadView!=null)
				mLoadView.setVisibility(View.GONE);
			break;
		case 4:
			if (mErrorView!=null)
				mErrorView.setVisibility(View.GONE);
			if (mLoadView!=null)
				mLoadView.setVisibility(View.GONE);
			mNomoreToastShown = false;
			break;
		}
	}
	
	/**
	 * Uses the current row count as the offset of the next page.
	 */
	final void loadData()
	{
		getList(mAdapter.getCount());
	}
	
	/**
	 * ListView adatper 
	 */
	class AppAdapter extends BaseAdapter {

		/**
		 * Returns 0 before the first page, which also makes loadData start at offset 0.
		 */
		public int getCount() {
			return mNotificationList==null?0:mNotificationList.size();
		}

		@Override
		public NotificationBean.NotificationItem getItem(int position) {
			return mNotificationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the item's nid is not used for this.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}
		
		/**
		 * Returns relative text for times less than an hour old: under 2 s a fixed word, under a
		 * minute a seconds count, otherwise a minutes count (for example, 90 s gives 1). Older
		 * times get a date pattern chosen by calendar day.
		 */
		private String formatTime(long time)
		{
			long t = System.currentTimeMillis();
			if (t-time<2000)
				return "刚刚";
			if (t-time<60000)
				return String.format("%d秒前", (t-time)/1000);
			if (t-time<3600000)
				return String.format("%d分钟前", (t-time)/60000);
			
			final Date d = new Date(time);
			final Date d2 = new Date(t);
			// Date.getYear counts years since 1900, which is why the check below subtracts 1900
			// from the Calendar year.
			int year = d.getYear();
			int month = d.getMonth(); //0-11
			int day = d.getDate(); //1-31
			int yearn = d2.getYear();
			int monthn = d2.getMonth(); //0-11
			int dayn = d2.getDate(); //1-31
			
			// yc is the same moment one day earlier and is used to recognise yesterday, also
			// across a year boundary.
			final Calendar yc = Calendar.getInstance();
			yc.setTimeInMillis(t);
			yc.add(Calendar.DATE, -1);
			SimpleDateFormat df;
			// A different year gets the full date unless the time falls on yesterday: a Dec 31
			// time viewed on Jan 1 still counts as yesterday. Otherwise today shows only the time,
			// yesterday shows a prefixed time, and other days show month, day and time.
			if (year!=yearn && !(year==yc.get(Calendar.YEAR)-1900 && month==yc.get(Calendar.MONTH) && day==yc.get(Calendar.DAY_OF_MONTH)))
				df = new SimpleDateFormat("yyyy-MM-dd");
			else
			{
				if (day==dayn && month==monthn)
				{
					df = new SimpleDateFormat("HH:mm");
				}
				else if (day==yc.get(Calendar.DAY_OF_MONTH) && month==yc.get(Calendar.MONTH))
				{
					df = new SimpleDateFormat("昨天 HH:mm");
				}
				else
					df = new SimpleDateFormat("MM-dd HH:mm");
			}
			return df.format(new Date(time));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row builds its ViewHolder, which stores itself as the view's tag, so the
			// getTag below works for both new and recycled rows.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.question_list_item, null);
				viewHolder = new ViewHolder(convertView);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			NotificationBean.NotificationItem messageItem = getItem(position);
			viewHolder.id = messageItem.nid;
			viewHolder.tv_title.setText(messageItem.subject);
			viewHolder.tv_state.setText(messageItem.body);
			// id and url are rebound on each call, so the row's click listener uses the item shown
			// now, not the one the row was first built for.
			viewHolder.url = messageItem.data.url;
			// update_time is in seconds and formatTime expects milliseconds.
			viewHolder.tv_time.setText(formatTime(messageItem.update_time*1000));
			return convertView;
		}

		/**
		 * Caches a row's text views and the bound item's url; one instance per inflated row.
		 */
		class ViewHolder{
			TextView tv_title;
			TextView tv_state;
			TextView tv_time;
			int id;
			String url;
			
			
			public ViewHolder(View convertView)
			{
				tv_title = (TextView) convertView.findViewById(R.id.title);
				tv_state = (TextView) convertView.findViewById(R.id.state);
				tv_time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(this);
				// The listener is attached once per row and reads url when clicked, so recycled
				// rows open the link of their current item.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Account parameters are read again at click time, unlike the list
						// request, which uses the value cached in onCreate.
						String url_ = String.format("%s?%s&client=android",url, AccountHelper.get().getYlmfReuqestParam());
		    			CustomTabActivity.start(v.getContext(), url_, 0, true);
					}
				});
			}
		}
	}
	
	/**
	 * Gson target for the list response; field names must match the JSON keys.
	 */
	static class NotificationBean {
		public String message;
		public Data data;

		private NotificationBean() {}

		public class UrlData{
			String url;
		}
		
		public class Data {
			public List<NotificationItem> list;
		}
		public class NotificationItem {
			public int nid;
			public long update_time;
			public UrlData data;
			public String body;
			public String subject;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The close animations are stored in the style that windowAnimationStyle points to, so
		// that style id is resolved first and then queried.
		TypedArray ta = getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowAnimationStyle });
        int windowAnimationStyleResId = ta.getResourceId(0, 0);
        ta.recycle();

        ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = ta.getResourceId(0, 0);
        activityCloseExitAnimation = ta.getResourceId(1, 0);
        ta.recycle();
		final Configuration conf = getResources().getConfiguration();
		// Setting fontScale to 1 and deriving scaledDensity from density makes sp text render like
		// dp, ignoring the user's font size setting.
		conf.fontScale=1;
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm.scaledDensity = conf.fontScale * dm.density;
		getBaseContext().getResources().updateConfiguration(conf, dm);

		mAccuntInfo = AccountHelper.get().getYlmfReuqestParam();

		mQueue = CommonHelper.get().getRequestQueue();
		setContentView(R.layout.notification_list_activity);
		StatusBarUtil.setColor(this, android.R.color.black);
		final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		toolBar.setTitle("");
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) findViewById(R.id.title)).setText("通知提醒");
		getList(0);
		
		SwipeMenuListView mylistView = (SwipeMenuListView) findViewById(R.id.listView); 
		mylistView.setDividerHeight(0);//消除Listview中item的分隔  

       // Footer row holding the loading and retry rows that setState toggles.
       final View footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
       mylistView.addFooterView(footerView);
       mLoadView =footerView.findViewById(R.id.item_loadmore_container_loading);
       mErrorView =footerView.findViewById(R.id.item_loadmore_container_retry);
       mErrorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
       // Both start hidden, whatever the state set by the earlier getList(0) call, which ran
       // before these views existed.
       mLoadView.setVisibility(View.GONE);
       mErrorView.setVisibility(View.GONE);
      
       
       
       mylistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops with the last row, the footer, visible. States 3
				// and 4 start no load: 3 leaves retrying to the footer, and 4 shows the end toast
				// once.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& view.getLastVisiblePosition() == view.getCount() -1) {
					if(state == 4 ||state == 3) {
						if (state==4 && !mNomoreToastShown) {
							mNomoreToastShown = true;
							boolean itemFullShown = false;
							// The toast is skipped when the footer is the only row and sits at the
							// top, which happens when the list is empty.
							if (view.getLastVisiblePosition() == 0) {
     		        	   	 final View child=view.getChildAt(0);
     		        			if (child!=null) 
     		        				itemFullShown = child.getTop() == 0;
							}
							if (!itemFullShown)
								Toast.makeText(ContextUtils.getApplicationContext(), "加载完毕", Toast.LENGTH_SHORT).show();
						}

					} else {
						// States 0, 1 and 2 reach here; getList itself ignores the call while
						// state is 1.
						loadData();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
       
       

       
       mAdapter = new AppAdapter();
       mylistView.setAdapter(mAdapter);
       mErrorUI = findViewById(R.id.errorview);
       // Tapping the full-screen error view reloads from the first page.
       mErrorUI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getList(0);
				
			}
		});
	}
	
	
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonsUtils.hideProgress();
		mQueue.cancelAll("NotiListAc");

	}
	/**
	 * Override of {@link #finish()} that applies the theme's activity close animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the screen through finish, so the close animation also
		// applies there.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
