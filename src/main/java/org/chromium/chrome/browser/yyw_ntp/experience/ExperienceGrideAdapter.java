/*
 * Fills a grid from two parallel lists, one of names and one of icon URLs, one cell per name. Each
 * bound cell shows its name and an icon. A non-empty URL is loaded through Volley's ImageLoader
 * with the YywImageCache instance. An empty URL gets a bitmap made from the name's first two
 * characters. A tap hands the cell's index to the registered OnGriditemClick.
 */
package org.chromium.chrome.browser.yyw_ntp.experience;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.toolbar.NewTabManager;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;

public class ExperienceGrideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> glList;
    private List<String> glListImage;
    private RequestQueue requestQueue;

    public ExperienceGrideAdapter(List<String> glList, List<String> glListImage) {
        this.glList = glList;
        this.glListImage = glListImage;
        requestQueue = CommonHelper.get().getRequestQueue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gride_adapter_experience, parent, false);
        return new NormalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String s;
        holder.itemView.setTag(position);
        ImageView gv = (ImageView) holder.itemView.findViewById(R.id.image);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_image);
        textView.setText(glList.get(position));
        if (glListImage.get(position).length() != 0) {
            setImageView(gv, glListImage.get(position));
        } else {
            //获取首字母创建图片
            if (glList.get(position).length() > 2) {
                s = glList.get(position).substring(0, 2);
            } else {
                s = glList.get(position);
            }
            gv.setImageBitmap(NewTabManager.getColorBitmap(s, position, 0, 0, 0));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound index is also the index into the fragment's children list.
                onGriditemClick.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the name list, so the icon list must be at least as long.
        return glList.size();
    }

    /**
     * Must be set before any cell is tapped; both fragments set it right after building the
     * adapter.
     */
    public void setOnGriditemClick(OnGriditemClick onGriditemClick) {
        this.onGriditemClick = onGriditemClick;
    }

    OnGriditemClick onGriditemClick;

    public interface OnGriditemClick {
        void onItemSelected(Integer pos);
    }

    protected static class NormalViewHolder extends RecyclerView.ViewHolder {
        public NormalViewHolder(View view) {
            super(view);
        }
    }

    private void setImageView(ImageView mImageView, String url) {
        // A new ImageLoader is built on each call, over the adapter's queue and the YywImageCache
        // instance.
        ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        // icon_default is used both while loading and on failure.
        imageLoader.get(url, ImageLoader.getImageListener(mImageView, R.drawable.icon_default, R.drawable.icon_default));
    }
}
