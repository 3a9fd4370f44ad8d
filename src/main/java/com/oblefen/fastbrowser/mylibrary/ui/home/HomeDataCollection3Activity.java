/*
 * Final step of the questionnaire: it turns the string list Constants.mUserAllFav into toggleable
 * tags and shows them in a flow-layout RecyclerView. Each tag gets one of five background
 * drawables in turn. Next on a logged-in account joins the selected tag names with commas and
 * posts them, together with the profile extras received from the earlier screens, through
 * PostUserInfoPresenter. Next without a login, and Skip, go straight home. The presenter's
 * onCreate and attachView run during onCreate, its onStop runs in this activity's onStop, and both
 * its success and its error callbacks end by going home.
 */
package com.oblefen.fastbrowser.mylibrary.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.YcRecyclerViewBaseAdapter.view.FlowLayoutManager;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YcActivityUtil;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.home.HomeDataCollection3FlowAdapter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.PostUserInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description     收集兴趣爱好信息
 */
public class HomeDataCollection3Activity extends AppCompatActivity {

    private HomeDataCollection3FlowAdapter mHomeDataCollection3FlowAdapter;
    private int                            mSex;
    /**
     * mSex, mUserBirth, mFace, mNickname and mConstellationsName are copied from the intent extras
     * and passed as-is to postUserInfo; absent extras stay null.
     */
    private String                         mUserBirth;
    private String                         mFace;
    private String                         mNickname;
    private String                         mConstellationsName;
    private PostUserInfoPresenter          mPostUserInfoPresenter;
    /**
     * The same list is handed to the adapter through setNewData, so a click position indexes into
     * it directly.
     */
    private List<HobbyBean>                mHobbyBeans = new ArrayList<>();

