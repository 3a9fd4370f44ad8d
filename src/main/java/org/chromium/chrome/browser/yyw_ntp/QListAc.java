/*
 * Shows the signed-in account's questions in a paged list whose rows can be swiped open to delete
 * them. On start a background thread reads the cached first page from a per-account JSON file and
 * shows it, then posts getList(0) to fetch the first page from the server. Pages of 30 come
 * through Volley: onRes parses each response, onData replaces or extends mQuestionList, and
 * setState switches the list footer between a spinner, a retry row and nothing. The state field
 * also guards against overlapping fetches, because getList does nothing while it is STATE_LOADING.
 * Scrolling slides the floating add button out of view and back, tracked by isHide and
 * isAnimatorComplete.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.base.ThreadUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.swipemenulistview.SwipeMenu;
import org.chromium.chrome.browser.widget.swipemenulistview.SwipeMenuItem;
import org.chromium.chrome.browser.widget.swipemenulistview.SwipeMenuListView;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QListAc extends YywBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, SwipeMenuListView.OnScrollDirectionListener {

	/**
	 * Pull-to-refresh wrapper around the list; it is disabled while a row menu is being swiped and
	 * while the login prompt is shown.
	 */
	SwipeRefreshLayout mRefreshContainer;
	private View mLoadView;
	private View mLoginView;
	/**
	 * Retry row inside the list footer; tapping it calls loadData to fetch the next page again.
	 */
	private View mErrorView;
	/**
	 * Full-screen error view, used by onError only when there are no rows to show; tapping it
	 * reloads from offset 0.
	 */
	private View mErrView;
	private View mEmptyView;
	/**
	 * Lets the "all loaded" toast appear at most once per state; setState clears it on every call.
	 */
	boolean mNomoreToastShown;
	/**
	 * Account query string captured by each getList call and reused by delQuestion as the suffix
	 * of its URL.
	 */
	private String mAccuntInfo;
	private RequestQueue mQueue;
	AppAdapter mAdapter;
	/**
	 * Null until the first onData call. A page at offset 0 replaces it and later pages are
	 * appended, and the adapter reads it directly.
	 */
	List<QuestionItem> mQuestionList;

	private SwipeMenuListView mListView;
	private ImageView mAddButton;
	/**
	 * Set before opening the ask screen so that onResume reloads the first page when the user
	 * comes back.
	 */
	boolean mNeedRefresh = false;

	/**
	 * Holds one of the STATE_* values. Its initial 0 is not STATE_LOADING, so the first getList
	 * call goes ahead.
	 */
	int state = 0;
	final static int STATE_LOADING = 1;
	final static int STATE_ENABLE = 2;
	final static int STATE_ERROR = 3;
	final static int STATE_DISABLE = 4;

	/**
	 * Close-animation resources read from the theme in finish().
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Forces the font scale to 1.0 and recomputes scaledDensity from it, so sp text sizes
            // ignore the system font-size setting. This runs before setContentView so the inflated
            // layout picks up the fixed scale.
            Resources res = getResources();
            Configuration conf = res.getConfiguration(); 
            conf.fontScale = 1.0f;
            DisplayMetrics metrics = new DisplayMetrics(); 
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = metrics.density * conf.fontScale;
	        getBaseContext().getResources().updateConfiguration(conf, metrics); 
        
	        setContentView(R.layout.question_list_activity);

            StatusBarUtil.setColor(this, android.R.color.black);
            initView();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mNeedRefresh) {
                    // The flag is cleared first, so one return from the ask screen triggers
                    // exactly one reload.
                    mNeedRefresh = false;
                    getList(0);
            }
        }

        @Override
        public void onDestroy() {
            // Both the list and delete requests carry this tag, so cancelling it here keeps their
            // listeners from touching views after the activity is gone.
            mQueue.cancelAll("QListAc");
            super.onDestroy();
        }

        @Override  
        public void finish() {
        	super.finish();
			// Looks up the theme's window animation style, then the close-enter and close-exit
			// animations inside it, and applies them after super.finish().
			TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle });  
			int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);  
			activityStyle.recycle();  
			activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });              
			activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
			activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
			activityStyle.recycle();  
        	overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
        }

	final void loadData() {
		// The row count is the offset of the next page; after two full pages it is 60, so the
		// request asks for start=60.
		int count = mAdapter.getCount();
		getList(count);
	}

	@Override
	public void onRefresh() {
		getList(0);
	}

	final void checkShouldShowAdd() {
		if (mQuestionList != null) {
			Integer first = Integer.valueOf(mListView.getFirstVisiblePosition());
			Integer last = Integer.valueOf(mListView.getLastVisiblePosition());
			// Shows the button only when the first visible position is 0 and the last visible
			// position equals the item count plus one; with 5 items that means position 6.
			if (mListView.getLastVisiblePosition() != (mQuestionList.size() + 1) ||
				mListView.getFirstVisiblePosition() != 0)
				return;
			showAddButton();
		}
	}

	/**
	 * True once a hide animation has finished. Each finished animation flips it, and hide only
	 * starts when it is false while show only starts when it is true.
	 */
	boolean isHide = false;

	/**
	 * False while a show or hide animation is running, so a second one cannot start halfway
	 * through.
	 */
	boolean isAnimatorComplete = true;

	private void hideAddButton() {
		final float pixelDensity = getResources().getDisplayMetrics().density;
		Float value = Float.valueOf(mAddButton.getTranslationY());
		// Slides the button down 82dp over 300 ms; at density 2.0 that is 164 px. It is skipped
		// when the button already sits at that offset, is already marked hidden, or is
		// mid-animation.
		if (mAddButton.getTranslationY() != 82.0f * pixelDensity
				&& isHide == false && isAnimatorComplete == true) {
			ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(
					mAddButton,
					"translationY",
					new float[] { 0.0f,
							pixelDensity * 82.0f });
			hideAnimator.addListener(new Animator.AnimatorListener(){

				@Override
				public void onAnimationStart(Animator animator) {
					isAnimatorComplete = false;
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					isAnimatorComplete = true;
					isHide = !isHide;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
			hideAnimator.setInterpolator(new LinearInterpolator());
			hideAnimator.setDuration(300).start();
		}
	}

	private void showAddButton() {
		final float pixelDensity = getResources().getDisplayMetrics().density;
		Float tmp = Float.valueOf(mAddButton.getTranslationY());
		// Runs only when the button is marked hidden and no animation is running, and it animates
		// from 82dp back to 0.
		if (isHide == true && isAnimatorComplete == true) {
			tmp = Float.valueOf(mAddButton.getTranslationY());
			// A translation below 1 px counts as already shown, so no animation starts.
			if (!(mAddButton.getTranslationY() < 1.0f)) {
				ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(
						mAddButton,
						"translationY",
						new float[] { pixelDensity * 82.0f, 0.0f });
				hideAnimator.addListener(new Animator.AnimatorListener(){

					@Override
					public void onAnimationStart(Animator animator) {
						isAnimatorComplete = false;
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						isAnimatorComplete = true;
						isHide = !isHide;
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}
				});
				hideAnimator.setInterpolator(new LinearInterpolator());
				hideAnimator.setDuration(300).start();
			}
		}
	}

	@Override
	public void onScrollUp() {
		// Keep the button visible when the whole list fits on screen.
		if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 &&
			mListView.getFirstVisiblePosition() == 0) {
			// A first child whose top is 0 means the list rests at its very top, so there is
			// nothing to scroll and the button stays in place.
			View firstVisibleItemView = mListView.getChildAt(0);
			if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
				return;
			}
		}
		hideAddButton();
	}

	@Override
	public void onScrollDown() {
		// Scrolling down always asks for the button to come back; showAddButton ignores the call
		// unless the button is hidden and idle.
		showAddButton();
	}

	@Override
	public void onClick(View v) {
		// Asking needs a login. Without one the login screen opens instead, and mNeedRefresh stays
		// unchanged.
		if (v.getId() == R.id.ask_question) {
			if (AccountHelper.get().isYlmfLogin()) {
				mNeedRefresh = true;
				Intent intent = new Intent(this, AskQuestionAc.class);
				startActivity(intent);
			} else {
				LoginActivity.launch(v.getContext(), 0);
			}
		}
	}

    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is blanked, and the up arrow is handled in onOptionsItemSelected.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mQueue = CommonHelper.get().getRequestQueue();

		mRefreshContainer = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mRefreshContainer.setOnRefreshListener(this);
        mRefreshContainer.setColorSchemeResources(android.R.color.holo_blue_dark);
        mRefreshContainer.setProgressBackgroundColor(android.R.color.white);
        mRefreshContainer.setDistanceToTriggerSync(200);

		findViewById(R.id.ask_question).setOnClickListener(this);
		findViewById(R.id.help_question).setOnClickListener(this);
		mAddButton = (ImageView) findViewById(R.id.add);
		mAddButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuomingshu_list));

		mAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the list for a reload when the user returns from the ask screen.
				mNeedRefresh = true;
				Intent e = new Intent(view.getContext(), AskQuestionAc.class);
				startActivity(e);
			}
		});

		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setOnScrollDirectionListener(this);
		// Pull-to-refresh is switched off while a row's menu is being swiped, so the refresh
		// gesture cannot start in the middle of that swipe.
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				mRefreshContainer.setEnabled(false);
			}

			@Override
			public void onSwipeEnd(int position) {
				mRefreshContainer.setEnabled(true);
			}
		});
		// Footer holding the spinner and retry rows; it is added to the list before setAdapter is
		// called below.
		View tmpView = LayoutInflater.from(this).inflate(R.layout.item_load_more, null);
		mEmptyView = findViewById(R.id.emptyview);
		mErrView = findViewById(R.id.errorview);
		mErrView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getList(0);
			}
		});
		mListView.addFooterView(tmpView);
		mLoadView = tmpView.findViewById(R.id.item_loadmore_container_loading);
		mErrorView = tmpView.findViewById(R.id.item_loadmore_container_retry);
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		mLoginView = findViewById(R.id.loginview);
        findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launch(v.getContext(), 0);
            }
        });

		// Both footer rows start hidden until setState picks one.
		mLoadView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading starts only when scrolling stops with the last position, the footer, on
				// screen.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || view.getLastVisiblePosition() != view.getCount() - 1) {
					return;
				} else
				if (state != STATE_DISABLE && state != STATE_ERROR) {
					loadData();
				} else if (state == STATE_DISABLE && !mNomoreToastShown) {
					mNomoreToastShown = true;
					boolean isTop = true;
					View firstChild;
					if (view.getFirstVisiblePosition() != 0 ||
						(firstChild = view.getChildAt(0)) == null ||
						firstChild.getTop() != 0) {
						isTop = false;
					}
					if (isTop == false) {
						Toast.makeText(
						ContextUtils.getApplicationContext(),
						"加载完毕",
						Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		}
		);

		mAdapter = new AppAdapter();
		mListView.setAdapter(mAdapter);

		mListView.setMenuCreator(new SwipeMenu.SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu1(menu);
			}

			private void createMenu1(SwipeMenu menu) {
				// Every row gets a single red delete item, 70dp wide.
				SwipeMenuItem item1 = new SwipeMenuItem(QListAc.this);
				item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x55, 0x55)));
				item1.setWidth(dp2px(70));
				item1.setTitle("删除");
				item1.setTitleColor(0xFFFEFEFE);
				item1.setTitleSize(15);
				menu.addMenuItem(item1);
			}

		});
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position indexes mQuestionList directly. Index 0 is the only menu item, so
				// it shows a progress dialog and sends the delete.
				QuestionItem item = mQuestionList.get(position);
				switch (index) {
					case 0:
						if (QListAc.this != null)
							CommonsUtils.showProgress(QListAc.this, "正在删除", false, false);
						delQuestion(item.id, position);
						return false;
				}
				return false;
			}
		});

		// Shows the cached list first; that method then starts the network load.
		getListFromLocal();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The up arrow finishes the activity, which also applies the theme's close animations.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void showLoginView(boolean show) {
		// Pull-to-refresh is disabled while the login prompt covers the list.
		mRefreshContainer.setEnabled(!show);
		mLoginView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showEmptyView(boolean show) {
		Boolean tmp = Boolean.valueOf(show);
		// Keeps isHide in step with the visibility the button is about to get. Hiding a shown
		// button marks it hidden. Revealing a GONE button clears the flag so it becomes visible. A
		// button that is already VISIBLE keeps its animation state.
		if (mAddButton.getVisibility() != (show ? View.GONE : View.VISIBLE)) {
			isHide = show;
		}

		mLoginView.setVisibility(View.GONE);
		mErrView.setVisibility(View.GONE);
		if (show) {
			mAddButton.setVisibility(View.GONE);
		} else if (!isHide) {
			mAddButton.setVisibility(View.VISIBLE);
		}
		mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		mListView.setVisibility(!show ? View.VISIBLE : View.GONE);
	}

	final void onError(String error) {
		Log.e("QListAc", "fetch data error: %s", error);
		// When rows are already on screen, or the error view is already up, the error only appears
		// as a toast. Otherwise the full-screen error view replaces both the list and the empty
		// view.
		if ((mAdapter != null && mAdapter.getCount() > 0) ||
				mErrView.getVisibility() != View.GONE) {
			ToastUtils.show(this, error, ToastUtils.Style.TOAST_FAILED);
		} else {
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mErrView.setVisibility(View.VISIBLE);
		}
	}

	final void checkListEmpty() {
		// Switches between the empty view and the list based on the adapter's row count.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			showEmptyView(false);
			if (mListView.getFirstVisiblePosition() == 0 &&
				mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
			}
		} else {
			showEmptyView(true);
		}
	}

	private void getListFromLocal() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs off the UI thread. Any exception, including one thrown during the
					// account lookup, is only printed, and the finally block still starts the
					// network load.
					final String YlmfId = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
					if (YlmfId != null) {
						final String json;
						File file = new File(FileUtils.getDir("gson"), "qlist_" + YlmfId);
						if (file.exists()) {
							BufferedReader bufReader = null;
							bufReader = new BufferedReader(new FileReader(file));
							try {
								// Only the first line is read; Gson's default output has no line
								// breaks, so a file written by saveListToLocal fits on one line.
								json = bufReader.readLine();
								// Parsing and onData run on the UI thread. This task is posted
								// before the finally block's getList task, so cached rows appear
								// before the fetch starts.
								ThreadUtils.runOnUiThread(new Runnable() {
									public void run() {
										try {
											Gson gson = new Gson();
											Type type = new TypeToken<List<QuestionItem>>(){}.getType();

											ArrayList<QuestionItem> localList = gson.fromJson(json, type);
											// A null or empty cache is ignored, so the empty view
											// is not shown just because of the cache.
											if (localList == null || localList.size() == 0) {
												return;
											}
											onData(localList, 0);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} finally {
								try {
									bufReader.close();
								} catch (IOException e) {
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Always refresh from the network after the cached list is shown.
					ThreadUtils.runOnUiThread(new Runnable() {
						public void run() {
							getList(0);
						}
					});
				}
			}
		}).start();
	}

	final void saveListToLocal(List<QuestionItem> qlist) {
		// The list is copied on the UI thread, so later changes to mQuestionList cannot affect
		// what the background thread serializes.
		final List<QuestionItem> list = new ArrayList<QuestionItem>(qlist);
		new Thread(new Runnable() {
			public void run() {
				try {
					final Gson gson = new Gson();

					String json = gson.toJson(list);

					final String YlmfId = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
					// The file is named per account and overwritten on each save, so it always
					// holds the last saved first page.
					File file = new File(FileUtils.getDir("gson"), "qlist_" + YlmfId);

					BufferedWriter bufWriter = new BufferedWriter(new FileWriter(file));
					try {
						bufWriter.write(json);
					} finally {
						try {
							bufWriter.close();
						}catch(IOException e) {}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * One question row. Gson writes these field names to the cache file, while the server uses
	 * different keys (q_id, content, status, post_time) that onRes maps onto them. The time is in
	 * seconds.
	 */
	static class QuestionItem {
		public int id;
		public String title;
		public int state;
		public long time;

		public QuestionItem(int id, String title, int state, long time) {
			this.id = id;
			this.title = title;
			this.state = state;
			this.time = time;
		}
	}

	final void onRes(JSONObject object, int total) {
		final int start = total;
		JSONObject response = object;
		Boolean state = true;

		// The server reports "state" either as a number or as a boolean.
		try {
			// A numeric state counts as success when it is nonzero; if it is not an int, a boolean
			// is tried next. If neither works, the response is treated as unparsable.
			state = object.getInt("state") != 0;
		} catch (JSONException e1) {
			try {
				state = object.getBoolean("state") != false;
			} catch (JSONException e0) {
				checkListEmpty();
				setState(STATE_ERROR);
				CommonsUtils.hideProgress();
				onError("解析数据失败!");
				return;
			}
		}

		try {
			if (state != false) {
				mErrView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// A successful response puts the add button back at its resting position and marks
				// it shown.
				mAddButton.setTranslationY(0);
				isHide = false;
				JSONObject data = response.getJSONObject("data");
				JSONArray dataqa = data.getJSONArray("list");

				ArrayList<QuestionItem> qlist = new ArrayList<QuestionItem>();
				// Each entry of data.list becomes one QuestionItem. A missing key in any entry
				// throws and falls to the parse-failure branch below.
				for (Integer i = 0; i != dataqa.length(); ++i) {
					qlist.add(new QuestionItem(
							dataqa.getJSONObject(i).getInt("q_id"),
							dataqa.getJSONObject(i).getString("content"),
							dataqa.getJSONObject(i).getInt("status"),
							dataqa.getJSONObject(i).getLong("post_time")));
				}
				onData(qlist, start);
				CommonsUtils.hideProgress();
			} else {
				// STATE_ERROR is set before branching, so the footer shows its retry row.
				setState(STATE_ERROR);
				String msg = "获取信息失败！";
				Boolean tmp2 = response.has("message");
				if (tmp2 == true) {
					msg = response.getString("message");
				}
				CommonsUtils.hideProgress();
				// Code 99: the user is not logged in.
				if (response.getInt("code") == 99) {
					// An empty list at offset 0 clears the rows, and onData then resets the state
					// to STATE_DISABLE before the login prompt is shown.
					onData(new ArrayList<QuestionItem>(), 0);
					showLoginView(true);
				} else {
					checkListEmpty();
					onError(msg);
				}
			}
		} catch (JSONException e) {
			// The parse-failure message is shown as a toast or as the full-screen error, depending
			// on whether rows already exist.
			checkListEmpty();
			setState(STATE_ERROR);
			CommonsUtils.hideProgress();
			onError("解析数据失败!");
		}
	}

	final void getList(int total) {
		// Returns without doing anything while a fetch is running, so refresh, scroll-to-bottom
		// and retry cannot stack requests.
		if (state != STATE_LOADING) {
			final int start = total;
			mAccuntInfo = AccountHelper.get().getYlmfReuqestParam();
			setState(STATE_LOADING);
			final int num = 30;
			// The first page becomes start=0&limit=30 followed by the account parameters.
			String url = String.format("https://portal.example/t/api/1.0/android/2.0/myQuestion?start=%d&limit=%d&%s",
					start, num, mAccuntInfo);
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject object) {
							// Stops the pull-to-refresh spinner before the response is parsed.
							mRefreshContainer.setRefreshing(false);
							onRes(object, start);
							try {
								// Only a first page whose state is the number 1 is cached, after
								// onRes has replaced mQuestionList. Any other value, or a
								// non-numeric state, skips the save.
								if (start == 0) {
									if (object.getInt("state") == 1) {
										saveListToLocal(mQuestionList);
									}
								}
							} catch (Exception e) {
                            }
                        }
                    },
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mRefreshContainer.setRefreshing(false);
							// A network failure shows the footer retry row and then reports
							// through onError.
							setState(STATE_ERROR);
							CommonsUtils.hideProgress();
							onError("网络异常，请检查网络连接");
						}
					}) {
			};
			request.setTag("QListAc");
			mQueue.add(request);
		}
	}

	final void delQuestion(final int id, final int position) {
		final int qid = id;
		final int pos = position;
		// Sends a POST with the question id as form data, plus the account parameters captured by
		// the last getList.
		String url = "https://portal.example/t/api/1.0/android/2.0/delQuestion?" + mAccuntInfo;
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							Boolean tmp;
							tmp = jo.has("state");
							if (tmp) {
								boolean yes = true;
								try {
									// The delete response's state may be a boolean or a number,
									// checked in the reverse order from onRes.
									yes = jo.getBoolean("state");
								} catch (JSONException e) {
									yes = jo.getInt("state") != 0;
								}
								JSONObject data = null;
								if (yes) {
									data = jo.getJSONObject("data");
									// The delete counts as done only when state is true and
									// data.success is nonzero; otherwise the server's message or a
									// default failure text is shown.
									tmp = data.getInt("success") != 0;
								} else {
									tmp = false;
								}
								String msg = "删除失败";
								if (yes && tmp) {
									CommonsUtils.hideProgress();
									// The row is removed by position, so the list must not have
									// been reloaded between the swipe and this response.
									mQuestionList.remove(pos);
									// Only the first page is cached locally.
									if (pos < 30) {
										// With 31 rows and position 5 deleted, the remaining 30
										// are re-cached. Deleting position 40 leaves the cache
										// alone.
										saveListToLocal(mQuestionList.subList(0,
											mQuestionList.size() > 30 ? 30 : mQuestionList.size()));
									}
									mAdapter.notifyDataSetChanged();
									checkListEmpty();
									// After a deletion the list may now fit on screen, so the add
									// button may need to come back.
									checkShouldShowAdd();
									ToastUtils.show(
									ContextUtils.getApplicationContext(),
									"删除成功",
									ToastUtils.Style.TOAST_SUCCESS);
									return;
								} else {
									tmp = jo.has("message");
									if (tmp) {
										msg = jo.getString("message");
									}
								}
								CommonsUtils.hideProgress();
								ToastUtils.show(
										ContextUtils.getApplicationContext(),
										msg,
										ToastUtils.Style.TOAST_FAILED);
							}
						} catch (JSONException e) {
							CommonsUtils.hideProgress();
							ToastUtils.show(
									ContextUtils.getApplicationContext(),
									"出错了！",
									ToastUtils.Style.TOAST_FAILED);
						}
					}
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("testhttp", "portal-- " + error.getMessage(), error);
                        CommonsUtils.hideProgress();
                        ToastUtils.show(
                            ContextUtils.getApplicationContext(),
                            "网络异常",
                            ToastUtils.Style.TOAST_FAILED);
                    }
                }) {
			@Override
			protected Map<String, String> getParams() {
				// Form body of the POST: the question id as a decimal string.
				Map<String, String> map = new HashMap();
				map.put("qid", new Integer(qid).toString());
				return map;
			}
        };
        request.setTag("QListAc");
        mQueue.add(request);
	}

	final void onData(ArrayList<QuestionItem> list, int position) {
		// A page of 30 or more rows means more may follow, so the spinner footer stays. A page of
		// 12 sets STATE_DISABLE and hides both footer rows.
		setState(list != null && list.size() >= 30 ? STATE_ENABLE : STATE_DISABLE);
		if (position == 0) {
			// Offset 0 keeps the given list object itself as mQuestionList; later pages are
			// appended to it.
			mQuestionList = list;
		} else {
			mQuestionList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		checkListEmpty();
	}

	final void setState(int state) {
		// Every state change allows the "all loaded" toast to show again.
		mNomoreToastShown = false;
		this.state = state;
		switch (state) {
		case STATE_LOADING:
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			// The loading spinner is shown only when the first position is visible but its row is
			// scrolled partly off. In every other case the spinner keeps its current visibility.
			if (mListView.getFirstVisiblePosition() == 0) {
				View firstVisibleItemView = mListView.getChildAt(0);
				if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
					break;
				}
				if (mLoadView != null) {
					mLoadView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case STATE_ENABLE:
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			// More pages are expected, so the spinner footer stays visible and reaching it
			// triggers the next load.
			if (mLoadView != null) {
				mLoadView.setVisibility(View.VISIBLE);
			}
			break;
		case STATE_ERROR:
			if (mErrorView != null) {
				mErrorView.setVisibility(View.VISIBLE);
			}
			if (mLoadView != null) {
				mLoadView.setVisibility(View.GONE);
			}
			break;
		case STATE_DISABLE:
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			if (mLoadView != null) {
				mLoadView.setVisibility(View.GONE);
			}
			break;
		}
	}

	final int dp2px(int dp) {
		// Converts dp to pixels with the current display density; 70dp at density 3.0 becomes 210
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			dp, getResources().getDisplayMetrics());
	}

	/**
	 * Adapter that reads mQuestionList directly. It has a single view type, and each item id is
	 * its position.
	 */
	class AppAdapter extends BaseAdapter {

		@Override public int getCount() {
			if (mQuestionList == null)
				return 0;
			else
		    	return mQuestionList.size();
		}

		@Override public QuestionItem getItem(int position) {
		    return mQuestionList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public int getViewTypeCount() {
			return 1;
		}

		@Override public int getItemViewType(int position) {
			return 0;
		}

		class ViewHolder {
			TextView tv_title;
			TextView tv_state;
			TextView tv_time;
			int questionId;

			public ViewHolder(View view) {
				tv_title = (TextView) view.findViewById(R.id.title);
				tv_state = (TextView) view.findViewById(R.id.state);
				tv_time = (TextView) view.findViewById(R.id.time);
				// The holder stores itself as the row's tag. The click listener reads questionId
				// when tapped, so a recycled row opens the question currently bound to it.
				view.setTag(this);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(
						View view) {
						// The detail URL is built at tap time with the current account parameters
						// and the question id.
						String url = String.format("https://portal.example/t/detail/%d?%s&client=android&qid=%d",
							questionId, AccountHelper.get().getYlmfReuqestParam(), questionId);
						CustomTabActivity.start(view.getContext(), url, 0, true);
					}
				});
			}

		}


		private void formatStateText(int state, TextView textView) {
			// Status 1 shows as answered in green, 0 and 2 as waiting in blue, and 3 as deleted in
			// red. Any other value leaves the view's previous text and colors as they are.
			switch (state) {
				case 1:
					textView.setText("已解答");
					textView.setTextColor(0xff2fac1d);
					textView.setBackgroundResource(R.drawable.ques_state_done);
					break;
				case 0:
				case 2:
					textView.setText("待解答");
					textView.setTextColor(0xff37a2f4);
					textView.setBackgroundResource(R.drawable.ques_state_wait);
					break;
				case 3:
					textView.setText("已删除");
					textView.setTextColor(0xffff3333);
					textView.setBackgroundResource(R.drawable.ques_state_del);
					break;
				default:
					break;
			}
		}

		private String formatTime(long time) {
			String timeStr;
			long now = System.currentTimeMillis();
			// Takes milliseconds. Under 2 s, including any future time, it shows "just now"; under
			// a minute it shows seconds; under an hour it shows minutes. A 90 s gap gives 1 minute
			// because of integer division.
			if (now - time < 2 * 1000) {
				timeStr = "刚刚";
			} else if (now - time < 60 * 1000) {
				timeStr = String.format("%d秒前", (now - time) / 1000);
			} else if (now - time < 60 * 60 * 1000) {
				timeStr = String.format("%d分钟前", (now - time) / (1000 * 60));
			} else {
				Date t = new Date(time);
				Date n = new Date(now);
				SimpleDateFormat fmt;

				@SuppressWarnings("deprecation")
				int tyear = t.getYear();

				@SuppressWarnings("deprecation")
				int tmon = t.getMonth();

				@SuppressWarnings("deprecation")
				int tday = t.getDate();

				@SuppressWarnings("deprecation")
				int nyear = n.getYear();

				@SuppressWarnings("deprecation")
				int nmon = n.getMonth();

				@SuppressWarnings("deprecation")
				int nday = n.getDate();

				Integer year = 0;
				Integer mon = 0;
				Integer day = 0;
				year = Integer.valueOf(tyear);
				mon = Integer.valueOf(tmon);
				day = Integer.valueOf(tday);
				year = Integer.valueOf(nyear);
				mon = Integer.valueOf(nmon);
				day = Integer.valueOf(nday);
				// The same calendar day shows only the clock time.
				if (tyear == nyear && tday == nday && tmon == nmon) {
					fmt = new SimpleDateFormat("HH:mm");
				} else {
					// Start of today.
					@SuppressWarnings("deprecation")
					Date tmpd = new Date(nyear, nmon, nday, 0, 0, 0);

					Long lt = Long.valueOf(tmpd.getTime());
					Long lpt = Long.valueOf(time);

					// Times from today's midnight back to 24 hours earlier read as yesterday.
					// Older times in the same year show month and day, and anything earlier shows
					// the full date.
					if (lt - time <= 86400000) {
						fmt = new SimpleDateFormat("昨天 HH:mm");
					} else if (tyear == nyear) {
						fmt = new SimpleDateFormat("MM-dd HH:mm");
					} else {
						fmt = new SimpleDateFormat("yyyy-MM-dd");
					}
				}
				timeStr = fmt.format(new Date(time));
			}
			return timeStr;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated without a parent the first time; the ViewHolder constructor
				// attaches itself as the view's tag.
				convertView = View.inflate(QListAc.this, R.layout.question_list_item, null);
				new ViewHolder(convertView);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			QuestionItem item = getItem(position);
			holder.questionId = item.id;
			holder.tv_title.setText(item.title); // title

			// process state
			formatStateText(item.state, holder.tv_state); // state

			// the server sends seconds
			holder.tv_time.setText(formatTime(item.time * 1000)); // time
			return convertView;
		}

	}
}
