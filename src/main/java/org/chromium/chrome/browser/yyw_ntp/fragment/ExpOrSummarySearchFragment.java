/*
 * Shows a panel that searches a server for experiences, manuals or tools as the user types, and
 * lists the matches. showSearchPanle creates an instance under TAG only when none is found,
 * passing the type and starting key as arguments. Each text change clears the list, cancels
 * requests tagged TAG and reposts run after 300 ms, so only the last keyword of a burst is sent.
 * Responses whose key no longer matches the edit text are dropped. Other responses pick the list,
 * no-record or network-error view through showView and fill the list with one of two adapters
 * whose rows open the item's URL.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.toolbar.YywSearchFragment;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.bean.ToolBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.ui.UiUtils;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功能描述： 搜索经验、说明书、工具
 */
public class ExpOrSummarySearchFragment extends Fragment implements
        TextWatcher, View.OnTouchListener,Runnable {

    /**
     * Serves as both the fragment-manager tag used to find the panel and the Volley request tag,
     * so cancelAll(TAG) drops every search this class started.
     */
    public static final String TAG = "ExpOrSummarySearchFragment";
    EditText edit;
    ListView lv;
    /**
     * Read from the arguments in onCreateView. 3 selects the tool search; any other value uses the
     * experience/manual request, where 1 picks the experience URL and everything else the manual
     * URL.
     */
    int type_;
    /**
     * Starting keyword from the arguments. It is put into the edit box and its length places the
     * cursor at the end.
     */
    String key_;
    private View mEditTextDivider;
    private TextView tvCancel;
    private LinearLayout mNoRecord;
    private LinearLayout mNeterror;
    /**
     * Shown as the right compound drawable only while the edit text is non-empty. Its intrinsic
     * width defines the tap zone in onTouch.
     */
    private Drawable mDeleteIcon;
    /**
     * Static, so it is shared by all instances. Each showSearchPanle call sets it, even when a
     * panel already exists. onDestroy clears it, and experience/manual row clicks read it.
     */
    static FragmentActivity mParentActivity;

    /**
     * Shared queue from CommonHelper. Every request added here is tagged TAG.
     */
    private RequestQueue request_queue_;

    /**
     * 创建Fragment对象
     * @param type  //类型（1：搜索经验；2：搜索说明书；3：搜索工具）
     * @param key   //关键词
     */
    public static ExpOrSummarySearchFragment newInstance(int type, String key){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("key", key);
        ExpOrSummarySearchFragment pFragment = new ExpOrSummarySearchFragment();
        pFragment.setArguments(bundle);
        return pFragment;
    }

    /**
     * 搜索经验、说明书、工具，显示搜索界面
     * @param type 类型（1：搜索经验；2：搜索说明书；3：搜索工具）
     */
    public static void showSearchPanle(FragmentActivity parent,
                                       int containerViewId, int type, String key,FragmentActivity parentActivity) {
        // The static activity is stored before the existence check, so a repeated call replaces it
        // while the existing fragment is kept.
        ExpOrSummarySearchFragment fragment = (ExpOrSummarySearchFragment) parent
                .getSupportFragmentManager().findFragmentByTag(
                        ExpOrSummarySearchFragment.TAG);
        mParentActivity = parentActivity;
        // A new fragment is built from type and key only when no fragment with TAG is found. An
        // existing panel keeps its original arguments.
        if (fragment == null) {
            fragment = newInstance(type,key);
            parent.getSupportFragmentManager().beginTransaction()
                    .a(containerViewId, fragment, ExpOrSummarySearchFragment.TAG).b();
        }
    }

    /**
     * 搜索经验、说明书、工具，关闭搜索界面
     */
    public static boolean closeSearchPanle(FragmentActivity parent) {
        boolean isfindFragment = false;
        ExpOrSummarySearchFragment fragment = (ExpOrSummarySearchFragment) parent
                .getSupportFragmentManager().findFragmentByTag(
                        ExpOrSummarySearchFragment.TAG);
        // Returns true only when a fragment with TAG was found and passed to the transaction;
        // otherwise returns false and does nothing.
        if (fragment != null) {
            parent.getSupportFragmentManager().beginTransaction()
                    .a(fragment).b();
            isfindFragment = true;
        }
        return isfindFragment;
    }


    /**
     * 根据标志，显示相应的View
     * @param viewFlag  //1：显示数据；2：显示无数据；3：显示网络错误
     */
    final void showView(int viewFlag) {
        // Flag 1 shows only the list, 2 only the no-record layout, 3 only the network-error
        // layout. Any other flag leaves all three views as they are.
        if (viewFlag == 1) {
            mNeterror.setVisibility(View.GONE);
            mNoRecord.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else if (viewFlag == 2) {
            mNeterror.setVisibility(View.GONE);
            mNoRecord.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else if (viewFlag == 3) {
            mNeterror.setVisibility(View.VISIBLE);
            mNoRecord.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.exp_or_summary_search_fragment_layout, container, false);
        mDeleteIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.edit_delete_icon);
        // setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set
        // here once to the icon's minimum size.
        mDeleteIcon.setBounds(0, 0, mDeleteIcon.getMinimumWidth(), mDeleteIcon.getMinimumHeight());
        // In night mode the icon is drawn at alpha 200 of 255.
        if (CommonHelper.get().isNightMode()) mDeleteIcon.setAlpha(200);

        mNoRecord = (LinearLayout) root.findViewById(R.id.ll_no_record);
        mNeterror = (LinearLayout) root.findViewById(R.id.ll_net_error);
        mEditTextDivider = root.findViewById(R.id.edit_text_divider);
        lv = (ListView) root.findViewById(R.id.lv);
        edit = (EditText) root.findViewById(R.id.et_searchFragment_text);
        tvCancel = (TextView) root.findViewById(R.id.tv_search_fragment_cancel);
        edit.addTextChangedListener(this);
        // The queue must be assigned before setText below, because that call fires onTextChanged,
        // which calls cancelAll on it.
        request_queue_ = CommonHelper.get().getRequestQueue();
        int iImeInitState = edit.getImeOptions();
        // & binds tighter than |, so this computes (state & ~GO) | DONE. For example, with state 2
        // (IME_ACTION_GO): 2 & ~2 = 0, then 0 | 6 = 6 (IME_ACTION_DONE).
        edit.setImeOptions(iImeInitState & ~(EditorInfo.IME_ACTION_GO) | EditorInfo.IME_ACTION_DONE);
        // Touching the result list hides the keyboard. Returning false lets the list still scroll
        // and deliver row clicks.
        lv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.hideKeyboard(edit);
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ExpOrSummarySearchFragment.closeSearchPanle(getActivity());
            }
        });
        // Ties the keyboard to focus: losing focus hides it, gaining focus shows it.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UiUtils.hideKeyboard(edit);
                } else {
                    UiUtils.showKeyboard(edit);
                }
            }
        });

        type_ = getArguments().getInt("type");
        key_ = getArguments().getString("key");
        // The text listener is already attached, so this schedules a search for the starting key
        // through onTextChanged.
        edit.setText(key_);
        edit.setOnTouchListener(this);

        // Types other than 1, 2 and 3 get an empty hint.
        String hintString = "";
        if (type_ == 1) {
            hintString = "搜索更多经验";
        } else if (type_ == 2) {
            hintString = "搜索更多说明书";
        } else if (type_ == 3) {
            hintString = "搜索更多工具";
        }
        edit.setHint(hintString);

        // The delay lets the view be attached first. clearFocus then requestFocus triggers the
        // focus listener (hide, then show). The cursor moves to the end of key_ and the keyboard
        // is hidden again, so the panel opens focused without a keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edit.clearFocus();
                edit.requestFocus();
                edit.setSelection(key_.length());
                UiUtils.hideKeyboard(edit);
            }
        }, 100);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mParentActivity = null;
        // Removes any pending debounced run and cancels in-flight requests, so no search starts or
        // is delivered after destruction.
        edit.removeCallbacks(this);
        request_queue_.cancelAll(TAG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right-hand drawable, which is present only while there is text.
        if (edit.getCompoundDrawables()[2] != null) {
            // A tap counts when it lands on the icon's strip at the right edge. For example, width
            // 600, right padding 20 and icon width 48 give a threshold of 532, so an ACTION_UP at
            // x=540 clears the text. Clearing fires onTextChanged, which removes the icon.
            boolean touchable = event.getX() > (edit.getWidth()
                    - edit.getPaddingRight() - mDeleteIcon.getIntrinsicWidth());
            if (touchable && event.getAction() == MotionEvent.ACTION_UP) {
                edit.setText("");
            }
        }
        // Returns false so the EditText still handles the touch itself, for example to move the
        // cursor.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = edit.getText().toString();
        // Old results disappear at once, before the new search runs.
        lv.setAdapter(null);
        edit.setCompoundDrawables(null, null,
                keyword.isEmpty() ? null : mDeleteIcon, null);
        mEditTextDivider.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        // Debounce: typing "a" then "b" within 300 ms removes the first pending run, so only one
        // search, for "ab", is sent. Requests already queued for older text are cancelled too.
        edit.removeCallbacks(this);
        request_queue_.cancelAll(TAG);
        edit.postDelayed(this, 300);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void run() {
        String keyword = edit.getText().toString();
        // An empty keyword sends no request. The list view is shown with its adapter already
        // cleared by onTextChanged.
        if (!keyword.isEmpty()) {
            if (type_ == 3) {
                getSearchDataForTool(keyword);
            } else {
                getSearchDataForExpOrSummary(keyword);
            }
        } else {
            //无需搜索，直接显示成功的view
            showView(1);
        }
    }

    private void getSearchDataForExpOrSummary(final String key) {
        String url;

        // type_ 1 uses the experience search URL; any other value reaching here uses the manual
        // URL.
        if (type_ == 1) {
            url = Constans.getUrlExperienceSearch();
        } else {
            url = Constans.getUrlSummarySearch();
        }

        try {
            // The keyword is URL-encoded as UTF-8 and appended to the base URL; for example "a b"
            // becomes "a+b".
            url += URLEncoder.encode(key,"UTF-8");
        } catch (UnsupportedEncodingException exception) {
        }

        // Volley sends a GET when the JSON body is null. Both listeners are delivered on the main
        // thread, so they may touch views.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsBean) {
                String jsonData = jsBean.toString();
                if (!jsonData.isEmpty()) {
                    String tempKey = edit.getText().toString();
                    // Drops a reply whose keyword differs from the current edit text, so a late
                    // reply for "a" cannot overwrite the results for "ab".
                    if (key.equals(tempKey)) {
                        Gson gson = new Gson();
                        HotBean bean = gson.fromJson(jsonData, HotBean.class);
                        // A non-empty list shows the results through a new adapter; a null bean or
                        // empty list shows the no-record view.
                        if (bean != null && bean.data.list.size() > 0) {
                            showView(1);
                            lv.setAdapter(new ListAdapterForExpOrSummary(key,bean));
                        } else {
                            showView(2);
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pError) {
                pError.getMessage();
                // On failure, shows a toast, hides the keyboard and switches to the network-error
                // view.
                ToastUtils.show(getActivity(), "网络异常，请稍后再试",ToastUtils.Style.TOAST_FAILED);
                UiUtils.hideKeyboard(edit);
                showView(3);
            }
        });
        request.setTag(TAG);
        request_queue_.add(request);
    }

    private void getSearchDataForTool(final String key){
        String strQueryKey = key;
        // Same flow as the experience/manual search, but parses into ToolBean and fills the list
        // with the tool adapter.
        String url = Constans.getUrlToolboxSearch();
        try {
            strQueryKey = URLEncoder.encode(strQueryKey,"UTF-8");
            url +=strQueryKey;
        } catch (UnsupportedEncodingException exception) {
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsBean) {
                String jsonData = jsBean.toString();
                if (!jsonData.isEmpty()) {
                    String tempKey = edit.getText().toString();
                    if (key.equals(tempKey)) {
                        Gson gson = new Gson();
                        ToolBean bean = gson.fromJson(jsonData, ToolBean.class);
                        if (bean != null && bean.data.list.size() > 0) {
                            showView(1);
                            lv.setAdapter(new ListAdapterForTool(key,bean));
                        } else {
                            showView(2);
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pError) {
                pError.getMessage();
                // Unlike the experience/manual search, this uses the shared network-exception
                // toast.
                ToastUtils.showNetworkException(getActivity());
                UiUtils.hideKeyboard(edit);
                showView(3);
            }
        });
        request.setTag(TAG);
        request_queue_.add(request);
    }

    /**
     * Rows for experience/manual results. Each row shows the subject with the keyword highlighted,
     * the tags, and a picture.
     */
    class ListAdapterForExpOrSummary extends BaseAdapter {

        private HotBean bean;
        private String mStrKey;

        public ListAdapterForExpOrSummary(String pStrKey,HotBean b) {
            mStrKey = pStrKey;
            bean = b;
        }

        @Override
        public int getCount() {
            return bean != null ? bean.data.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bean != null ? bean.data.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder =null;
            // Row views are inflated once and their child views cached in the tag, so recycled
            // rows skip findViewById.
            if(convertView == null) {
                convertView = View.inflate(getContext(), R.layout.exp_or_summary_search_fragment_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView)convertView.findViewById(R.id.iv);
                viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                viewHolder.extra = (TextView)convertView.findViewById(R.id.extra);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setTextView(viewHolder.name, bean.data.list.get(position).subject, mStrKey);
            viewHolder.extra.setText(bean.data.list.get(position).getTags());
            // Loads the picture through the shared queue and image cache. search_default is shown
            // while loading and on error.
            ImageLoader imageLoader = new ImageLoader(ExpOrSummarySearchFragment.this.request_queue_,  YywImageCache.getInstance());
            ImageLoader.ImageListener ImageListener = ImageLoader.getImageListener(viewHolder.iv, R.drawable.search_default, R.drawable.search_default);
            imageLoader.get(bean.data.list.get(position).getPic(), ImageListener);
            String tempUrl = bean.data.list.get(position).url;
            String locString = LocationMgr.instance().getLocInfoForAd();
            // The location info is appended as a query parameter; for example, item URL U and
            // location L give "U?location=L".
            final String url = tempUrl +"?location="+locString;
            final int t_id = bean.data.list.get(position).t_id;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the panel belongs to a CustomTabActivity, that activity is finished
                    // before a new one is started for the clicked item with type_ and its t_id.
                    if(mParentActivity!=null&&mParentActivity instanceof CustomTabActivity) {
                        ((CustomTabActivity) mParentActivity).finish();
                    }
                    CustomTabActivity.start(getActivity(), url, 1,type_,t_id);
                }
            });
            return convertView;
        }

        private void setTextView(TextView tv,String fullText,String key) {
            SpannableString msp = new SpannableString(fullText);
            // Only the first, case-sensitive match is coloured (opaque ARGB 0xFFFF5656). For
            // example, "abcab" with key "ab" colours characters 0 to 2. With no match, the plain
            // text is shown.
            int findStart = fullText.indexOf(key);
            if (findStart != -1) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF5656), findStart, findStart + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(msp);
            } else {
                tv.setText(fullText);
            }
        }

        private class ViewHolder {
            protected ImageView iv;
            protected TextView name;
            protected TextView extra;
        }
    }

    /**
     * Rows for tool results: the name with the keyword highlighted and a logo. The extra line is
     * hidden.
     */
    class ListAdapterForTool extends BaseAdapter {

        private ToolBean bean;
        private String mStrKey;

        public ListAdapterForTool(String pStrKey,ToolBean b) {
            mStrKey = pStrKey;
            bean = b;
        }

        @Override
        public int getCount() {
            return bean != null ? bean.data.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bean != null ? bean.data.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder =null;
            if(convertView == null) {
                convertView = View.inflate(getContext(), R.layout.exp_or_summary_search_fragment_list_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView)convertView.findViewById(R.id.iv);
                viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                viewHolder.extra = (TextView)convertView.findViewById(R.id.extra);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setTextView(viewHolder.name, bean.data.list.get(position).name, mStrKey);
            // The tool rows have no tag line, so the extra view is hidden on every bind.
            viewHolder.extra.setVisibility(View.GONE);
            ImageLoader imageLoader = new ImageLoader(ExpOrSummarySearchFragment.this.request_queue_,  YywImageCache.getInstance());
            ImageLoader.ImageListener ImageListener = ImageLoader.getImageListener(viewHolder.iv, R.drawable.search_default, R.drawable.search_default);
            imageLoader.get(bean.data.list.get(position).logo, ImageListener);
            final String url = bean.data.list.get(position).url;
            bean.data.list.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the tool URL, reusing a tab with a matching URL or else a new tab,
                    // relative to the tabbed activity's component.
                    ComponentName currentActivity = CommonHelper.getChromeTabedActivity().getComponentName();
                    CommonsUtils.openUrlReuseUrlMatchTabElseNewTab(getActivity(),url, currentActivity);
                    // After opening, closes this panel and also the YywSearchFragment panel, both
                    // looked up from the same activity.
                    ExpOrSummarySearchFragment.closeSearchPanle(getActivity());
                    YywSearchFragment.closeSearchPanle(getActivity());
                }
            });
            return convertView;
        }

        private void setTextView(TextView tv,String fullText,String key) {
            SpannableString msp = new SpannableString(fullText);
            // Same first-match highlighting as the experience/manual adapter.
            int findStart = fullText.indexOf(key);
            if (findStart != -1) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF5656), findStart, findStart + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(msp);
            } else {
                tv.setText(fullText);
            }
        }

        private class ViewHolder {
            protected ImageView iv;
            protected TextView name;
            protected TextView extra;
        }
    }

}
