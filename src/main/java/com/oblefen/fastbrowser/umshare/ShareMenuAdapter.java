/*
 * Feeds a RecyclerView with share menu entries, each an icon and a label taken from an
 * IconTextItem. Each holder inflates dialog_share_item and looks up its icon and text views once.
 * Binding fills those views for the position and forwards taps to the listener set through
 * setOnShareMenuItemClick. Taps made before any listener is set are ignored.
 */
package com.oblefen.fastbrowser.umshare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.umshare.bean.IconTextItem;

import java.util.List;

public class ShareMenuAdapter extends RecyclerView.Adapter<ShareMenuAdapter.ShareMenuHolder> {

    private Context context = null;
    private List<IconTextItem> menuDatas;
    private LayoutInflater inflater;

    /**
     * The inflater stays null for a null or empty list; onCreateViewHolder relies on it, and
     * getItemCount reports 0 for exactly those lists.
     */
    public ShareMenuAdapter(Context context, List<IconTextItem> menus) {
        // create the inflater only when there are menus
        this.context = context;
        this.menuDatas = menus;
        if (null != menus && 0 != menus.size()) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public ShareMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.dialog_share_item, parent, false);
        return new ShareMenuHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShareMenuHolder holder, final int position) {
        // The click listener captures this bound position and item, so a tap reports the values
        // from the holder's most recent bind.
        final IconTextItem menu = menuDatas.get(position);
        // set icon.
        holder.shareItemIcon.setBackgroundResource(menu.iconResId);
        // set text
        holder.shareItemText.setText(menu.text);
        // set click event listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onShareMenuItemClick(position, menu);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == menuDatas ? 0 : menuDatas.size();
    }

    /**
     * Looks up a child view and casts it to whatever type the caller assigns it to. A null parent
     * or a negative id throws instead of returning null.
     */
    @SuppressWarnings({"unchecked"})
    private <T extends View> T findView(View parent, int resId) {
        if (null == parent || resId < 0) {
            throw new RuntimeException("null == view || resId < 0");
        }
        return (T) parent.findViewById(resId);
    }

    public class ShareMenuHolder extends RecyclerView.ViewHolder {

        public ImageView shareItemIcon;
        public TextView shareItemText;

        public ShareMenuHolder(View itemView) {
            super(itemView);
            shareItemIcon = findView(itemView, R.id.share_item_icon);
            shareItemText = findView(itemView, R.id.share_item_text);
        }
    }

    /**
     * Optional; it is read at tap time, so it can be set or replaced after items are bound.
     */
    private OnShareMenuItemClick mListener;

    public void setOnShareMenuItemClick(OnShareMenuItemClick mListener) {
        this.mListener = mListener;
    }

    public interface OnShareMenuItemClick {
        public void onShareMenuItemClick(int position, IconTextItem item);
    }
}
