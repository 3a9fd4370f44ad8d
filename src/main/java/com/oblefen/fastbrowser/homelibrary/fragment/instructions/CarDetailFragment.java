/*
 * Shows the instruction entries of one top-level category, taken from the summary data held by the
 * YyslInstructionsFragment singleton, as lettered sections in a RecyclerView. onCreate copies the
 * category's children into mDatas, and onViewCreated groups neighbouring entries by the
 * upper-cased first character of their alphabet field before handing the sections to
 * InstructionsOtherFragmentAdapter, which also receives this fragment. countClickTime keeps
 * per-item click counts in SharedPreferences. For a logged-in user it moves an item that reaches
 * three clicks to the front of the shared common list and uploads that list's order through
 * GetUrlSaveSortPresenter. countClickTime depends on the presenter from onCreateView and the
 * preferences from onViewCreated, so it only works once the view exists.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.instructions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionsOtherFragmentAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.SummaryDataBean;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionData;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionOtherDetailsModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetUrlSaveSortPresenter;
import com.oblefen.fastbrowser.homelibrary.utils.NtpDataInstanceManager;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc 车型说明CarDetailFragment
 */
public class CarDetailFragment extends Fragment {
    private static final String TAG = CarDetailFragment.class.getSimpleName();

    /**
     * Entries for this category, filled once in onCreate; they are the input to the grouping in
     * onViewCreated.
     */
    private List<InstrcutionData> mDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Letter of the section being collected. "*" is the starting value, and it is also the letter
     * used for entries without an alphabet.
     */
    private String preLetter = "*";
    private char letter = 0;
    /**
     * Entries collected for the current letter; they are added as a section when the letter
     * changes or the loop ends.
     */
    private List<InstrcutionData> cateSection = new ArrayList<>();
    /**
     * Sections given to the adapter. They are cleared on every onViewCreated so that a recreated
     * view does not show each section twice.
     */
    private List<InstrcutionOtherDetailsModel> recycleViewDatas = new ArrayList<>();
    private static final String CARDATA = "cardata";
    private static final String POSITION = "position";

    private GetUrlSaveSortPresenter mGetUrlSaveSortPresenter;
    private int position;
    private SharedPreferences mSharedPreferences;

    public CarDetailFragment() {
        // Required empty public constructor
    }

