/*
 * Base for a bottom-anchored share dialog that shows two rows of icon-and-label items, six per
 * line, above a cancel control. onCreateDialog inflates a day or night layout and asks the
 * subclass for the two item lists through onBuildAdapterData1 and onBuildAdapterData2. It then
 * wraps the view in an AlertDialog; onStart and onConfigurationChanged stretch that window across
 * the screen. Every tap, on an item or on cancel, goes to the subclass's onIconTextItemClick.
 */
package org.chromium.chrome.browser.yyw.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.share.model.IconTextItem;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw.view.DiskIconView;
import org.chromium.chrome.browser.yyw.view.LinearAdapterView;

public abstract class BaseIconTextDialogFragment extends DialogFragment
{
    /**
     * Created in onCreateDialog and used by onStart and onConfigurationChanged, which rely on the
     * framework calling onCreateDialog first.
     */
    private AlertDialog dialog;
    private IconTextAdapter adapter1;
    private IconTextAdapter adapter2;
    /**
     * Read on each dialog creation; picks the layout here and decides in getView whether icons are
     * dimmed.
     */
    private boolean mIsNightMode;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mIsNightMode = CommonHelper.get().isNightMode();
        
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(mIsNightMode ? R.layout.layout_of_circle_topic_share_night
                : R.layout.layout_of_circle_topic_share, null);
        contentView.findViewById(R.id.cancel_share).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel reuses the item callback with a null item, so subclasses must treat null
                // as cancel.
                onIconTextItemClick(v, null);
            }
        });
        
        LinearAdapterView linearAdapterView = (LinearAdapterView) contentView.findViewById(R.id.linear_adapter_view1);
        // Six items per line; a transparent divider of zero height leaves no visible gap between
        // lines.
        linearAdapterView.setNumberPerLine(6);
        linearAdapterView.setDivider("#00000000");
        linearAdapterView.setDividerHeight(CommonsUtils.dip2px(getActivity(), 0));
        // The adapter copies the returned list, so later changes to the subclass's list don't
        // reach this row until a new adapter is built.
        adapter1 = new IconTextAdapter(onBuildAdapterData1());
        linearAdapterView.setAdapter(adapter1);

        linearAdapterView = (LinearAdapterView) contentView.findViewById(R.id.linear_adapter_view2);
        linearAdapterView.setNumberPerLine(6);
        linearAdapterView.setDivider("#00000000");
        linearAdapterView.setDividerHeight(CommonsUtils.dip2px(getActivity(), 0));
        adapter2 = new IconTextAdapter(onBuildAdapterData2());
        linearAdapterView.setAdapter(adapter2);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(contentView);
        dialog = builder.create();
        // Both the back key and a touch outside the dialog cancel it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The window takes the full display width and is pinned to the bottom; the transparent
        // background removes the default dialog frame so only the inflated layout is drawn.
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = m.getDefaultDisplay().getWidth(); // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        if (dialog != null)
        {
            dialog.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape uses the measured display width while portrait goes back to MATCH_PARENT; in
        // both cases the adapters are notified so item views are rebuilt. Other orientation values
        // change nothing.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = m.getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(lp);
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }
    }
    
    /**
     * Called once per row from onCreateDialog; a null result gives an empty row.
     */
    protected abstract List<IconTextItem> onBuildAdapterData1();
    
    protected abstract List<IconTextItem> onBuildAdapterData2();

    /**
     * Receives the tapped view along with the item; dismissing the dialog is left to the subclass.
     */
    protected abstract void onIconTextItemClick(View view, IconTextItem item);

    /**
     * Holds its own copy of the items; positions index that copy, and each item id is simply its
     * position.
     */
    private class IconTextAdapter extends BaseAdapter
    {
        private List<IconTextItem> iconTextList = new ArrayList<IconTextItem>();

        public IconTextAdapter(List<IconTextItem> iconTextItems)
        {
            super();
            if(null != iconTextItems)
            {
                iconTextList.addAll(iconTextItems);
            }
        }

        public int getCount()
        {
            return iconTextList.size();
        }

        public Object getItem(int position)
        {
            return iconTextList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses convertView when one is given; the item layout's root must be a DiskIconView,
         * since the view is cast to it directly.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {   
            View itemView = null;
            if(null == convertView)
            {
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_of_share_dialog_item, null);
            }
            else
            {
                itemView = convertView;
            }
            
            DiskIconView diskIconView = (DiskIconView) itemView;
            IconTextItem iconTextItem = iconTextList.get(position);
            diskIconView.setIcon(iconTextItem.iconResId);
            diskIconView.setText(iconTextItem.text);
            // In night mode icons are drawn at half opacity.
            if(mIsNightMode && diskIconView.getIconImageView()!=null){
                diskIconView.getIconImageView().setAlpha(0.5f);
            }
            // The item rides on the view's tag so the click listener can recover it without
            // knowing the position.
            itemView.setTag(iconTextItem);
            itemView.setOnClickListener(new OnClickListener()
            {   
                @Override
                public void onClick(View v)
                {   
                    onIconTextItemClick(v, (IconTextItem) v.getTag());
                }
            });
            return itemView;
        }
    }

}
