/*
 * Fills a search suggestion list with three kinds of QueryHistory rows. An entry with a URL and
 * isHasUrl true shows its title over its query key, an entry with a URL and isHasUrl false shows
 * its title and URL as a copy card, and an entry without a URL shows only its query key.
 * getItemViewType picks the kind, the layout and holder methods build the matching row, and each
 * holder's render fills it for a position. Every row's action view passes its QueryHistory to the
 * FillKeyWordToSearch listener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.search.QueryHistory;

/**
 * 热词
 */
public class YywSearchFragmentAdapter extends SimpleBaseAdapter<QueryHistory> {

    /**
     * Read when an action view is clicked, not when the row is bound, so a listener set later
     * still reaches rows already shown; while it is null those clicks do nothing.
     */
    private FillKeyWordToSearch fillKeyWordToSearch;

    public void setFillKeyWordToSearch(FillKeyWordToSearch fillKeyWordToSearch) {
        this.fillKeyWordToSearch = fillKeyWordToSearch;
    }

    public YywSearchFragmentAdapter(Context context) {
        super(context);
    }
    /**
     * Text to tint inside query keys, and only its first occurrence is colored; it must stay
     * non-null because render passes it to String.indexOf.
     */
    public  String mStrKey="";

    /**
     * A non-null URL with isHasUrl true gives 0, and a non-null URL with isHasUrl false gives 2. A
     * null URL gives 1 whatever isHasUrl says.
     */
    @Override
    public int getItemViewType(int position) {
        QueryHistory query = getItem(position);
        if (query.getUrl() != null) {
            //整合了copy
            if (query.isHasUrl()) {
                return  0;
            } else {
                //无地址
                return 2;
            }
        } else {
            return 1;
        }

    }

    /**
     * Must cover every value getItemViewType returns, since the list adapter expects types from 0
     * to this count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The argument is matched against the codes getItemViewType uses: 0 gives the two-line history
     * layout, 2 gives the copy layout (the night variant in night mode), and any other value gives
     * the single-word layout.
     */
    @Override
    public int getLayoutResource(int position) {
        if (position==0){
            return R.layout.search_fragment_hotword_two_of_item;
        }else if(position==2){
            return Constants.isNightMode() ? R.layout.search_fragment_copy_item_night : R.layout.search_fragment_copy_item;
        }else {
            return R.layout.search_fragment_hotword_of_item;
        }
    }

    /**
     * Uses the same mapping as getLayoutResource, so each holder's findViewById calls run on the
     * layout they were written for.
     */
    @Override
    public BaseViewHolder getLayoutHolder(View convertView, int position) {
        if (position==0){
            return new HistoryHolder(convertView);
        }else if (position==2){
            return new CopyHolder(convertView);
        }else {
            return new SearchHolder(convertView);
        }
    }

    /**
     * Row for an entry without a URL: shows only the query key, and its image view hands the entry
     * to the listener.
     */
    class SearchHolder extends BaseViewHolder {
        private TextView tvWord;
        private ImageView imageView;

        public SearchHolder(View convertView) {
            super(convertView);
            tvWord = (TextView) convertView.findViewById(R.id.tv_word);
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
        }

        @Override
        public void render(int position) {
            // The query key must not be null, since it is both wrapped in a SpannableString and
            // searched.
            final QueryHistory history = getItem(position);
            String name = history.getQueryKey();// 名称
            SpannableString str = new SpannableString(name);
            // Only the first match is tinted: name "java tutorial" with mStrKey "tut" gives index
            // 5, so characters 5 up to 8 are colored. With no match the plain text is shown, and
            // the tint differs between day and night mode.
            int tempInt = name.indexOf(mStrKey);

            if (tempInt!=-1){

                if (!Constants.isNightMode()){
                    str.setSpan(new ForegroundColorSpan(0xFFFF5656), tempInt, tempInt + mStrKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    str.setSpan(new ForegroundColorSpan(0xFF1075AB), tempInt, tempInt + mStrKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvWord.setText(str);
            }else {
                tvWord.setText(name);
            }
            // Set again on each render, so a reused row reports the entry it now shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fillKeyWordToSearch != null) {
                        fillKeyWordToSearch.onFillKeyWord(history);
                    }
                }
            });
        }

