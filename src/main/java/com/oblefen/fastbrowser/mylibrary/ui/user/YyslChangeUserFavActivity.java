/*
 * Lets the user pick hobbies from a four-column grid. initView reads the current hobbies from the
 * "HOBBYS" list extra and marks each entry of Constants.mUserAllFav as chosen or not, keeping that
 * list's order. A tap handled by mItemClick flips one entry and redraws the grid. Leaving by the
 * toolbar arrow or the system back key posts the chosen names on the event bus as one
 * comma-terminated string.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.ChangeUserFavAdapter;

import java.util.ArrayList;
import java.util.List;

public class YyslChangeUserFavActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YyslChangeUserFavActivity";
    private ImageView mToolbar_back;
    private RecyclerView mRvUserFav;
    private List<HobbyBean> mUserFavInfo = new ArrayList<>();

    private ChangeUserFavAdapter mUserFavListAdapter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.user_fav_list;
    }

    @Override
    public void initView() {
        // Cleared so that a repeated initView does not append the options twice.
        mUserFavInfo.clear();

        Bundle userFav = getIntent().getExtras();
        ArrayList<String> mUserAllFav = Constants.mUserAllFav;
        // The launching Intent must carry extras with a "HOBBYS" list. Names in it that are
        // missing from mUserAllFav never appear.
        ArrayList<String> mHobbyArray = userFav.getStringArrayList("HOBBYS");

        for (String item : mUserAllFav) {
            if (mHobbyArray.contains(item)) {
                mUserFavInfo.add(new HobbyBean(true, item));
            } else {
                mUserFavInfo.add(new HobbyBean(false, item));
            }
        }

        mToolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        mRvUserFav = (RecyclerView) findViewById(R.id.rv_user_fav);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRvUserFav.setLayoutManager(manager);
        // The adapter receives this same list, so the flags changed in mItemClick are what it
        // draws after notifyDataSetChanged.
        mUserFavListAdapter = new ChangeUserFavAdapter(this, mUserFavInfo, mRvUserFav);
        mRvUserFav.setAdapter(mUserFavListAdapter);
        mUserFavListAdapter.setItemClickListener(mItemClick);
    }

    @Override
    public void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolbar_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            //返回的时候，通知更新爱好值
            sendChangeHobbyMessage();
            finish();
        }
    }

    /**
     * 点击条目
     */
    private ChangeUserFavAdapter.ItemListener mItemClick = new ChangeUserFavAdapter.ItemListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes mUserFavInfo directly, because the adapter was built on this
            // list.
            HobbyBean hobbyItem = mUserFavInfo.get(position);
            if (hobbyItem != null) {
                if (hobbyItem.isHobby) {
                    hobbyItem.isHobby = false;
                } else {
                    hobbyItem.isHobby = true;
                }
            }
            mUserFavListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first, and the hobby message is still posted
        // afterwards.
        super.onBackPressed();
        //返回的时候，通知更新爱好值
        sendChangeHobbyMessage();
    }

    /**
     * 发送更改爱好的消息
     */
    private void sendChangeHobbyMessage() {
        // Joins the chosen names in grid order, each followed by a comma. Choosing "a" and "c"
        // yields "a,c,", and choosing none yields an empty string.
        String result = "";
        for (HobbyBean item : mUserFavInfo) {
            if (item.isHobby) {
                result = result + item.hobbyItem + ",";
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("event_update_userhobby", result);
        CommonHelper.get().sendEventBusMessage("event_update_userhobby", bundle);
    }

    /**
     * One grid entry: an option name and whether it is currently chosen. isHobby is changed in
     * place by mItemClick, and as a non-static inner class each instance holds a reference to the
     * activity.
     */
    public class HobbyBean {
        public boolean isHobby;
        public String hobbyItem;

        public HobbyBean(boolean isHobby, String hobbyItem) {
            this.isHobby = isHobby;
            this.hobbyItem = hobbyItem;
        }

    }
}
