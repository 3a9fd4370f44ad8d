/*
 * Shows a dialog anchored to the right edge, 70% of the screen wide, with the given categories in
 * a three-column grid. Tapping an item flips the item's isSelected flag and restyles its visible
 * cell. It also adds or removes the item in selectedBrands, keyed by position. Reset reports the
 * current selection to the listener, then clears it and every flag. Confirm reports the selection
 * and dismisses the dialog.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YyslBaseDialog;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionDialogAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌过滤对话框
 */
public class FilterInstructionDialog extends YyslBaseDialog {

    private EasyRecyclerView recyclerView;
    private TextView tvReset;
    private TextView tvConfirm;
    private RecyclerView resourceRecycler;
    private Context mContext;
    /**
     * Number of grid columns.
     */
    private static final int SPAN_COUNT = 3;
    private List<ChildrenCategoryModel.ChildrenCategoryList> mDatas = new ArrayList<>();
    private OnFilterInstrucDialogClick mOnFilterInstructionListener;

    /**
     * Keyed by position in mDatas; holds exactly the items whose isSelected flag is true, and is
     * kept in step by the seed loop, the item click and reset.
     */
    private SparseArray<ChildrenCategoryModel.ChildrenCategoryList> selectedBrands;
    private InstructionDialogAdapter instructionDialogAdapter;
    private List<String> selectedList;


    public FilterInstructionDialog(@NonNull Context context, List<ChildrenCategoryModel.ChildrenCategoryList> datas, List<String> selectedData) {
        super(context, R.style.dialog_enterright_style);
        this.mContext = context;

        Window window = getWindow();
        window.setGravity(Gravity.RIGHT);
        int screenWidth = UIUtils.getWidth(mContext);
        // Example: a 1080 px wide screen gives a dialog width of 756 px.
        int targetWitdh = (int) (screenWidth * 0.70F);
        window.setLayout(targetWitdh, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);

        // addAll copies references, so setSelected calls in this dialog change the caller's
        // objects as well.
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        this.selectedList = selectedData;

        selectedBrands = new SparseArray<>();
        setFilterDialogContent();
    }

    private void setFilterDialogContent() {
        recyclerView = (EasyRecyclerView) findView(com.oblefen.fastbrowser.widget.R.id.recyclerView);
        tvReset = (TextView) findView(com.oblefen.fastbrowser.widget.R.id.tv_reset);
        tvConfirm = (TextView) findView(com.oblefen.fastbrowser.widget.R.id.tv_confirm);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The inner RecyclerView, used by changeViewHolderStyle to find the view holder at a
        // position.
        resourceRecycler = recyclerView.getRecyclerView();

        instructionDialogAdapter = new InstructionDialogAdapter(mContext, selectedList);

        recyclerView.setAdapter(instructionDialogAdapter);
        instructionDialogAdapter.addAll(mDatas);

        // Seeds the selection from flags already set on the incoming items, so earlier choices
        // show as selected when the dialog opens.
        for (int i = 0; i < mDatas.size(); i++) {
            ChildrenCategoryModel.ChildrenCategoryList brand = mDatas.get(i);
            if (brand.isSelected() && selectedBrands.indexOfKey(i) < 0) {
                selectedBrands.put(i, brand);
            }
        }

        instructionDialogAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                YcLogUtils.e("选中的位置：" + position);
                // Positions index mDatas directly, because the adapter was filled from mDatas in
                // the same order.
                ChildrenCategoryModel.ChildrenCategoryList item = mDatas.get(position);
                boolean itemSelected = item.isSelected();
                item.setSelected(!itemSelected);
                changeViewHolderStyle(position, !itemSelected);

                // The key checks keep selectedBrands matching the new flag: added when the item
                // becomes selected, removed when it is deselected.
                int itemIndex = selectedBrands.indexOfKey(position);
                if (!itemSelected) {
                    if (itemIndex < 0)
                        selectedBrands.put(position, item);
                } else {
                    if (itemIndex >= 0)
                        selectedBrands.delete(position);
                }
            }
        });

        //重置点击事件
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFilterInstructionListener != null) {
                    // The listener receives the live map before it is cleared on the next line, so
                    // it must copy anything it wants to keep.
                    mOnFilterInstructionListener.onResetClickListener(selectedBrands);
                }
                selectedBrands.clear();
                for (int i = 0; i < mDatas.size(); i++) {
                    ChildrenCategoryModel.ChildrenCategoryList bean = mDatas.get(i);
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        changeViewHolderStyle(i, false);
                    }
                }
            }
        });

        //保存点击事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFilterInstructionListener != null) {
                    // Confirm passes the same map instance, then closes the dialog.
                    mOnFilterInstructionListener.onConfirmClickListener(selectedBrands);
                }
                dismiss();
            }
        });
    }

    private void changeViewHolderStyle(int position, boolean isSelected) {
        // Only rows currently bound get restyled here; every caller has already updated the model
        // flag before calling.
        InstructionDialogAdapter.InstructionDialogViewHolder viewHolder = (InstructionDialogAdapter.InstructionDialogViewHolder) resourceRecycler.findViewHolderForAdapterPosition(position);
        // items scrolled off screen have no view holder
        if (viewHolder != null) {
            viewHolder.setBrandSelected(isSelected);
        }
    }


    @Override
    protected View dialogBindView(Context context) {
        // Inflated without a parent; the dialog window size is set in the constructor.
        return LayoutInflater.from(context).inflate(R.layout.dialog_filter_instruction, null);
    }


    public void setOnFilterInstrucDialogClick(OnFilterInstrucDialogClick mOnFilterInstructionListener) {
        this.mOnFilterInstructionListener = mOnFilterInstructionListener;
    }

    public interface OnFilterInstrucDialogClick {
        void onResetClickListener(SparseArray<ChildrenCategoryModel.ChildrenCategoryList> selectedBrands);

        void onConfirmClickListener(SparseArray<ChildrenCategoryModel.ChildrenCategoryList> selectedBrands);
    }
}
