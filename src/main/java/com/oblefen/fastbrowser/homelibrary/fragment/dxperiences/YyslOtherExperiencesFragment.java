/*
 * Builds the section list for one category page of the experiences screen. initData reads a list
 * index and a serialized DataBean from the fragment arguments, groups the chosen category's
 * children into sections and hands them to ExperiencesOtherFragmentAdapter on the vertical
 * RecyclerView bound in initView. Children with no sub-items are merged into one untitled section
 * placed first, and each child with sub-items becomes its own titled section. setUserVisibleHint
 * reports page start and end to StatisticsUtils, but only after initData has run.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.dxperiences;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.ExperiencesOtherFragmentAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExperienceOtherDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class YyslOtherExperiencesFragment extends BaseFragment {
    @Override
    protected int initLayoutInflater() {
        return R.layout.instructions_fragment;
    }

    private static final String TAG = "YyslOtherExperiencesFragment";

    private RecyclerView mExperiencesRecyclerView;

    /**
     * Set in initData; until then, changes in visibility are not reported to statistics.
     */
    private boolean isCreated = false;

    public static final String ITEM_ID = "item_id";

    private int mPosition;

    /**
     * Holds the children that have no sub-items. It is rebuilt on each initData run and wrapped as
     * the untitled first section.
     */
    private List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> noFourLevel_list = new ArrayList<>();  // 三级无四级
    private List<ExperienceOtherDetailsModel> recycleViewDatas = new ArrayList<>();//组装RecycleView数据
    private ExpIndexsModel.DataBean mExpDataBean;

    @Override
    public void initView(View parentView) {
        mExperiencesRecyclerView = UIUtils.$(parentView, R.id.instructions_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mExperiencesRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Copies the id, parent id, name and icon of a child that has no sub-items into a
     * ChildrenBean, so it fits the same list type as real sub-items.
     */
    private ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean initNoTitleData(ExpIndexsModel.DataBean.ListBean.ChildrenBeanX childrenBeanX) {
        ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean childrenBean = new ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean();
        childrenBean.setC_id(childrenBeanX.getC_id());
        childrenBean.setP_id(childrenBeanX.getP_id());
        childrenBean.setName(childrenBeanX.getName());
        childrenBean.setIcon(childrenBeanX.getIcon());
        return childrenBean;
    }

    @Override
    public void initData() {
        isCreated = true;
        // Without ITEM_ID both fields keep their defaults (position 0, null bean), so nothing is
        // built and the adapter receives an empty list.
        if (getArguments().containsKey(YyslOtherExperiencesFragment.ITEM_ID)) {
            mPosition = getArguments().getInt(YyslOtherExperiencesFragment.ITEM_ID);
            mExpDataBean = (ExpIndexsModel.DataBean) getArguments().getSerializable("ExpIndexsModel_DataBean");
        }

        if (mExpDataBean != null  && mPosition >= 0) {
            // mPosition selects one entry of getList(); the check above only rules out negative
            // values.
            ExpIndexsModel.DataBean.ListBean cateBean = mExpDataBean.getList().get(mPosition);
            // Both lists are cleared first so a repeated initData call does not append duplicates.
            noFourLevel_list.clear();
            recycleViewDatas.clear();
            List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX> childrenBeanXList = cateBean.getChildren();
            if(childrenBeanXList != null){
                for (int i = 0; i < childrenBeanXList.size(); i++) {
                    ExpIndexsModel.DataBean.ListBean.ChildrenBeanX childrenBeanX = childrenBeanXList.get(i);
                    List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.getChildren();
                    if (childrenBeans == null || childrenBeans.size() == 0) {   // 如果为空，说明是三级无四级结构
                        noFourLevel_list.add(initNoTitleData(childrenBeanX));
                    }else{
                        recycleViewDatas.add(new ExperienceOtherDetailsModel(childrenBeanX.getName(), childrenBeans));
                    }
                }
                // Example: children A (no sub-items), B (two sub-items) and C (no sub-items) give
                // [("", [A, C]), ("B", B's two items)]. The untitled group goes to index 0 even
                // though A came before B.
                if (noFourLevel_list.size() > 0) {
                    recycleViewDatas.add(0, new ExperienceOtherDetailsModel("", noFourLevel_list));
                }
            }
        }

            // Runs even when no data was found, so the list always gets an adapter. It needs
            // mExperiencesRecyclerView to have been bound in initView.
            ExperiencesOtherFragmentAdapter adapter = new ExperiencesOtherFragmentAdapter(getContext(), recycleViewDatas, mExperiencesRecyclerView,this);
            mExperiencesRecyclerView.setAdapter(adapter);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated){
            return;
        }
        if (isVisibleToUser){
            StatisticsUtils.onPageStart("experienceDetail");
        }else {
            StatisticsUtils.onPageEnd("experienceDetail");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
