/*
 * Shows the child categories of one top-level experience category as a three-column grid and
 * handles taps on its cells. onCreate turns the item_id argument into an index into the
 * ExperienceDataBean held by NtpDataInstanceManager. onCreateView copies that entry's children
 * into name and icon lists for ExperienceGrideAdapter, which calls onItemSelected with the tapped
 * index. A leaf opens the final category screen and bumps a per-category open counter in private
 * preferences; at five opens for a logged-in user the category goes to the front of the manager's
 * common list, and the list order is posted to the server. A child with its own children opens the
 * multi-menu screen.
 */
package org.chromium.chrome.browser.yyw_ntp.experience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.util.Utils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.NtpDataInstanceManager;
import org.chromium.chrome.browser.yyw_ntp.YlmfFinalCategoryActivity;
import org.chromium.chrome.browser.yyw_ntp.YlmfMultiMenuActivity;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

public class ExperienceDetailFragment extends Fragment implements View.OnClickListener, ExperienceGrideAdapter.OnGriditemClick {
    private RecyclerView gridView;
    private ScrollView scrollView;
    private FrameLayout mFlTvAdvertisement;
    private FrameLayout mFlIvAdvertisement;
    private ImageView mIvDelete;

    public static final String ITEM_ID = "item_id";
    /**
     * Index into mBean.data.list for the category this page shows. It stays 0 when the arguments
     * lack item_id.
     */
    private int mPosition;
    /**
     * Names and icon URLs of the children at matching indices. The adapter keeps these same list
     * objects.
     */
    private List<String> glList, glListImage;
    private RequestQueue requestQueue;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When logged in, the argument is one above the list index. item_id 3 gives index 2 logged
        // in and 3 logged out. item_id 0 while logged in gives -1, which onCreateView treats as
        // nothing to show.
        if (getArguments().containsKey(ITEM_ID)) {
            if (AccountHelper.get().isYlmfLogin()) {
                mPosition = getArguments().getInt(ITEM_ID) - 1;
            } else {
                mPosition = getArguments().getInt(ITEM_ID);
            }
            Log.i("33333", "" + mPosition);
        }
        requestQueue = CommonHelper.get().getRequestQueue();
        // Open counts per category are kept in a preferences file named after this class, so they
        // are counted apart from SummaryDetailFragment's, even for an equal c_id.
        mSharedPreferences = getContext()
                .getSharedPreferences("ExperienceDetailFragment", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // New lists on each view creation keep a recreated view from repeating earlier items.
        glList = new ArrayList<>();
        glListImage = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_experience_detail, container, false);
        mFlIvAdvertisement = (FrameLayout) view.findViewById(R.id.fl_iv_advertisement);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_advertisement_delete);
        mIvDelete.setOnClickListener(this);
        mFlTvAdvertisement = (FrameLayout) view.findViewById(R.id.fl_tv_advertisement);
        scrollView = (ScrollView) view.findViewById(R.id.sl_detail);
        ExperienceDataBean mBean = NtpDataInstanceManager.getInstance().getExperienceDataBean();
        gridView = (RecyclerView) view.findViewById(R.id.experience_gv);
        gridView.setItemAnimator(new DefaultItemAnimator());
        // Three columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                3, GridLayoutManager.VERTICAL, false);
        gridView.setLayoutManager(gridLayoutManager);
        // A missing bean, a negative index or null children leaves the grid with no adapter, so it
        // shows nothing.
        if (mBean != null && mPosition >= 0) {
            ExperienceDataBean.ExperienceDataList1 list1 = mBean.data.list.get(mPosition);
            if (list1.children != null) {
                for (int i = 0; i < list1.children.size(); i++) {
                    glList.add(list1.children.get(i).name);
                    glListImage.add(list1.children.get(i).icon);
                }
                ExperienceGrideAdapter mExperienceGrideAdapter = new ExperienceGrideAdapter(glList, glListImage);
                mExperienceGrideAdapter.setOnGriditemClick(this);
                gridView.setAdapter(mExperienceGrideAdapter);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any queued save request with this class's tag, the tag that onItemSelected sets.
        requestQueue.cancelAll("ExperienceDetailFragment");
    }

    @Override
    public void onItemSelected(Integer pos) {
        // Nothing happens unless isFastClick returns true. The bean is read again here, so
        // mPosition and pos must still index the same data that built the grid.
        if (CommonHelper.isFastClick()) {
            ExperienceDataBean.ExperienceDataList2 gridData = NtpDataInstanceManager.getInstance().getExperienceDataBean()
                    .data.list.get(mPosition).children.get(pos);
            if (gridData.children == null || gridData.children.size() == 0) {
                // The screen is launched before the counting, so it opens even when a null common
                // list skips the rest.
                startFinalCategoryActivity(gridData.c_id, gridData.name);
                //获取数据
                List<ExperienceDataBean.ExperienceDataList4> fragmentDatas = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();
                // ExperienceDataList4 is an inner class and needs an enclosing ExperienceDataBean;
                // the new bean serves only that. The copied fields turn the grid child into a
                // common-list entry.
                ExperienceDataBean.ExperienceDataList4 sendData = new ExperienceDataBean().new ExperienceDataList4();
                sendData.c_id = gridData.c_id;
                sendData.grade = gridData.grade;
                sendData.icon = gridData.icon;
                sendData.p_id = gridData.p_id;
                sendData.name = gridData.name;
                sendData.sort = gridData.sort;
                sendData.status = gridData.status;
                // c_ids already in the common list, used so a category is not added twice.
                List<Integer> mList = new ArrayList<>();
                if (fragmentDatas != null) {
                    for (int i = 0; i < fragmentDatas.size(); i++) {
                        mList.add(fragmentDatas.get(i).c_id);
                    }
                    // The key is the c_id as text, so c_id 42 uses key "42". The value read is the
                    // count before this tap, and it is bumped whether or not the user is logged
                    // in.
                    int count = mSharedPreferences.getInt(sendData.c_id + "", 0);
                    mSharedPreferences.edit().putInt(sendData.c_id + "", count + 1).apply();
                    // On the fifth or a later open, add the category to the common list and reset
                    // its counter.
                    if (AccountHelper.get().isYlmfLogin() && count + 1 >= 5) {
                        if (!mList.contains(sendData.c_id)) {
                            // If the category is already listed the order stays as it was, yet the
                            // counter is still reset and the order is still posted.
                            fragmentDatas.add(0, sendData);
                        }
                        // After the reset the next promotion comes on the tenth open, then the
                        // fifteenth. If the fifth open happens while logged out, the counter goes
                        // past 5 and the next logged-in open reaches this branch.
                        mSharedPreferences.edit().putInt(sendData.c_id + "", 0).apply();
                        NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(fragmentDatas);
                        //请求接口
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                Constans.getUrlSaveSort(),
                                (new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        new StringBuilder("response -> ").append(response);
                                    }
                                }), (new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("55555", error.getMessage(), error);
                            }
                        })) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley calls this while building the POST body, so the list is
                                // sent as it stands then. authkey is Utils.sha1 of the token,
                                // "_ANDROID_" and today's date as two-digit month, day and year.
                                // type is 1 here and 2 in SummaryDetailFragment.
                                Date d = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
                                String dateNowStr = sdf.format(d);
                                String authkey = AccountHelper.get().getYlmfAccountWrapper().getToken() + "_ANDROID_"
                                        + dateNowStr;
                                Map<String, String> params = new HashMap<>();
                                params.put("type", "1");
                                params.put("token", AccountHelper.get().getYlmfAccountWrapper().getToken());
                                params.put("authkey", Utils.sha1(authkey));
                                for (int i = 0; i < fragmentDatas.size(); i++) {
                                    // Each entry gets an indexed key, so c_ids 42 then 7 become
                                    // c_id[0]=42 and c_id[1]=7.
                                    params.put("c_id[" + i + "]", fragmentDatas.get(i).c_id + "");
                                }
                                return params;
                            }

                        };
                        stringRequest.setTag("ExperienceDetailFragment");
                        requestQueue.add(stringRequest);
                    }
                }

            } else {
                // Sets the manager's third-menu flag, then opens the multi-menu screen with the
                // page index as first_position, the tapped cell as second_position, and type 1.
                NtpDataInstanceManager.getInstance().setStartThirdMenu(true);
                Intent intent = new Intent(getContext(), YlmfMultiMenuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("first_position", mPosition);
                bundle.putInt("second_position", pos);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the final category screen for one leaf, with its c_id as sid, its name as title, and
     * type 1.
     */
    private void startFinalCategoryActivity(int id, String title) {
        Intent intent = new Intent(getContext(), YlmfFinalCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("sid", id);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_advertisement_delete) {
            // Only the image advertisement frame is hidden; the text advertisement frame is left
            // as it is.
            mFlIvAdvertisement.setVisibility(View.GONE);
        }
    }

}
