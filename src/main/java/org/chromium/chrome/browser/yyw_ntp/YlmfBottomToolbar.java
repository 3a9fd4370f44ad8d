/*
 * Bottom toolbar for a detail page shown in a custom tab. It shows load progress and lets the user
 * star, mark useful, share, go back, scroll to top, toggle the page's catalog or open the bottom
 * menu. The item buttons start dimmed and disabled after inflation. They come alive only when a
 * setInfo overload supplies the item's id, type, count and flags, either directly or, for type 3,
 * from a tool-info request. Star and useful taps post form-encoded requests to the shared Volley
 * queue, update the shared fields from the reply, and then updateStarUI and updateUsefulUI redraw
 * the buttons.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import de.greenrobot.event.c;

import com.google.gson.Gson;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.widget.ToolbarProgressBar;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.experience.ExperienceCommonFragment;
import org.chromium.chrome.browser.yyw_ntp.experience.SummaryCommonFragment;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Acts as its own click listener for every button and dispatches on the view id in onClick.
 */
public class YlmfBottomToolbar extends LinearLayout implements View.OnClickListener {
    /**
     * Inflated from XML through this two-argument constructor; it only prepares the icons and the
     * applause animation, because the child views do not exist until onFinishInflate.
     */
    public YlmfBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable_star_ =  ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.tool_bar_star);
        // setCompoundDrawables draws with the drawable's current bounds, so each icon gets bounds
        // of its minimum size here; without them the icons would not be drawn.
        drawable_star_.setBounds(0, 0, drawable_star_.getMinimumWidth(), drawable_star_.getMinimumHeight());

        // drawable_unstar_ is the selected-star icon, shown when has_star_ is true;
        // drawable_unuseful_ below is likewise shown when has_useful_ is true.
        drawable_unstar_ = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.tool_bar_star_selected);
        drawable_unstar_.setBounds(0, 0, drawable_unstar_.getMinimumWidth(), drawable_unstar_.getMinimumHeight());

        drawable_useful_ = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.tool_bar_zan);
        drawable_useful_.setBounds(0, 0, drawable_useful_.getMinimumWidth(), drawable_useful_.getMinimumHeight());

        drawable_unuseful_ = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.tool_bar_zan_selected);
        drawable_unuseful_.setBounds(0, 0, drawable_unuseful_.getMinimumWidth(), drawable_unuseful_.getMinimumHeight());

        // Played on add_animation when a useful tap turns the flag on.
        animation= AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups must happen here, after inflation; the click handler and the setInfo
        // overloads use these fields without null checks.
        star_ = (TextView) findViewById(R.id.star);
        useful_ = (TextView)findViewById(R.id.useful);
        send_ = (TextView)findViewById(R.id.send);
        tx_useful_num_ = (TextView)findViewById(R.id.useful_num);
        back_ = (ImageView)findViewById(R.id.back);
        back_top_= (ImageView)findViewById(R.id.back_top);
        instrcution_show = (ImageView)findViewById(R.id.instrcution_show);
        progress_bar_ = (ToolbarProgressBar)findViewById(R.id.progress2);
        btn_show_menu = findViewById(R.id.btn_show_menu);
        add_animation=(TextView) findViewById(R.id.add_animation);

        // Until setInfo runs, star, useful and send sit at half alpha and, with back-to-top and
        // the catalog button, are disabled; back and the menu button work at once.
        star_.setAlpha(0.5f);
        useful_.setAlpha(0.5f);
        send_.setAlpha(0.5f);
        star_.setEnabled(false);
        useful_.setEnabled(false);
        send_.setEnabled(false);
        back_top_.setEnabled(false);
        instrcution_show.setEnabled(false);

        star_.setOnClickListener(this);
        useful_.setOnClickListener(this);
        send_.setOnClickListener(this);
        back_.setOnClickListener(this);
        back_top_.setOnClickListener(this);
        instrcution_show.setOnClickListener(this);
        btn_show_menu.setOnClickListener(this);
    }

    /**
     * 显示加载的进度
     */
    public void startLoadProgress(){
        // The progress bar is looked up by id and may be absent, so the three progress methods do
        // nothing without it.
        if (progress_bar_ != null) {
            progress_bar_.start();
        }
    }

    public void setLoadProgress(float progress){
        if (progress_bar_ != null) {
            progress_bar_.setProgress(progress);
        }
    }

    /**
     * 隐藏加载的进度
     */
    public void finishLoadProgress(boolean success){
        if (progress_bar_ != null) {
            progress_bar_.finish(success);
        }
    }

    /**
     * Visibility changes at once, but the hosting activity's content margin is adjusted 200 ms
     * later; the context must be a CustomTabActivity or the cast throws.
     */
    public void show(final boolean visible){
        setVisibility(visible ? VISIBLE : GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomTabActivity activity = (CustomTabActivity)getContext();
                if (activity != null) {
                    if (visible) {
                        activity.addContentContainerMargin();
                    } else {
                        activity.clearContentContainerMargin();
                    }
                }
            }
        }, 200);
    }

    @Override
    public void onClick(final View v) {
        // Clicks go through only when CommonHelper.isFastClick() returns true; otherwise the tap
        // is dropped before any branch runs.
        if (CommonHelper.isFastClick() == false) return;
        if (v.getId()== R.id.star) {
            star();
        } else if (v.getId() == R.id.useful) {
            // The applause label plays only when turning useful on and is hidden again after 1000
            // ms by a Handler on the current thread's looper; makeUseful runs in both cases and
            // toggles the state.
            if (!has_useful_) {
                add_animation.setVisibility(VISIBLE);
                add_animation.startAnimation(animation);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add_animation.setVisibility(GONE);
                    }
                }, 1000);
            }

            makeUseful();
        } else if (v.getId() == R.id.send) {

            // Records a statistics event before sharing.
            CommonHelper.umengOnEvent(getContext(), "detailsPage_share");

            final ChromeActivity context = (ChromeActivity)getContext();
            if (context != null) {
                // With no image URL the share menu opens without one; otherwise the image URL is
                // passed along.
                if (firstBitmapUrl_ == null || firstBitmapUrl_.isEmpty()) {
                    context.onShareMenuItemSelected(false, context.getCurrentTabModel().isIncognito());
                } else {
                    // The image URL may arrive HTML-escaped; "a?x=1&amp;y=2" becomes "a?x=1&y=2",
                    // and the field keeps the decoded form.
                    if (firstBitmapUrl_.contains("&amp;")) {
                        firstBitmapUrl_ = firstBitmapUrl_.replace("&amp;", "&");
                    }
                    context.onShareMenuItemSelected(false, context.getCurrentTabModel().isIncognito(), firstBitmapUrl_);
                }
            }
        } else if (v.getId() == R.id.back) {
            final ChromeActivity context = (ChromeActivity)getContext();
            if (context != null) {
                context.onBackPressed();
            }
        } else if (v.getId() == R.id.back_top) {

            CommonHelper.umengOnEvent(getContext(), "detailsPage_scrollTop");

            //返回顶部
            final ChromeActivity context = (ChromeActivity)getContext();
            if (context != null) {
                Tab tab = context.getActivityTab();
                if (tab != null) {
                    // Scrolling is done by a script function in the page; the result callback is
                    // null, so any return value is ignored.
                    tab.getWebContents().evaluateJavaScript("window.backToTop()", null);
                }
            }
        } else if (v.getId() == R.id.btn_show_menu) {
            final CustomTabActivity activity = (CustomTabActivity)getContext();
            // The menu button has a second debounce on top of the one at the start of onClick.
            if (CommonsUtils.isFastDoubleClick() == true) return;

            CommonHelper.umengOnEvent(activity, "homeToolBar_showMenu");

            activity.showBottomPopupMenu(true);
            // Opening the menu also closes any open editor in the two fragment types and checks
            // the login status.
            SummaryCommonFragment.closeEdit();
            ExperienceCommonFragment.closeEdit();
            AccountHelper.CheckLoginStatus(activity);
        } else if (v.getId() == R.id.instrcution_show) {
            //显示目录
            final ChromeActivity context = (ChromeActivity)getContext();
            if (context != null) {
                Tab tab = context.getActivityTab();
                if (tab != null) {
                    tab.getWebContents().evaluateJavaScript("window.toggleCatalog()", null);
                }
            }
        }
    }

    /**
     * Stores every item value, redraws both buttons and enables them. Type 2 shows the catalog
     * button in place of back-to-top, and any other type shows back-to-top.
     */
    public void setInfo(int tid, int type, int cate_id, int useful_num, boolean has_star, String first_bitmap_url, boolean has_useful) {
        tid_ = tid;
        type_ = type;
        cate_id_ = cate_id;
        useful_num_ = useful_num;
        firstBitmapUrl_ = first_bitmap_url;
        has_star_ = has_star;
        has_useful_ = has_useful;
        updateUsefulUI();
        updateStarUI();

        star_.setAlpha(1f);
        useful_.setAlpha(1f);
        send_.setAlpha(1f);
        back_top_.setAlpha(1f);
        instrcution_show.setAlpha(1f);

        star_.setEnabled(true);
        useful_.setEnabled(true);
        send_.setEnabled(true);
        back_top_.setEnabled(true);
        instrcution_show.setEnabled(true);

        if (type_ == 2) {
            instrcution_show.setVisibility(VISIBLE);
            back_top_.setVisibility(GONE);
        } else {
            instrcution_show.setVisibility(GONE);
            back_top_.setVisibility(VISIBLE);
        }
    }

    /**
     * setInfo 然后从网络上获得数据
     * @param tid
     * @param type
     */
    public void setInfo(int tid, int type) {
        // Only tid_ and type_ change here, and the counts and flags keep their old values until
        // getInfoForTool answers. For any type other than 3 no request is made, so the buttons
        // stay as they were.
        tid_ = tid;
        type_ = type;
        getInfoForTool();
    }

    /**
     * Like the seven-argument overload, this one sets alpha to 1.
     */
    final void setInfo(int useful_num, boolean has_star, boolean has_useful) {
        // Called from the tool-info reply; tid_ and type_ are kept, so the visibility choice below
        // uses the type set earlier.
        useful_num_ = useful_num;
        has_star_ = has_star;
        has_useful_ = has_useful;
        updateUsefulUI();
        updateStarUI();

        star_.setAlpha(1f);
        useful_.setAlpha(1f);
        send_.setAlpha(1f);
        back_top_.setAlpha(1f);
        instrcution_show.setAlpha(1f);

        star_.setEnabled(true);
        useful_.setEnabled(true);
        send_.setEnabled(true);
        back_top_.setEnabled(true);
        instrcution_show.setEnabled(true);

        if (type_ == 2) {
            instrcution_show.setVisibility(VISIBLE);
            back_top_.setVisibility(GONE);
        } else {
            instrcution_show.setVisibility(GONE);
            back_top_.setVisibility(VISIBLE);
        }
    }

    final void updateStarUI() {
        // The icon follows has_star_ alone; callers set the flag first.
        star_.setCompoundDrawables(has_star_ ? drawable_unstar_ : drawable_star_, null,
                null, null);
    }

    final void updateUsefulUI() {
        useful_.setCompoundDrawables(has_useful_ ? drawable_unuseful_ : drawable_useful_, null, null, null);

        // Counts of zero or below show as "0", and positive counts are formatted by
        // TagSelectAc.DataAdapter.formatPraiseNum.
        if (useful_num_ <= 0) {
            useful_.setText("0");
        } else {
            String useful = TagSelectAc.DataAdapter.formatPraiseNum(useful_num_);
            useful_.setText(useful);
        }
    }

    private void star() {
        // Starring needs a login; without one the login screen opens and no request is sent.
        if (AccountHelper.get().isYlmfLogin() == false) {
            LoginActivity.launch(getContext(), 0);

        } else {
            final String req_param = AccountHelper.get().getYlmfReuqestParam();
            // The button stays disabled until a reply or error arrives, so a second tap cannot
            // send an overlapping request.
            star_.setEnabled(false);
            // The id, type and target state are captured now, because the user may move to another
            // item before the reply arrives.
            final int req_tid = tid_;
            final int req_type = type_;
            final boolean new_state = !has_star_;
            String url = Constans.getUrlMarkFav() + req_param;

            // Form body example: tid 42, type 1, not yet starred gives "tid=42&type=1&op=add";
            // when already starred op is "del".
            String parameter = String.format("tid=%d&type=%d&op=%s", req_tid, req_type, has_star_ ? "del" : "add");
            final String requestBody = parameter;
            final JsonObjectRequest star_request = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            final String jsonData = response.toString();
                            new StringBuilder("star jsonData = ").append(jsonData);
                            if (jsonData.isEmpty() == false) {
                                try {

                                    JSONObject jsonObj = new JSONObject(jsonData);
                                    // state 1 means success; any other value shows the server's
                                    // message, or a default text when that is empty.
                                    if (jsonObj.optInt("state") == 1) {

                                        if (new_state) {
                                            //第一次收藏才发的统计
                                            CommonHelper.umengOnEvent(getContext(), "detailsPage_starSucceed");
                                        }

                                        // The toast text and the statistics check above use the
                                        // state requested at tap time, so both describe the
                                        // action just taken.
                                        ToastUtils.show(getContext(), new_state ? "收藏成功" : "已取消", ToastUtils.Style.TOAST_SUCCESS);
                                        // The flag is stored only if the toolbar still shows the
                                        // requested item; otherwise the toast still appears but
                                        // the current item's star state is left as it was.
                                        if (tid_ == req_tid && type_ == req_type) {
                                            has_star_ = new_state;
                                        }
                                        // An unstar posts a CancelFavInfo carrying the item id to
                                        // c.a().c, and a star posts one with id 0.
                                        if (new_state == false) {
                                            MyFavAc.CancelFavInfo info = new MyFavAc.CancelFavInfo(req_type, req_tid);
                                            c.a().c(info);
                                        } else {
                                            MyFavAc.CancelFavInfo info = new MyFavAc.CancelFavInfo(req_type, 0);
                                            c.a().c(info);
                                        }

                                        updateStarUI();
                                    } else {
                                        String msg = jsonObj.optString("message");
                                        if (msg.isEmpty()) {
                                            msg = "操作失败";
                                        }
                                        ToastUtils.show(getContext(), msg, ToastUtils.Style.TOAST_FAILED);
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }
                                // Re-enabled after any parsed reply, success or failure; parse
                                // errors are only printed.
                                star_.setEnabled(true);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String msg = error.getMessage();
                            // Every network error shows the same generic message and re-enables
                            // the button.
                            ToastUtils.show(getContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                            star_.setEnabled(true);
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
                }

                @Override
                public byte[] getBody() {
                    byte[] body = null;
                    try {
                        body = requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException ex) {
                    }
                    return body;
                }
            };
            // The tag lets all of this toolbar's requests on the shared queue be cancelled
            // together.
            star_request.setTag("YlmfBottomToolbar");
            request_queue_.add(star_request);
        }
    }

    /**
     * Unlike star(), no login check is made here; the button is disabled until a reply or error
     * arrives.
     */
    private void makeUseful() {
        final String req_param = AccountHelper.get().getYlmfReuqestParam();
        useful_.setEnabled(false);

        final int req_tid = tid_;
        final int req_type = type_;
        final boolean new_state = !has_useful_;
        String url = Constans.getUrlMakeUseful() + req_param;

        // Same form as star(): tid 42, type 1, already useful gives "tid=42&type=1&op=del".
        String parameter = String.format("tid=%d&type=%d&op=%s", req_tid, req_type, has_useful_ ? "del" : "add");
        final String requestBody = parameter;
        final JsonObjectRequest star_request = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        final String jsonData = response.toString();
                        new StringBuilder("makeUseful jsonData = ").append(jsonData);

                        if (jsonData.isEmpty() == false) {
                            try {
                                JSONObject jsonObj = new JSONObject(jsonData);
                                if (jsonObj.optInt("state") == 1) {
                                    // The statistics event fires for every state 1 reply, before
                                    // data.success is checked; a reply without data throws at
                                    // getJSONObject and ends in the catch with the count
                                    // unchanged.
                                    CommonHelper.umengOnEvent(getContext(), "detailsPage_zanSucceed");
                                    JSONObject data = jsonObj.getJSONObject("data");

                                    if (data != null) {
                                        int success = data.optInt("success");
                                        if (success != 0) {
                                            //成功
                                            useful_num_ = has_useful_ ? useful_num_ - 1 : useful_num_ + 1;
                                            has_useful_ = !has_useful_;
                                            updateUsefulUI();

                                            // The new count is posted, boxed as an Integer, to
                                            // c.a().c.
                                            c.a().c(useful_num_);
                                        }
                                    }
                                }

                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                            useful_.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();
                        ToastUtils.show(getContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                        useful_.setEnabled(true);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException ex) {
                }
                return body;
            }
        };
        star_request.setTag("YlmfBottomToolbar");
        request_queue_.add(star_request);
    }

    /**
     * Gson target for the tool-info reply; only data is mapped, so top-level keys such as state
     * are ignored.
     */
    class ToolInfo {
        /**
         * The flags arrive as ints, and getInfoForTool treats 1 as true and any other value as
         * false.
         */
        public class DataBean {

            /**
             * is_fav : 0
             * is_useful : 0
             * useful_num : 0
             */

            private int is_fav;
            private int is_useful;
            private int useful_num;

            public int getUseful_num() {
                return useful_num;
            }

            public int getIs_fav() {
                return is_fav;
            }

            public int getIs_useful() {
                return is_useful;
            }
        }

        /**
         * state : 1
         * data : {"is_fav":0,"is_useful":0,"useful_num":0}
         */

        private DataBean data;

        public DataBean getData() {
            return data;
        }

    }

    /**
     * 获取工具的有用数及收藏状态
     */
    void getInfoForTool() {
        // Only type 3 items fetch their state; other types return without a request.
        if (type_ == 3) {
            final String reuqest_param = AccountHelper.get().getYlmfReuqestParam();
            final int req_tid = tid_;

            // GET URL: the base URL, then the id, "&" and the account parameter; for id 42 this is
            // base + "42&" + param.
            String url = Constans.getUrlToolboxUsefulNum() + tid_ + "&" + reuqest_param;

            final JsonObjectRequest getInfoRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            final String jsonData = response.toString();
                            new StringBuilder("getInfoForTool jsonData = ").append(jsonData);

                            if (jsonData.isEmpty() == false) {
                                Gson gson = new Gson();
                                ToolInfo toolInfo = gson.fromJson(jsonData, ToolInfo.class);

                                // The reply is applied only if the toolbar still shows the same
                                // type 3 item, so a late answer for an earlier tid cannot
                                // overwrite the current one.
                                if (toolInfo != null && toolInfo.getData() != null && tid_ == req_tid && type_ == 3) {
                                    setInfo(toolInfo.getData().getUseful_num(), toolInfo.getData().getIs_fav() == 1, toolInfo.getData().getIs_useful() == 1);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are ignored, and the buttons keep their earlier state, which
                            // is disabled if no setInfo call has enabled them yet.
                            String msg = error.getMessage();
                        }
                    }
            );
            getInfoRequest.setTag("YlmfBottomToolbar");
            request_queue_.add(getInfoRequest);
        }
    }

    public void onlyShowBack(){
        // INVISIBLE rather than GONE keeps the item buttons' space in the layout while hiding
        // them.
        findViewById(R.id.exp_views).setVisibility(View.INVISIBLE);
    }

    public void showAllViews(){
        findViewById(R.id.exp_views).setVisibility(View.VISIBLE);
    }

    private ToolbarProgressBar progress_bar_;

    /**
     * tid_ and type_ name the item now shown; star and tool-info replies compare against them to
     * discard late answers.
     */
    int tid_ = 0;
    int type_ = 0;
    int useful_num_ =0;
    boolean has_star_ = false;
    boolean has_useful_ = false;

    private Drawable drawable_star_;
    private Drawable drawable_unstar_;
    private Drawable drawable_useful_;
    private Drawable drawable_unuseful_;

    TextView add_animation;


    TextView star_;
    TextView useful_;
    private TextView tx_useful_num_;
    private TextView send_;


    private ImageView back_;
    private ImageView back_top_;
    private ImageView instrcution_show;

    private View btn_show_menu;

    private int cate_id_ = 0;
    /**
     * Set during field initialisation, before the constructor body runs; every request from this
     * toolbar goes to this shared queue.
     */
    private RequestQueue request_queue_ = CommonHelper.get().getRequestQueue();

    private Animation animation ;

    /**
     * When null or empty, sharing goes without an image; onClick rewrites it in place when it is
     * HTML-escaped.
     */
    private String firstBitmapUrl_;
}
