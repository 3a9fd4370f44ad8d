/*
 * Lets the user pick a bank from a list passed in by the caller and returns the choice as an
 * activity result. The list arrives in initData and fills the adapter. Typing in the search box is
 * debounced through a Handler, so one second after the last change delayRunnable filters the full
 * list by name, or restores it when the box is empty. A tap on a row sends back the caller's type
 * with the bank's name and id and closes the screen, while the title's right button only shows an
 * explanatory dialog.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.bean.RebateBankBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.rebate.RebateBankCardAccountOpeningTotalAdapter;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RebateBankCardAccountOpeningTotalActivity extends BaseActivity implements OnItemClickListener<RebateBankBean>, TextWatcher, View.OnClickListener {

    private RebateBankCardAccountOpeningTotalAdapter mRebateBankCardAccountOpeningTotalAdapter;
    private EditText etSearchBank;
    private View emptyView;
    /**
     * Full list from the caller, left unchanged by this class; mRebateBankBeanList holds the
     * filtered list passed to the adapter.
     */
    private List<RebateBankBean> mRebateBankList;
    private String mType;
    private RecyclerView recyclerView;

    private List<RebateBankBean> mRebateBankBeanList = new ArrayList<>();

    private Handler handler = new Handler();

    // 输入停止后延时执行的搜索
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted from afterTextChanged, and onTextChanged removes any pending copy first, so
            // typing "a", "b", "c" quickly runs a single search for "abc" one second after the
            // last key.
            String keyWord = etSearchBank.getText().toString().trim();
            if (!YcStringUtils.isEmpty(keyWord)) {
                List<RebateBankBean> search = search(keyWord, mRebateBankList);
                mRebateBankBeanList.clear();
                mRebateBankBeanList.addAll(search);
                mRebateBankCardAccountOpeningTotalAdapter.setNewData(mRebateBankBeanList);
            } else {
                // An empty or blank box shows the full list again.
                mRebateBankCardAccountOpeningTotalAdapter.setNewData(mRebateBankList);
            }
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_rebate_bank_card_account_opening_total;
    }

    @Override
    public void initView() {
        setTitle(R.id.tv_app_title, "请选择");
        leftButtonClose(R.id.iv_tv_app_title_back);
        TextView tvAppTitleRight = (TextView) findViewById(R.id.tv_app_title_right);
        tvAppTitleRight.setVisibility(View.VISIBLE);
        tvAppTitleRight.setText("不在列表中?");
        tvAppTitleRight.setOnClickListener(this);

        etSearchBank = (EditText) findViewById(R.id.et_search_bank);
        etSearchBank.addTextChangedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRebateBankCardAccountOpeningTotalAdapter = new RebateBankCardAccountOpeningTotalAdapter(this);

        emptyView = View.inflate(this, R.layout.layout_error, null);
        // Shown by the adapter when the current list is empty, such as after a search with no
        // matches.
        mRebateBankCardAccountOpeningTotalAdapter.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mRebateBankCardAccountOpeningTotalAdapter);
        mRebateBankCardAccountOpeningTotalAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        // The caller must supply "OptionBranchList", because addAll below fails on a null list.
        mRebateBankList = (List<RebateBankBean>) intent.getSerializableExtra("OptionBranchList");
        mRebateBankBeanList.addAll(mRebateBankList);

        mRebateBankCardAccountOpeningTotalAdapter.setNewData(mRebateBankBeanList);


    }

    public List<RebateBankBean> search(String str, List<RebateBankBean> src) {
        List<RebateBankBean> result = new ArrayList<>();
        // Quoting makes the keyword a literal substring, so characters like "." or "(" match only
        // themselves; for example "bank" finds "Some Bank" regardless of case.
        Pattern pattern = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < src.size(); i++) {
            if (pattern.matcher(src.get(i).getName()).find()) {
                result.add(src.get(i));
            }
        }
        return result;
    }

    @Override
    public void onItemClick(YcBaseViewHolder holder, RebateBankBean item, int position) {
        Intent intent=new Intent();
        // The caller's type is echoed back unchanged so it can tell which field this pick belongs
        // to.
        intent.putExtra("type",mType);
        intent.putExtra("Bank", item.getName());
        intent.putExtra("BankId", item.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != delayRunnable) {
            handler.removeCallbacks(delayRunnable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        handler.postDelayed(delayRunnable, 1000);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_app_title_right) {
            DialogUtils.showDialog(RebateBankCardAccountOpeningTotalActivity.this, null, "我知道了", "本功能由第三方支付平台提供业务支持，因平台方业务范围并没能包含全部银行，因此您选择的银行可能并不在列表中；建议您使用其他银行的银行卡进行开通，对因此给您造成的不便表示歉意", new OnSimpleClickListener() {
                // The dialog needs no follow-up, so its callback does nothing.
                @Override
                public void onCallBack(Object object) {

                }
            });
        }
    }
}