    /**
     * Five drawables used in turn; tag i gets mInts[i % 5], so i = 7 gets 7 % 5 = 2, the green
     * one.
     */
    private int[] mInts = {R.drawable.round_blue_bg_26, R.drawable.round_red_bg_20,
                           R.drawable.round_green_bg_20, R.drawable.round_yellow_bg_20,R.drawable.round_violet_bg_20};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_data_collection3);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
            //设置RecyclerView的每一条数据的内容
        ArrayList<String> list = Constants.mUserAllFav;
        for (int i = 0; i < list.size(); i++) {
            mHobbyBeans.add(new HobbyBean(false,list.get(i),mInts[i%5]));
        }

        //创建一个流式布局管理器
        FlowLayoutManager fm = new FlowLayoutManager();
        //实例化RVAdapter
        mHomeDataCollection3FlowAdapter = new HomeDataCollection3FlowAdapter(HomeDataCollection3Activity.this);
        //创建自定义的ItemDecoration，用来设置间距
        SpaceItemDecoration decoration=new SpaceItemDecoration(UIUtils.dip2px(5f));
        //设置ItemDecoration
        recyclerView.addItemDecoration(decoration);
        //设置布局管理器
        recyclerView.setLayoutManager(fm);
        //点击标签切换选中状态
        mHomeDataCollection3FlowAdapter.setOnItemClickListener(new OnItemClickListener<HobbyBean>() {
            @Override
            public void onItemClick(YcBaseViewHolder holder, HobbyBean data, int position) {
                // Flips the tapped tag's selection, then notifyDataSetChanged redraws every tag so
                // its look matches its isHobby flag.
                if(mHobbyBeans.get(position).isHobby){
                    mHobbyBeans.get(position).setHobby(false);
                }else{
                    mHobbyBeans.get(position).setHobby(true);
                }
                mHomeDataCollection3FlowAdapter.setPosition(position);
                mHomeDataCollection3FlowAdapter.notifyDataSetChanged();
            }
        });
        //设置Adapter
        recyclerView.setAdapter(mHomeDataCollection3FlowAdapter);
        //为Adapter设置数据
        mHomeDataCollection3FlowAdapter.setNewData(mHobbyBeans);

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in account posts to the server; otherwise the answers are
                // discarded and the app goes home.
                if (AccountHelper.get().isYlmfLogin()) {
                    PostUserInfoToServer();
                }else{
                    toHome();
                }
            }
        });

        // attachView registers mPostUserInfoListener, so the presenter reports its result through
        // onSuccess or onError.
        mPostUserInfoPresenter = new PostUserInfoPresenter(this);
        mPostUserInfoPresenter.onCreate();
        mPostUserInfoPresenter.attachView(mPostUserInfoListener);

        initData();
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHome();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSex = intent.getIntExtra("sex",0);
            mUserBirth = intent.getStringExtra("userBirth");
            mFace = intent.getStringExtra("face");
            mNickname = intent.getStringExtra("nickname");
            mConstellationsName = intent.getStringExtra("constellationsName");
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 上传数据到服务器
     */
    private void PostUserInfoToServer(){
        // Joins the selected names in list order with no trailing comma: picking the first and
        // third of "A", "B", "C" gives "A,C", and picking none sends "".
        String hobby = "";         //爱好
        List<HobbyBean> allData = mHomeDataCollection3FlowAdapter.getAllData();
        for(int i=0;i< allData.size();i++){
            HobbyBean hobbyBean = allData.get(i);
            if(hobbyBean.isHobby()){
                if(!hobby.isEmpty()){
                    hobby += ",";
                }
                hobby += hobbyBean.getHobbyItem();
            }
        }
        mPostUserInfoPresenter.postUserInfo(mFace,mNickname,mSex,mUserBirth,mConstellationsName,"",hobby);
    }

    /**
     *  回到主页
     */
    private void toHome(){
        // Opens the home route, then closes the activities registered with YcActivityUtil. This
        // activity never calls addActivity, so it calls finish() itself.
        UIHelper.launchARouter("/homelibrary/home");
        YcActivityUtil.finishAllActivity();
         finish();
    }

    /**
     * 上传数据到服务器监听器
     */
    private AttachView<String> mPostUserInfoListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            // Expects a JSON body with a "data" object whose "status" is 1 on success. Any other
            // status shows the failure toast, parse errors are only printed, and an empty body
            // shows no toast.
            if(!data.isEmpty()){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject object = jsonObject.getJSONObject("data");
                    if(object.getInt("status") == 1){
                        ToastUtils.show(HomeDataCollection3Activity.this, "保存成功", ToastUtils.Style.TOAST_SUCCESS);
                    }else ToastUtils.show(HomeDataCollection3Activity.this, "保存失败", ToastUtils.Style.TOAST_FAILED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Goes home whatever the response said.
            toHome();
        }

        @Override
        public void onError(String msg) {
            //当数据上传失败也跳转到主页
            toHome();
            YcLogUtils.e("mPostUserInfoListener:" + msg);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards the lifecycle stop to the presenter created in onCreate.
        if(mPostUserInfoPresenter != null){
            mPostUserInfoPresenter.onStop();
        }
    }

    /**
     * 兴趣爱好实体
     */
    public class HobbyBean{
        /**
         * Holds a drawable resource id taken from mInts, not a colour value.
         */
        public int      color;
        /**
         * Selection flag read by PostUserInfoToServer when building the hobby string.
         */
        public boolean  isHobby;       //是否选择
        public String   hobbyItem;     //标签名称

        public HobbyBean(boolean isHobby, String hobbyItem,int color) {
            this.isHobby = isHobby;
            this.hobbyItem = hobbyItem;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isHobby() {
            return isHobby;
        }

        public void setHobby(boolean hobby) {
            isHobby = hobby;
        }

        public String getHobbyItem() {
            return hobbyItem;
        }

        public void setHobbyItem(String hobbyItem) {
            this.hobbyItem = hobbyItem;
        }
    }
}
