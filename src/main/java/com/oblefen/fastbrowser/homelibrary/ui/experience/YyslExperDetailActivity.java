/*
 * Shows one experience group: a header with title, description, blurred image, tags and a collect
 * button, with the group's experience messages listed below it. initView builds the list and its
 * adapter, and initData works out the group id from extras or link query and wires two presenters
 * to their listeners before requesting the group. mExpGroupListener stores the response in
 * mExpGroupList, adds the header only when the group has tags, and fills the adapter; the header's
 * bind step then reads mExpGroupList. Collect clicks go through mExpSubjectPresenter, whose
 * listener flips isCollectioned and adjusts the shown count in place. The adapter made in initView
 * must exist before any response arrives.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yc.yclibrary.YcGlideUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.FlowLayout;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagAdapter;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagFlowLayout;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.ExperDetailAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.SimpleCommonModel;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.ExpGroupPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.ExpSubjectPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.umshare.interfaces.OnShareDialogCallback;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/experience/exper_detail")
public class YyslExperDetailActivity extends BaseActivity implements View.OnClickListener {
    private EasyRecyclerView mEasyRecyclerView;
    private ExperDetailAdapter mExperDetailAdapter;
    private ImageButton mToolbar_back;
    private TextView mYlmf_title;//标题
    private ImageView mIv_share;//分享
    /**
     * Filled by ARouter inject, then overwritten in initData (default 100 when the extra is
     * missing) and finally by a link's group_id query value if present.
     */
    @Autowired(name = "group_id")
    public int mGroup_id;
    @Autowired(name = "group_title")
    public String expTitle;

    /**
     * Group from the last successful response; null until then, and read by share, collect, the
     * subtitle click and header binding. Its collection_num and is_collection are changed in place
     * after a collect toggle.
     */
    private ExpGroupModel.ExpGroupList mExpGroupList;
    private List<ExpGroupModel.ExpGroupList> mDetailDatas = new ArrayList<>();
    private TextView mTv_title;
    private TextView mTv_desc;
    private ImageView mIv_more;
    private TagFlowLayout mFlowlayout;
    private LayoutInflater inflater;
    /**
     * Tag list of the current group; the header is only added when this is non-empty.
     */
    private List<ExpGroupModel.ExpGroupList.ExGroupSign> mGroupSigns;
    private ExpGroupPresenter mExpGroupPresenter;
    private FrameLayout mLayout_collection;
    private TextView mTv_collection;
    /**
     * Local collect state, seeded once from mExpGroupList.is_collection on the first collect click
     * (guarded by isCollectionedInit) and flipped only after the server reports success.
     */
    private boolean isCollectioned;
    private boolean isCollectionedInit = false;
    private ShareMenuDialog menuDialog;
    private ExpSubjectPresenter mExpSubjectPresenter;
    /**
     * When true, the next group response clears the adapter before adding messages instead of
     * appending.
     */
    private boolean isLoginChanged;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_exper_detail;
    }

    @Override
    public void initView() {
        // Fills mGroup_id and expTitle from the extras, so the toolbar title set below already has
        // the group title.
        ARouter.getInstance().inject(this);
        inflater = LayoutInflater.from(this);
        mToolbar_back = (ImageButton) findViewById(R.id.toolbar_back);
        mYlmf_title = (TextView) findViewById(R.id.ylmf_title);
        mIv_share = (ImageView) findViewById(R.id.iv_share);

        mEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.easyRecyclerView);
        mYlmf_title.setText(expTitle);
        mExperDetailAdapter = new ExperDetailAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mEasyRecyclerView.setLayoutManager(layoutManager);
        // Dividers are 1 px tall, inset 45dp on the left and 15dp on the right, with dp converted
        // to pixels for the screen density.
        int marginStart = UIUtils.dip2px(45.0F);
        int marginEnd = UIUtils.dip2px(15.0F);
        DividerDecoration itemDecoration = new DividerDecoration(UIUtils.getColor(R.color.color_eee), 1, marginStart, marginEnd);
        itemDecoration.setDrawLastItem(true);

        mEasyRecyclerView.addItemDecoration(itemDecoration);
        // The list shows its progress view until data is added or showEmpty is called.
        mEasyRecyclerView.setAdapterWithProgress(mExperDetailAdapter);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives group 100, replacing whatever inject set.
            mGroup_id = intent.getIntExtra("group_id",100);
            expTitle = intent.getStringExtra("group_title");
        }
        mExpGroupPresenter = new ExpGroupPresenter(this);
        mExpGroupPresenter.onCreate();
        mExpGroupPresenter.attachView(mExpGroupListener);

        mExpSubjectPresenter = new ExpSubjectPresenter(this);
        mExpSubjectPresenter.onCreate();
        mExpSubjectPresenter.attachView(mExpSubjectListener);
        //通过链接打开时，从链接参数中取group_id
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            // The id is taken from the link whenever its query carries group_id. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException.
            if (uri != null && uri.getQuery() != null && uri.getQueryParameter("group_id") != null) {
                mGroup_id = Integer.valueOf(uri.getQueryParameter("group_id"));
            }
        }
        // Sent only after both presenters have their listeners attached, so the reply reaches
        // mExpGroupListener.
        onRefreshData();
        BaseApplication.getInstance().addGrade2(4);
    }

    /**
     * 显示无数据信息
     */
    private void showNoDataView() {
        mExperDetailAdapter.notifyDataSetChanged();
        // getItemCount counts header views too, so the empty view only appears when neither a
        // header nor any message is present.
        if (mExperDetailAdapter.getItemCount() == 0) {
            mEasyRecyclerView.showEmpty();
        }
    }

    /**
     * 设置标签
     */
    private void setFlowAdapter() {
        // With no tags the flow layout keeps no adapter and shows nothing.
        if (mGroupSigns == null || mGroupSigns.size() == 0) {
            return;
        }
        List<String> datas = new ArrayList<>();
        // Example: signs named "A" and "B" become datas ["A","B"], and each is drawn as its own
        // view_tag_text TextView.
        for (int i = 0; i < mGroupSigns.size(); i++) {
            datas.add(mGroupSigns.get(i).name);
        }
        mFlowlayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated against the flow layout for layout params but not attached, since the
                // flow layout adds the returned view itself.
                TextView tv = (TextView) inflater.inflate(R.layout.view_tag_text, mFlowlayout, false);
                tv.setText(o);
                return tv;
            }
        });

    }

    private void onRefreshData() {
        // Starts from the account's common request parameters and adds group_id as a string, e.g.
        // 100 becomes "100".
        Map map = AccountHelper.get().getYlmfReuqestParamMap();
        map.put("group_id", mGroup_id + "");
        mExpGroupPresenter.getExpGroupData(map);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
        mToolbar_back.setOnClickListener(this);
        mYlmf_title.setOnClickListener(this);
        mIv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        } else if (v.getId() == R.id.ylmf_title) {
            UIHelper.launch(this, 1, "");
        } else if (v.getId() == R.id.iv_share) {//分享
            if (mExpGroupList == null) {
                return;
            }
            shareUrl(mExpGroupList.outUrl, mExpGroupList.title, mExpGroupList.image);
        } else if (v.getId() == R.id.layout_collection) {//收藏
            if (!AccountHelper.get().isYlmfLogin()) {
                //未登录时先进行登录
                UIHelper.launch(this, 0);
                return;
            }
            if (mExpGroupList == null) {
                return;
            }
            int is_collection = mExpGroupList.is_collection;
            // The server flag is used only once; later clicks rely on the local toggle, which the
            // success listener keeps in step with mExpGroupList.is_collection.
            if (!isCollectionedInit) {
                isCollectioned = is_collection == 1 ? true : false;
                isCollectionedInit = true;
            }
            Map map = AccountHelper.get().getYlmfReuqestParamMap();
            map.put("group_id", mGroup_id + "");
            // A collected group sends false to remove the collection and an uncollected one sends
            // true to add it; the outcome arrives in mExpSubjectListener.
            if (isCollectioned) {
                //已经收藏了
                mExpSubjectPresenter.expCollectionResult(false, map);
            } else {
                mExpSubjectPresenter.expCollectionResult(true, map);
            }
        } else if (v.getId() == R.id.layout_subTitle) {
            String content = mExpGroupList.content;
            // An empty description or the placeholder "暂无简介" opens no detail page.
            if (TextUtils.isEmpty(content) || content.equals("暂无简介")) {
                return;
            }
            String title = mExpGroupList.title;
            String image = mExpGroupList.image;
            int expCount = mExpGroupList.expCount;
            String outUrl = mExpGroupList.outUrl;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            // The "expTitle" key carries the same group title as "title".
            bundle.putString("expTitle", title);
            bundle.putString("image", image);
            bundle.putString("out_url", outUrl);
            bundle.putInt("expcount", expCount);

            UIHelper.startActivityWithBundle(this, ShareDetailActivity.class, bundle);
        }
    }

    /**
     * 分享链接
     *
     * @param outUrl
     * @param title
     * @param imgUrl
     */
    private void shareUrl(String outUrl, String title, String imgUrl) {
        // One dialog is reused across share clicks; only its share data and callback are replaced
        // each time.
        if (menuDialog == null) {
            menuDialog = new ShareMenuDialog(this);
        }

        SharePostData mShare_postData = new SharePostData();
        UMWeb umWeb = new UMWeb(outUrl);
        // Uses the group image as the thumbnail when there is one, otherwise the bundled ic_share
        // drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            umWeb.setThumb(new UMImage(this, imgUrl));
        } else {
            umWeb.setThumb(new UMImage(this, R.drawable.ic_share));
        }
        umWeb.setTitle(title);
        umWeb.setDescription("我正在看 " + title + "，转发给你，一起看吧！");
        mShare_postData.setShareWeb(umWeb);
        mShare_postData.setSHARE_TYPE("链接（有标题，有内容）");

        menuDialog.setSharePostData(mShare_postData);
        menuDialog.setOnShareDialogCallback(new OnShareDialogCallback() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                ToastUtils.show(YyslExperDetailActivity.this, "正在分享");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
        menuDialog.show();
    }

    /**
     * 不同状态时进行切换
     *
     * @param is_collection
     */
    private void showCollectionState(boolean is_collection, int value) {
        // value is 0 when only painting the current state from header binding and 1 after a
        // successful toggle, so binding never changes the count.
        if (mExperDetailAdapter == null) {
            return;
        }
        if (!is_collection) {
            // Example: collection_num 5 and un-collecting with value 1 gives 4 and "+收藏 | 4";
            // reaching 0 or below shows just "+收藏".
            mExpGroupList.collection_num -= value;
            if (mExpGroupList.collection_num <= 0) {
                mTv_collection.setText("+收藏");
            } else {
                mTv_collection.setText("+收藏 | " + mExpGroupList.collection_num);
            }
            mLayout_collection.setBackgroundResource(R.drawable.shape_collection);
        } else {
            // Example: collection_num 5 and collecting with value 1 gives 6 and "+已收藏 | 6".
            mExpGroupList.collection_num += value;
            mTv_collection.setText("+已收藏 | " + mExpGroupList.collection_num);
            mLayout_collection.setBackgroundResource(R.drawable.shape_collectioned);
        }
        // Only a real toggle stores the new flag and rebinds header position 0; that rebind calls
        // this method again with value 0, so the count is not applied twice.
        if (value > 0) {
            mExpGroupList.is_collection = is_collection ? 1 : 0;
            mExperDetailAdapter.notifyItemChanged(0);
        }
    }

    /**
     * listener
     **/
    private AttachView<ExpGroupModel> mExpGroupListener = new AttachView<ExpGroupModel>() {
        @Override
        public void onSuccess(ExpGroupModel model) {
            // State 1 marks success; any other state, a null body or missing data falls through to
            // the empty view.
            if (model != null && model.getState() == 1) {
                ExpGroupModel.ExpGroupData data = model.data;
                if (data != null) {
                    mExpGroupList = data.list;
                    if (mExpGroupList != null){
                        mGroupSigns = mExpGroupList.signs;
                        if (mGroupSigns != null && mGroupSigns.size() > 0){
                            // Removing the header before adding it keeps a repeated response from
                            // stacking two headers. A group without tags gets no header and so no
                            // collect button.
                            if (mHeaderView != null){
                                mExperDetailAdapter.removeHeader(mHeaderView);
                            }
                            mExperDetailAdapter.addHeader(mHeaderView);
                        }
                    }
                    if (isLoginChanged) {
                        mExperDetailAdapter.clear();
                    }
                    if (mExpGroupList != null) {
                        // Messages are appended to whatever the adapter already holds unless
                        // isLoginChanged cleared it above.
                        mExperDetailAdapter.addAll(mExpGroupList.exp_message);
                    } else {
                        showNoDataView();
                    }
                } else {
                    showNoDataView();
                }
            } else {
                showNoDataView();
            }
        }

        @Override
        public void onError(String error) {
            showNoDataView();
        }
    };

    private RecyclerArrayAdapter.ItemView mHeaderView = new RecyclerArrayAdapter.ItemView() {
        @Override
        public View onCreateView(ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_exper_detail_header, null);
            return view;
        }

        @Override
        public void onBindView(View headerView) {
            // The header views are kept in fields so showCollectionState and setFlowAdapter can
            // update them; these fields stay null until the header is first bound.
            ImageView iv_bg = (ImageView) headerView.findViewById(R.id.iv_bg);

            mTv_title = (TextView) headerView.findViewById(R.id.tv_title);
            mTv_desc = (TextView) headerView.findViewById(R.id.tv_desc);
            mIv_more = (ImageView) headerView.findViewById(R.id.iv_more);
            mLayout_collection = (FrameLayout) headerView.findViewById(R.id.layout_collection);
            mTv_collection = (TextView) headerView.findViewById(R.id.tv_collection);
            mFlowlayout = (TagFlowLayout) headerView.findViewById(R.id.flowlayout);

            FrameLayout layout_subTitle = (FrameLayout) headerView.findViewById(R.id.layout_subTitle);

            setFlowAdapter();
            if (mExpGroupList != null) {
                mTv_title.setText(mExpGroupList.title);
                // The toolbar title is replaced with the server title, overriding the extra shown
                // from initView.
                mYlmf_title.setText(mExpGroupList.title);
                mTv_desc.setText(mExpGroupList.content);
                YcGlideUtils.loadingBlurformation(YyslExperDetailActivity.this, mExpGroupList.image,iv_bg);
                int is_collection = mExpGroupList.is_collection;
                // Value 0 only paints the collect button for the current flag and count.
                showCollectionState(is_collection == 1, 0);
            }
            // Both header clicks are handled in onClick by view id.
            layout_subTitle.setOnClickListener(YyslExperDetailActivity.this);
            mLayout_collection.setOnClickListener(YyslExperDetailActivity.this);

        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (mExpGroupPresenter != null) {
            // The group presenter is stopped at onStop, while the collect presenter is stopped
            // only at onDestroy.
            mExpGroupPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExpSubjectPresenter != null) {
            mExpSubjectPresenter.onStop();
        }
    }

    private AttachView<SimpleCommonModel> mExpSubjectListener = new AttachView<SimpleCommonModel>() {
        @Override
        public void onSuccess(SimpleCommonModel model) {
            if (model != null && model.getState() == 1) {
                SimpleCommonModel.SimpleCommonData data = model.data;
                // Only result 1 flips the state, so a failed or rejected request leaves the button
                // and counts unchanged.
                if (data != null && data.result == 1) {
                    //result==1是成功
                    isCollectioned = !isCollectioned;
                    showCollectionState(isCollectioned, 1);
                }

            }
        }

        @Override
        public void onError(String error) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1001, result code 1002 and tag "close" also closes this
        // screen.
        if (data != null && requestCode == 1001 && resultCode == 1002) {
            String tag = data.getStringExtra("tag");
            if ("close".equals(tag)) {
                finish();
            }
        }
    }
}
