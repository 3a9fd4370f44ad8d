/*
 * Builds the grouped instruction list for one top-level category, chosen by the position passed in
 * the arguments, and counts clicks on entries. initData reads the summary tree held by the
 * YyslInstructionsFragment instance. It sorts each second-level entry into one of two places: a
 * shared untitled group of entries with no fourth level, or a group of its own titled with its
 * name and holding its third-level entries. The groups then go to
 * InstructionsOtherFragmentAdapter. countClickTime counts clicks per c_id in SharedPreferences
 * and, for a logged-in user who reaches the threshold, sends the id list through
 * GetUrlSaveSortPresenter. It needs onCreate to have opened the preferences and initView to have
 * created the presenter.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.instructions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionsOtherFragmentAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.SummaryDataBean;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionData;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionOtherDetailsModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetUrlSaveSortPresenter;
import com.oblefen.fastbrowser.homelibrary.utils.NtpDataInstanceManager;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YyslOtherInstructionsFragment extends BaseFragment {

    private static final String TAG = "YyslOtherInstructionsFragment";
    private RecyclerView mInstructionsRecyclerView;
    public static final String ITEM_ID = "item_id";
    /**
     * Index into summaryDataBean.data.list; stays 0 when the arguments carry no ITEM_ID.
     */
    private int mPosition;
    /**
     * Set in onCreate so that setUserVisibleHint, which a pager can call before the fragment is
     * created, sends page statistics only afterwards.
     */
    private boolean isCreated = false;
    private SharedPreferences mSharedPreferences;
    /**
     * Names and icons of second-level entries, appended in tree order by initData.
     */
    private List<String> glList = new ArrayList<>();
    private List<String> glListImage = new ArrayList<>();

    /**
     * Entries with no fourth level anywhere below them, each built from the second-level item
     * itself; this becomes the untitled first group.
     */
    private List<InstrcutionData> noFourLevel_list = new ArrayList<>();
    /**
     * The groups given to the adapter: an optional untitled group first, then one group for each
     * second-level entry that has fourth-level data, titled with its name.
     */
    private List<InstrcutionOtherDetailsModel> recycleViewDatas = new ArrayList<>();
    private GetUrlSaveSortPresenter mGetUrlSaveSortPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.instructions_fragment;
    }

    @Override
    public void initView(View rootView) {
        mInstructionsRecyclerView = (RecyclerView) UIUtils.$(rootView, R.id.instructions_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mInstructionsRecyclerView.setLayoutManager(manager);
        // The save-sort presenter is created here, so countClickTime works only after the view has
        // been built.
        initListener();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 拿到所有数据判断 <br>
     * 如果第二级下面没有第三级，或者所有的第三级下面都没有第四级，就加入无四级列表 <br>
     * 否则把第三级数据作为详情保存 <br>
     */
    @Override
    public void initData() {

        // Example: A has third-level a1 and a2 with no children, B has b1 with children and b2
        // without, and C has no children. These give [("", [A, C]), ("B", [b1 with hasChildren
        // true, b2 with hasChildren false])].
        SummaryDataBean summaryDataBean = YyslInstructionsFragment.getInstance().getSummaryDataBean();
        if (summaryDataBean != null && mPosition >= 0) {
            // mPosition must be a valid index into data.list, or get throws.
            SummaryDataBean.ExperienceDataList1 experienceDataList1 = summaryDataBean.data.list.get(mPosition);
            // Both lists are cleared so that a repeated initData rebuilds the groups instead of
            // appending to the previous ones.
            noFourLevel_list.clear();
            recycleViewDatas.clear();
            List<SummaryDataBean.ExperienceDataList2> experienceDataList2s = experienceDataList1.children;
            // When children is null or the top-level name is "汽车", no groups are built and the
            // adapter receives an empty list.
            if (experienceDataList2s != null && !experienceDataList1.name.equals("汽车")) {
                for (int i = 0; i < experienceDataList2s.size(); i++) {
                    SummaryDataBean.ExperienceDataList2 experienceDataList2 = experienceDataList2s.get(i);
                    glList.add(experienceDataList2.name);
                    glListImage.add(experienceDataList2.icon);
                    List<SummaryDataBean.ExperienceDataList3> experienceDataList3s = experienceDataList2.children;
                    List<InstrcutionData> instrcutionDataList = new ArrayList<>();
                    List<InstrcutionData> unuse = new ArrayList<>();
                    // recordFlag is emptied for each second-level entry; otherwise a true from an
                    // earlier entry would keep later entries out of the untitled group.
                    recordFlag.clear();
                    unuse.clear();
                    String firtFourLevelCircleNaem = "";

                    //如果当前的 三级列表有数据
                    if (experienceDataList3s != null && experienceDataList3s.size() != 0) {
                        //那么就进行数据的遍历组装
                        for (int j = 0; j < experienceDataList3s.size(); j++) {
                            SummaryDataBean.ExperienceDataList3 experienceDataList3 = experienceDataList3s.get(j);
                            //组装进去 带有「是否有4级」标志的 模块
                            instrcutionDataList.add(assigmentModle(experienceDataList3));
                            List<SummaryDataBean.ExperienceDataList4> experienceDataList4s = experienceDataList3.children;
                            //当且仅当 四级还有数据 说明 这一项有四级数据
                            if (experienceDataList4s != null && experienceDataList4s.size() > 0) {
                                // One flag for each third-level item, in order; below, the code
                                // reads only whether any flag is true.
                                recordFlag.add(true);
                            } else {
                                recordFlag.add(false);
                            }
                        }

                        // Holds i when this entry joined the untitled group, or -1 otherwise; it
                        // is used only to look up the same entry's name.
                        int noFourLevelIndex;
                        //如果没有任何一个带有下级的三级 也就是此级没有4级链接,此刻应该添加到 4级为空列表里
                        if (!recordFlag.contains(true)) {
                            InstrcutionData instrcutionData = assigmentModle(experienceDataList2);
                            noFourLevel_list.add(instrcutionData);
                            noFourLevelIndex = i;
                        } else {
                            //存在四级节点时, 把所有三级数据作为详情
                            unuse.addAll(instrcutionDataList);
                            noFourLevelIndex = -1;
                        }

                        if (noFourLevelIndex != -1) {
                            firtFourLevelCircleNaem = experienceDataList2s.get(noFourLevelIndex).name;
                        }

                        //已加入无四级列表的二级不再作为详情添加
                        if (!TextUtils.equals(firtFourLevelCircleNaem, experienceDataList2.name)) {
                            recycleViewDatas.add(new InstrcutionOtherDetailsModel(experienceDataList2.name, unuse));
                        }
                    } else {
                        // A second-level entry whose children list is null or empty also goes to
                        // the untitled group, built from the entry itself.
                        InstrcutionData instrcutionData = assigmentModle(experienceDataList2);
                        noFourLevel_list.add(instrcutionData);
                    }
                }
                //最后一步，做统一 考虑是否要添加
                if (noFourLevel_list.size() > 0) {
                    // Inserted at index 0 after the loop, so there is a single untitled group,
                    // placed first, with its entries in tree order.
                    recycleViewDatas.add(0, new InstrcutionOtherDetailsModel("", noFourLevel_list));
                }
            }
        }
        // The loading dialog is closed and the adapter is set on every path, so the list shows
        // empty when no summary data is available.
        DialogUtils.dismissLoading();
        InstructionsOtherFragmentAdapter instructionsOtherFragmentAdapter = new InstructionsOtherFragmentAdapter(getContext(), recycleViewDatas, mInstructionsRecyclerView, this);
        mInstructionsRecyclerView.setAdapter(instructionsOtherFragmentAdapter);
    }

    /**
     * Scratch list for the current second-level entry, reset at the start of each loop pass in
     * initData.
     */
    private List<Boolean> recordFlag = new ArrayList<>();

    protected void initListener() {
        //注册事件监听
        mGetUrlSaveSortPresenter = new GetUrlSaveSortPresenter(getContext());
        mGetUrlSaveSortPresenter.onCreate();
        mGetUrlSaveSortPresenter.attachView(mGetUrlSaveSortListener);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // getArguments must return a bundle here; only the presence of ITEM_ID is checked.
        if (getArguments().containsKey(ITEM_ID)) {
            mPosition = getArguments().getInt(ITEM_ID);

        }
        // Click counts live in this private preferences file, keyed by the c_id as a decimal
        // string; countClickTime depends on it being opened here.
        mSharedPreferences = getContext().getSharedPreferences("SummaryDetailFragment", Context.MODE_PRIVATE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 这个方法可以用来监测Fragment显示/隐藏状态变化
        if (!isCreated) return;
        if (isVisibleToUser) {
            StatisticsUtils.onPageStart("instructionDetail");
        } else {
            StatisticsUtils.onPageEnd("instructionDetail");
        }
    }

    /**
     * Copies the third-level fields into a new InstrcutionData; hasChildren is true only when the
     * item has a non-empty children list, that is, fourth-level entries.
     */
    private InstrcutionData assigmentModle(SummaryDataBean.ExperienceDataList3 experienceDataList3) {
        InstrcutionData instrcutionData = new InstrcutionData();
        instrcutionData.c_id = experienceDataList3.c_id;
        instrcutionData.p_id = experienceDataList3.p_id;
        instrcutionData.name = experienceDataList3.name;
        instrcutionData.grade = experienceDataList3.grade;
        instrcutionData.icon = experienceDataList3.icon;
        instrcutionData.status = experienceDataList3.status;
        instrcutionData.sort = experienceDataList3.sort;
        instrcutionData.hasChildren = experienceDataList3.children != null && experienceDataList3.children.size() > 0;
        return instrcutionData;
    }

    /**
     * Same copy for a second-level item; here hasChildren tells whether it has third-level
     * entries.
     */
    private InstrcutionData assigmentModle(SummaryDataBean.ExperienceDataList2 experienceDataList2) {
        InstrcutionData instrcutionData = new InstrcutionData();
        instrcutionData.c_id = experienceDataList2.c_id;
        instrcutionData.p_id = experienceDataList2.p_id;
        instrcutionData.name = experienceDataList2.name;
        instrcutionData.grade = experienceDataList2.grade;
        instrcutionData.icon = experienceDataList2.icon;
        instrcutionData.status = experienceDataList2.status;
        instrcutionData.sort = experienceDataList2.sort;
        instrcutionData.hasChildren = experienceDataList2.children != null && experienceDataList2.children.size() > 0;
        return instrcutionData;
    }

  /**
   * Only logs the reply to the save-sort request; neither the UI nor any stored state changes with
   * the result.
   */
  private AttachView<String> mGetUrlSaveSortListener = new AttachView<String>() {
      @Override
      public void onSuccess(String response) {
          Log.d("55555", "response -> " + response);
      }

      @Override
      public void onError(String e) {
          Log.e("55555", e);
      }
  };

    /**
     * 点击计数
     */
    public void countClickTime(InstrcutionData experienceDataList4) {

        // The common-entry list held by NtpDataInstanceManager; when it is null the method ends
        // without counting the click.
        List<SummaryDataBean.ExperienceDataList4> data = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
        //记住是个伪对象
        SummaryDataBean data1 = new SummaryDataBean();
        // ExperienceDataList4 is an inner class, so creating one needs an enclosing
        // SummaryDataBean instance, which data1 provides.
        SummaryDataBean.ExperienceDataList4 currentData = data1.new ExperienceDataList4();
        currentData.c_id = experienceDataList4.c_id;
        currentData.grade = experienceDataList4.grade;
        currentData.icon = experienceDataList4.icon;
        currentData.p_id = experienceDataList4.p_id;
        currentData.name = experienceDataList4.name;
        currentData.sort = experienceDataList4.sort;
        currentData.status = experienceDataList4.status;
        // The ids in the current list, so membership is checked by c_id rather than by object
        // identity.
        List<Integer> cid_List = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Integer c_id = data.get(i).c_id;
                cid_List.add(c_id);
            }

            // Defaults to 0 for an id never clicked, so the first click stores 1.
            int selectNum = mSharedPreferences.getInt("" + currentData.c_id, 0);//初始点击事件为 0
            mSharedPreferences.edit().putInt("" + currentData.c_id, selectNum + 1).apply();
            // The account token is read only inside this branch, which also requires the login
            // check.
            if (AccountHelper.get().isYlmfLogin() && (selectNum + 1) >= 3) {
                if (!cid_List.contains(currentData.c_id)) {
                    //这个意思是说 没有在列表里的数据，应该添加到首位
                    data.add(0, currentData);
                }

                // Example: the first two clicks store 1 and 2. The third reads 2, writes 3 and
                // passes the threshold, so each click adds 1. When logged out a click adds only 1
                // too, and the first logged-in click after reaching 3 sends the list.
                mSharedPreferences.edit().putInt("" + currentData.c_id, selectNum + 1).apply();
                // Stores the list back, with the new id at index 0 if it was inserted.
                NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(data);
                Date date = new Date();
                // authKey joins the account token, "_ANDROID_" and today's date as two-digit
                // month, day and year in the default time zone; the request carries its SHA-1
                // along with the raw token.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddyy");
                String format = simpleDateFormat.format(date);
                String authKey = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfToken() + "_ANDROID_" + format;

                Map<String, String> params = new HashMap<>();
                String shaInstance = CommonsUtils.sha1(authKey);
                params.put("type", "2");
                params.put("token", AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfToken());
                params.put("authkey", shaInstance);
                // Each id is sent as c_id[0], c_id[1] and so on in list order, so a newly inserted
                // id is sent as c_id[0].
                for (int i = 0; i < data.size(); i++)
                    params.put("c_id[" + i + "]", "" + data.get(i).c_id);
                // The reply goes to mGetUrlSaveSortListener, which initListener attached.
                mGetUrlSaveSortPresenter.getUrlSaveSort(params);
            }
        }

    }
}
