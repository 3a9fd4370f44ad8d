/*
 * Binds a list of QueryHistory entries to three kinds of row in the search list: plain query
 * suggestions, history entries with a URL, and a copy row. getItemViewType sorts each entry by its
 * url and hasUrl flag. getLayoutResource and getLayoutHolder turn that type into a layout and a
 * matching holder, whose render fills the row from the entry. All holders share the public mStrKey
 * as the text to highlight. Taps on a row's icon or button go out through the optional
 * FillKeyWordToSearch listener.
 */
package org.chromium.chrome.browser.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class YywSearchFragmentAdapter extends SimpleBaseAdapter<QueryHistory>
{
    /**
     * Text to highlight in each row. render reads it at bind time, so it must hold the current
     * input before rows are bound. Starting as empty rather than null keeps indexOf from being
     * handed null.
     */
    public String mStrKey = "";
    /**
     * Optional listener. It is checked for null at click time, so it may be set or replaced after
     * rows are rendered.
     */
    FillKeyWordToSearch fillKeyWordToSearch;

    public YywSearchFragmentAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every value getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        QueryHistory dataBean = getItem(position);
        //1 搜索词条：queryKey, null, null, false,
        //2 历史url:queryKey, url, title, true,
        //3复制：null, url, title, false,
        if (dataBean.getUrl() != null){
            if (dataBean.isHasUrl()){
                return 0;
            }else {
                return 2;//复制
            }
        }else {
            return 1;
        }

    }

    @Override
    public int getLayoutResource(int viewType)
    {
        if (viewType == 0)
        {
            return  R.layout.search_fragment_hotword_two_of_item;
        }else if (viewType == 2){
            // Night mode is read when the row is inflated, so a copy row keeps the variant chosen
            // at that moment.
            if (CommonHelper.get().isNightMode()){
                return R.layout.search_fragment_copy_item_night;
            }else {
                return R.layout.search_fragment_copy_item;
            }

        }

        // Type 1, and any other value, falls through to the plain suggestion layout.
        return R.layout.search_fragment_hotword_of_item;
    }

    @Override
    public BaseViewHolder getLayoutHolder(View view, int viewType)
    {

        if (viewType == 0)
        {
            return new HistoryHolder(view);
        }else if (viewType == 2){
            return new CopyHolder(view);
        }

        // Uses the same fallthrough as getLayoutResource, so type 1 pairs a SearchHolder with the
        // plain layout.
        return new SearchHolder(view);
    }

    public void setFillKeyWordToSearch(FillKeyWordToSearch fillKeyWordToSearch)
    {
        this.fillKeyWordToSearch = fillKeyWordToSearch;
    }

    class SearchHolder extends BaseViewHolder
    {

        private TextView tvWord;
        private ImageView imageView;

        public SearchHolder(View itemView)
        {
            super(itemView);

            tvWord = itemView.findViewById(R.id.tv_word);
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void render(final int position)
        {
            final QueryHistory item = getItem(position);
            String queryKey = item.getQueryKey();
            SpannableString spannableString = null;
            spannableString = new SpannableString(queryKey);
            // Only the first occurrence is colored. Example: mStrKey "ab" in "xaby" gives pos 1
            // and a span over 1..3. An empty mStrKey makes indexOf return 0, so this branch runs
            // with an empty range.
            int pos = queryKey.indexOf(mStrKey);
            if (pos != -1)
            {

                // The highlight color is picked from night mode at bind time: 0xFFFF5656 by day,
                // 0xFF1075AB at night.
                if (!CommonHelper.get().isNightMode()){
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFF5656), pos, pos + mStrKey.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    spannableString.setSpan(new ForegroundColorSpan(0xFF1075AB), pos, pos + mStrKey.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvWord.setText(spannableString);

            }else {
                tvWord.setText(queryKey);
            }


            // The listener is set again on every bind, so a click reports the item from the latest
            // bind of this view.
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (fillKeyWordToSearch != null)
                    {
                        fillKeyWordToSearch.onFillKeyWord(item);
                    }
                }
            });

        }
    }
    class CopyHolder extends BaseViewHolder
    {

        private TextView tvTitle;
        private TextView tvDescription;
        private TextView button;

        public CopyHolder(View itemView)
        {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            button = itemView.findViewById(R.id.button);
            // Colors are applied once, here. render only sets text, so the colors follow the night
            // mode in force when the holder was built.
            updateUiForNightMode(itemView.getContext());
        }


        @Override
        public void render(final int position)
        {
            final QueryHistory item = getItem(position);

            String title = item.getTitle();
            tvTitle.setText(title);
            String url = item.getUrl();
            tvDescription.setText(url);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    if (fillKeyWordToSearch != null)
                    {
                        fillKeyWordToSearch.onFillKeyWord(item);
                    }
                }
            });

        }
        private void updateUiForNightMode(Context context) {
            // Styling is skipped if the layout lacks any of the three views.
            if (tvTitle == null || tvDescription == null || button == null){
                return;
            }

            if (CommonHelper.get().isNightMode()){
                tvDescription.setTextColor(Color.parseColor("#6D717A"));
                tvTitle.setTextColor(Color.parseColor("#3a3d44"));

            }else {
                tvDescription.setTextColor(Color.parseColor("#333333"));
                tvTitle.setTextColor(Color.parseColor("#999999"));

            }
        }
    }
    class HistoryHolder extends BaseViewHolder
    {

        private ImageView icon;
        private TextView tvTitle;
        private TextView tvDescription;
        private ImageView imageView;

        public HistoryHolder(View itemView)
        {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_webFav);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            imageView = itemView.findViewById(R.id.imageView);
            // This call must come after all four lookups, because updateUiForNightMode returns
            // early when any of them is null.
            updateUiForNightMode(itemView);
        }


        @Override
        public void render(final int position)
        {
            final QueryHistory item = getItem(position);

            String title = item.getTitle();
            tvTitle.setText(title);
            // The description shows the query key, not the URL. The text set here is overwritten
            // below by either the highlighted key or the plain key.
            String url = item.getQueryKey();
            tvDescription.setText(url);
            String queryKey = item.getQueryKey();
            SpannableString spannableString = null;
            spannableString = new SpannableString(queryKey);
            int pos = queryKey.indexOf(mStrKey);
            if (pos != -1)
            {

                // The day highlight here is 0xFF00AFFF, unlike the search row's. The night color
                // is the same as the search row's.
                if (!CommonHelper.get().isNightMode()){
                    spannableString.setSpan(new ForegroundColorSpan(0xFF00AFFF), pos, pos + mStrKey.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    spannableString.setSpan(new ForegroundColorSpan(0xFF1075AB), pos, pos + mStrKey.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvDescription.setText(spannableString);

            }else {
                tvDescription.setText(queryKey);
            }


            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (fillKeyWordToSearch != null)
                    {
                        fillKeyWordToSearch.onFillKeyWord(item);
                    }
                }
            });

        }

        private void updateUiForNightMode(View view) {
            if (tvTitle == null || tvDescription == null || imageView == null || icon ==null){
                return;
            }
            Context context = view.getContext();
            // Night mode sets the background and dims both icons to half opacity. The day branch
            // changes only text colors, leaving background and alpha as the layout defines them.
            if (CommonHelper.get().isNightMode()){
                view.setBackgroundResource( R.drawable.pressed_bg_night);
                tvTitle.setTextColor(ApiCompatibilityUtils.getColor(context.getResources(), R.color.common_text_color_night));
                tvDescription.setTextColor(ApiCompatibilityUtils.getColor(context.getResources(), R.color.common_text_color_night));
                imageView.setAlpha(0.5f);
                icon.setAlpha(0.5f);
            }else {

                tvTitle.setTextColor(ApiCompatibilityUtils.getColor(context.getResources(), R.color.common_black_color));
                tvDescription.setTextColor(Color.parseColor("#666666"));
            }
        }
    }


    /**
     * Receives the entry behind the tapped icon or button of a search, copy or history row.
     */
    interface FillKeyWordToSearch
    {
        void onFillKeyWord(QueryHistory dataBean);
    }

}
