/*
 * Lists the user's growth records grouped by key, under a floating header that names the group of
 * the top row. initListener starts the presenter. Its JSON string reply is flattened in
 * mGetMyLevelGradeDetailsListener into one UserLevelGrowDetailModel per record, each carrying its
 * group key, and the list goes to a new adapter. RvScrollListener, added in initView, updates the
 * header's text and offset on every scroll, so a group title rising from below appears to push the
 * header up.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.UserLevelGrowDetailsAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelGrowDetailModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetMyLevelGradeDetailsPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLevelGrowDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YyslUserLevelGrowDetailsActivity";
    private ImageView mToolbar_back;
    private RecyclerView mRvUserGrowDetails;
    private TextView headerViewText;

    /**
     * Holds every record of all groups in parsed order. It is cleared and refilled on each
     * non-empty reply and passed by reference to the adapter.
     */
    private List<UserLevelGrowDetailModel> mUserGrowDetails = new ArrayList<>();
    private UserLevelGrowDetailsAdapter mUserGrowDetailsAdapter;
    private GetMyLevelGradeDetailsPresenter mGetMyLevelGradeDetailsPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.user_level_grow_details;
    }

    @Override
    public void initView() {
        mToolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        mRvUserGrowDetails = (RecyclerView) findViewById(R.id.rv_user_grow_details);
        headerViewText = (TextView) findViewById(R.id.header_view);

        //设置LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvUserGrowDetails.setLayoutManager(manager);

        //滑动事件监听
        mRvUserGrowDetails.addOnScrollListener(new RvScrollListener());
    }

    @Override
    protected

    BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolbar_back.setOnClickListener(this);

        mGetMyLevelGradeDetailsPresenter = new GetMyLevelGradeDetailsPresenter(this);
        mGetMyLevelGradeDetailsPresenter.onCreate();
        mGetMyLevelGradeDetailsPresenter.attachView(mGetMyLevelGradeDetailsListener);
        mGetMyLevelGradeDetailsPresenter.getMyLevelInfo();
    }

    //监听返回点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetMyLevelGradeDetailsPresenter != null) {
            mGetMyLevelGradeDetailsPresenter.onStop();
        }
    }

    private AttachView<String> mGetMyLevelGradeDetailsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String content) {

            // An empty reply keeps whatever list is already shown.
            if (content.isEmpty()) {
                return;
            }
            try {
                mUserGrowDetails.clear();
                JSONObject contentJson = new JSONObject(content);
                // optInt gives 0 when "state" is missing, so such a reply sets no new adapter; the
                // list itself was already cleared above.
                int state = contentJson.optInt("state");
                if (state == 1) {
                    JSONObject userContent = contentJson.getJSONObject("data");
                    if (userContent != null) {
                        // "data" maps each group key to an array of records. The outer loop runs
                        // once per key by count while the iterator supplies the keys. For
                        // {"A":[{"reason":"share","growth":"40"}]}, one model is added with reason
                        // "share", growth "+40" and group "A".
                        Iterator<String> mapKey = userContent.keys();
                        for (int i = 0; i < userContent.length(); i++) {
                            String keyStr = mapKey.next().toString();
                            JSONArray mapValue = userContent.getJSONArray(keyStr);
                            for (int j = 0; j < mapValue.length(); j++) {
                                JSONObject itemInfo = mapValue.getJSONObject(j);
                                mUserGrowDetails.add(new UserLevelGrowDetailModel(itemInfo.getString("reason"), "+" + itemInfo.getString("growth"), keyStr));
                            }
                        }
                    }
                    // A new adapter is set on every successful reply rather than refreshing the
                    // old one. If parsing throws, this step is skipped and the previous adapter
                    // stays.
                    mUserGrowDetailsAdapter = new UserLevelGrowDetailsAdapter(mUserGrowDetails, UserLevelGrowDetailsActivity.this);
                    mRvUserGrowDetails.setAdapter(mUserGrowDetailsAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    private class RvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //取第一个可见的View
            View firstView = recyclerView.getChildAt(0);
            //如果第一个可见的View不为空,将其contentDescription设置给headerView作为内容
            if (firstView != null && firstView.getContentDescription() != null) {
                // The header text changes only when the top row has a content description, so rows
                // without one keep the previous text.
                headerViewText.setVisibility(View.VISIBLE);
                headerViewText.setText(String.valueOf(firstView.getContentDescription()));
            }

            //取第二个可见的View，如果不为空，判断类型，如果是header则做过渡效果
            View secondView = recyclerView.findChildViewUnder(headerViewText.getMeasuredWidth() / 2, headerViewText.getMeasuredHeight() + 1);

            // The probe point used just above is one pixel below the header's bottom edge at its
            // horizontal centre, which is the row about to slide under it. The cast expects an
            // Integer tag.
            if (secondView != null && secondView.getTag() != null) {
                int tag = (int) secondView.getTag();
                // dealtY is how far that row's top lies below the header's bottom. With a 40 px
                // header and a group title whose top is at 25, dealtY is -15, so the header moves
                // 15 px up.
                int dealtY = secondView.getTop() - headerViewText.getMeasuredHeight();

                //tag为2表示分组标题条目
                if (tag == 2) {
                    // Once the title's top reaches 0 or goes above it, the header snaps back to
                    // its resting position.
                    if (secondView.getTop() > 0) {
                        headerViewText.setTranslationY(dealtY);
                    } else {
                        headerViewText.setTranslationY(0);
                    }
                } else {
                    // When an ordinary row is under the header, the header stays in place.
                    headerViewText.setTranslationY(0);
                }
            }
        }
    }
}
