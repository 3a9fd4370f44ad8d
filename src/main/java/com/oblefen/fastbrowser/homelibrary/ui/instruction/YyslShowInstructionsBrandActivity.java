/*
 * Loads the full instruction brand list with an empty parameter map and shows it in a three-column
 * grid. A loading dialog covers the request and is dismissed on success and on error. Only a
 * response with state 1 and a non-empty list creates the adapter; otherwise the grid stays empty,
 * and errors are only logged. Tapping a brand opens the home "more" tab with the brand's name and
 * url and closes this screen.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionsBrandListAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetInstructionBrandListPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明书品牌--二级页面,九宫格排列，点击品牌进入对应分类页面
 **/

public class YyslShowInstructionsBrandActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YyslShowInstructionsBrandActivity";

    private ImageView mToolbar_back;
    private RecyclerView mRvInstructionsBrand;
    private GetInstructionBrandListPresenter mGetInstructionBrandListPresenter;
    private InstructionsBrandListAdapter mInstructionsBrandListAdapter;

    /**
     * Replaced by the server's list reference on success; the clear in initData only empties the
     * initial list.
     */
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mInstructionsBrandInfo = new ArrayList<>();

    @Override
    protected int initLayoutInflater() {
        return R.layout.instructions_show_brand;
    }

    @Override
    public void initData() {
        mInstructionsBrandInfo.clear();
        mGetInstructionBrandListPresenter = new GetInstructionBrandListPresenter(YyslShowInstructionsBrandActivity.this);
        mGetInstructionBrandListPresenter.onCreate();
        mGetInstructionBrandListPresenter.attachView(mGetInstructionBrandListListener);
        DialogUtils.showLoading(YyslShowInstructionsBrandActivity.this, "正在加载");
        // The request carries no extra parameters.
        mGetInstructionBrandListPresenter.getInstructionBrandList(new HashMap<>());
    }

    @Override
    public void initView() {
        mToolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        mRvInstructionsBrand = (RecyclerView) findViewById(R.id.rv_instructions_brand);

        // Three columns produce the grid layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvInstructionsBrand.setLayoutManager(gridLayoutManager);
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
            finish();
        }
    }

    private AttachView<InstructionBrandModel> mGetInstructionBrandListListener = new AttachView<InstructionBrandModel>() {
        @Override
        public void onSuccess(InstructionBrandModel model) {
            // Dismissed first so the loading dialog closes even when the response is unusable.
            DialogUtils.dismissLoading();
            // Any state other than 1, a null data block or an empty list leaves the grid without
            // an adapter.
            if (model != null && model.getState() == 1) {
                InstructionBrandModel.InstructionBrandData data = model.getInstructionBrandData();
                if (data != null) {
                    List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> brandInfoList = data.getInstructionBrandList();
                    if (brandInfoList != null && brandInfoList.size() > 0) {
                        mInstructionsBrandInfo = brandInfoList;
                        // A new adapter is built for each successful response and bound to this
                        // RecyclerView together with the click listener.
                        mInstructionsBrandListAdapter = new InstructionsBrandListAdapter(YyslShowInstructionsBrandActivity.this, mInstructionsBrandInfo, mRvInstructionsBrand);
                        mRvInstructionsBrand.setAdapter(mInstructionsBrandListAdapter);
                        mInstructionsBrandListAdapter.setItemClickListener(mItemListener);
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("mGetInstructionBrandListListener:" + error);
        }
    };


    InstructionsBrandListAdapter.ItemListener mItemListener = new InstructionsBrandListAdapter.ItemListener() {
        @Override
        public void onItemClick(InstructionBrandModel.InstructionBrandData.InstructionBrandList mInstructionBrandList) {
            // Passes the brand's name and url with the value 2, then finishes so that Back does
            // not return to the brand grid.
            UIHelper.startHomeMoreTab(YyslShowInstructionsBrandActivity.this, mInstructionBrandList.getName(), mInstructionBrandList.getUrl(), 2);
            finish();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }
}