    /**
     * pos indexes the summary data's category list directly; the caller has already removed its
     * fixed leading labels from the label position.
     */
    public static CarDetailFragment getInstance(int pos) {
        CarDetailFragment fragment = new CarDetailFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments mDatas stays empty and the list shows no sections.
        if (arguments == null) {
            return;
        }
        position = arguments.getInt(POSITION);
        // This is null until the parent has parsed the category response, and the list then stays
        // empty.
        SummaryDataBean summaryDataBean = YyslInstructionsFragment.getInstance().getSummaryDataBean();
        // Only the lower bound is checked here, so the caller must pass a position below the list
        // size; List.get throws IndexOutOfBoundsException otherwise.
        if (summaryDataBean != null && position >= 0) {
            SummaryDataBean.ExperienceDataList1 experienceDataList1 = summaryDataBean.data.list.get(position);
            for (int i = 0; i < experienceDataList1.children.size(); i++) {
                InstrcutionData instrcutionData = assigmentModle(experienceDataList1.children.get(i));
                mDatas.add(instrcutionData);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        // The presenter is created with the view; countClickTime calls it and so needs
        // onCreateView to have run.
        mGetUrlSaveSortPresenter = new GetUrlSaveSortPresenter(getContext());
        mGetUrlSaveSortPresenter.onCreate();
        mGetUrlSaveSortPresenter.attachView(mGetUrlSaveSortListener);
        return view;
    }

    /**
     * Handles the sort upload result and only logs the response or the error.
     */
    private AttachView<String> mGetUrlSaveSortListener = new AttachView<String>() {

        @Override
        public void onSuccess(String s) {
            Log.d("55555", "response -> " + s);
        }

        @Override
        public void onError(String errorMsg) {
            Log.e("55555", errorMsg);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Resets the grouping state so that a view recreated from the same mDatas gets the same
        // sections.
        recycleViewDatas.clear();
        preLetter = "*";
        cateSection = new ArrayList<>();

        // Click counts are stored in this file, keyed by the c_id as a string.
        mSharedPreferences = getContext().getSharedPreferences("SummaryDetailFragment", Context.MODE_PRIVATE);
        //汽车说明
        for (int i = 0; i < mDatas.size(); i++) {
            InstrcutionData summaryData = mDatas.get(i);
            String alphabet = summaryData.alphabet;
            // A null or empty alphabet puts the entry under "*".
            if (!TextUtils.isEmpty(alphabet)) {
                letter = alphabet.charAt(0);
            } else {
                letter = '*';
            }

            String c = String.valueOf(letter);
            // Upper-casing merges "a" and "A" into one section, and Locale.ROOT keeps the mapping
            // the same on every device locale.
            c = c.toUpperCase(Locale.ROOT);
            // Only neighbouring entries are merged. For alphabets "A", "a", "B", "" the result is
            // A with two entries, then B and "*" with one each; a later "A" would start a second A
            // section.
            if (TextUtils.equals(preLetter, c)) {
                //相等就相加
                cateSection.add(summaryData);
            } else {
                //不相等，说明是新的一轮


                if (cateSection.size() > 0) {//防止越界
                    // The size check skips the very first entry, when nothing has been collected
                    // yet.
                    recycleViewDatas.add(new InstrcutionOtherDetailsModel(preLetter, cateSection));
                    // A new list is started rather than clearing the current one, so the list just
                    // passed to the section is not emptied.
                    cateSection = new ArrayList<>();
                }
                cateSection.add(summaryData);

            }
            preLetter = c;
        }

        // Adds the last collected group, which no letter change inside the loop would add.
        if (cateSection.size() > 0) {//防止越界
            recycleViewDatas.add(new InstrcutionOtherDetailsModel(preLetter, cateSection));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(new InstructionsOtherFragmentAdapter(getContext(), recycleViewDatas, mRecyclerView, this));


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 记录点击数
     *
     * @param data
     */
    public void countClickTime(InstrcutionData data) {
        // Shared list of common items. When it is null the click is neither counted nor uploaded.
        List<SummaryDataBean.ExperienceDataList4> mSummaryCommonFragmentData = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
        SummaryDataBean summaryDataBean = new SummaryDataBean();
        // ExperienceDataList4 is an inner class, so a SummaryDataBean instance is needed to create
        // it.
        SummaryDataBean.ExperienceDataList4 list1 = summaryDataBean.new ExperienceDataList4();
        list1.c_id = data.c_id;
        list1.grade = data.grade;
        list1.icon = data.icon;
        list1.p_id = data.p_id;
        list1.name = data.name;
        list1.sort = data.sort;
        list1.status = data.status;
        List<Integer> c_ids = new ArrayList<>();
        if (mSummaryCommonFragmentData != null) {
            for (int i = 0; i < mSummaryCommonFragmentData.size(); i++) {
                c_ids.add(mSummaryCommonFragmentData.get(i).c_id);
            }

            // The count starts at 0 and is saved as count plus one before the login check, so
            // clicks are counted even for users who are not logged in.
            int anInt1 = mSharedPreferences.getInt(list1.c_id + "", 0);
            mSharedPreferences.edit().putInt(list1.c_id + "", anInt1 + 1).apply();
            // For example, a stored count of 2 becomes 3 on this click and meets the threshold
            // below.
            int anInt = anInt1 + 1;
            if (AccountHelper.get().isYlmfLogin()) {
                if (anInt >= 3) {
                    // The c_id check avoids duplicates; a new item is placed at index 0, in front
                    // of the existing common items.
                    if (!c_ids.contains(list1.c_id)) {
                        mSummaryCommonFragmentData.add(0, list1);
                    }
                    mSharedPreferences.edit().putInt(list1.c_id + "", anInt).apply();
                    NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(mSummaryCommonFragmentData);

                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
                    String datetime = sdf.format(date);
                    // The authkey is the SHA-1 of the token, "_ANDROID_" and today's date in
                    // MMddyy format.
                    String tokenStr = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfToken() + "_ANDROID_" + datetime;
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "2");
                    map.put("token", AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfToken());
                    map.put("authkey", CommonsUtils.sha1(tokenStr));

                    // Sends the full list order as c_id[0], c_id[1] and so on, so an item just
                    // moved to the front is sent as c_id[0].
                    for (int index = 0; index < mSummaryCommonFragmentData.size(); index++) {

                        map.put("c_id[" + index + "]", mSummaryCommonFragmentData.get(index).c_id + "");
                    }
                    mGetUrlSaveSortPresenter.getUrlSaveSort(map);
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Copies the summary child's fields one by one; hasChildren is false because these entries are
     * shown as leaves.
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
        instrcutionData.alphabet = experienceDataList2.alphabet;
        instrcutionData.hasChildren = false;

        return instrcutionData;
    }

}