        /**
         * 日夜间背景
         *
         * @param itemView
         */
        private void updateUiForNightMode(View itemView) {
            if (tvWord == null) {
                return;
            }
            Context context = itemView.getContext();
            if (Constants.isNightMode()) {
                itemView.setBackgroundResource(R.drawable.pressed_bg_night);
                tvWord.setTextColor(BaseActivity.getRsColor(R.color.common_text_color_night));
                imageView.setAlpha(0.5f);
            }else {
                tvWord.setTextColor(BaseActivity.getRsColor(R.color.common_black_color));
                imageView.setAlpha(1f);
            }
        }
    }

    /**
     * Card for an entry whose URL is present but whose isHasUrl is false: shows the title and the
     * raw URL, and its button hands the entry to the listener.
     */
    class CopyHolder extends BaseViewHolder {
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView button;

        public CopyHolder(View convertView) {
            super(convertView);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            button = (TextView) convertView.findViewById(R.id.button);
            // Text colors are chosen once, from the night-mode flag at the moment the holder is
            // built; render does not apply them again.
            updateUiForNightMode(convertView.getContext());
        }

        @Override
        public void render(int position) {
            final QueryHistory history = getItem(position);
            String title = history.getTitle();
            tvTitle.setText(title);
            String url = history.getUrl();
            tvDescription.setText(url);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fillKeyWordToSearch != null) {
                        fillKeyWordToSearch.onFillKeyWord(history);
                    }
                }
            });
        }

        /**
         * 日夜间字体
         *
         * @param context
         */
        private void updateUiForNightMode(Context context) {
            if (tvTitle == null || tvDescription == null || button == null) {
                return;
            }
            if (Constants.isNightMode()) {
                tvDescription.setTextColor(Color.parseColor("#6D717A"));
                tvTitle.setTextColor(Color.parseColor("#3a3d44"));
            } else {
                tvDescription.setTextColor(Color.parseColor("#333333"));
                tvTitle.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Row for an entry with a URL and isHasUrl true: title on top, query key below with the
     * mStrKey match tinted, and an image view that hands the entry to the listener.
     */
    class HistoryHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView tvTitle;
        private TextView tvDescription;
        private ImageView imageView;

        public HistoryHolder(View convertView) {
            super(convertView);
            icon = (ImageView) convertView.findViewById(R.id.iv_webFav);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // Styling is applied once at creation; the day branch sets only text colors, leaving
            // the background and image alpha as inflated.
            updateUiForNightMode(convertView);
        }

        @Override
        public void render(int position) {
            final QueryHistory history = getItem(position);
            String title = history.getTitle();
            tvTitle.setText(title);
            String queryKey = history.getQueryKey();
            tvDescription.setText(queryKey);
            String name = history.getQueryKey();// 名称
            SpannableString str = new SpannableString(name);
            int tempInt = name.indexOf(mStrKey);
            // Same first-match tinting as SearchHolder, but on the description line and with its
            // own day color.
            if (tempInt!=-1){
                if (!Constants.isNightMode()){
                    str.setSpan(new ForegroundColorSpan(0xFF00AFFF), tempInt, tempInt + mStrKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    str.setSpan(new ForegroundColorSpan(0xFF1075AB), tempInt, tempInt + mStrKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvDescription.setText(str);
            }else {
                tvDescription.setText(name);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fillKeyWordToSearch != null) {
                        fillKeyWordToSearch.onFillKeyWord(history);
                    }
                }
            });
        }

        /**
         * 日夜间背景
         *
         * @param itemView
         */
        private void updateUiForNightMode(View itemView) {
            if (tvTitle == null || tvDescription == null || imageView == null || icon == null) {
                return;
            }
            Context context = itemView.getContext();

            if (Constants.isNightMode()) {
                itemView.setBackgroundResource(R.drawable.pressed_bg_night);
                tvTitle.setTextColor(BaseActivity.getRsColor(R.color.common_text_color_night));
                tvDescription.setTextColor(BaseActivity.getRsColor(R.color.common_text_color_night));
                imageView.setAlpha(0.5f);
                icon.setAlpha(0.5f);
            } else {
                tvTitle.setTextColor(BaseActivity.getRsColor(R.color.common_black_color));
                tvDescription.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * Every row kind reports its clicked QueryHistory through this callback: plain word, history
     * entry or copy card.
     */
    public interface FillKeyWordToSearch {
        void onFillKeyWord(QueryHistory queryHistory);
    }

}
