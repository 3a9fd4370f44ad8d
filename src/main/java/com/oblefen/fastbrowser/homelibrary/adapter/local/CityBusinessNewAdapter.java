/*
 * Binds local business rows: cover image, name, the last segment of the district, distance, good
 * count and sala text. Distance shows only when the located city equals the searched city stored
 * in shared preferences. Row backgrounds depend on position so the list forms one rounded block.
 * The first row gets a rounded top, and the last row gets a rounded bottom once isEndData(true)
 * has been called. A list of one row is rounded all round.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.yclibrary.YcUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;

public class CityBusinessNewAdapter extends YcCommonBaseAdapter<CityBusinessListNewBean.ListBean> {


    private Context mContext;

    /**
     * Set through isEndData. Only when it is true does the last row get the end shape and lose its
     * divider.
     */
    private boolean isEndDate = false;

    /**
     * @param context
     */
    public CityBusinessNewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, final CityBusinessListNewBean.ListBean bean, final int position, int viewType) {
        LinearLayout rootView = holder.getView(R.id.root_container);
        ImageView ivCover = holder.getView(R.id.iv_citybusinesslist);
        TextView tvTitle = holder.getView(R.id.tv_title_citybusinesslist);
        TextView tvCate = holder.getView(R.id.tv_catename_citybusinesslist);
        TextView tvLocation = holder.getView(R.id.tv_location_citybusinesslist);
        TextView tvDistance = holder.getView(R.id.tv_distance_citybusinesslist);

        TextView tvRecommend = holder.getView(R.id.tv_recommend_citybusinesslist);
        TextView tvSala = holder.getView(R.id.tv_sala_citybusinesslist);

       View buttomLine = holder.getView(R.id.divider_line);

        String cur_city = LocationMgr.instance().getGdCurCity();
        // The searched city prefers the "unreal_lastest_info" value and falls back to
        // "real_lastest_city" when that value is empty.
        String search_city = AccountHelper.getSP().getString("unreal_lastest_info");
        if (TextUtils.isEmpty(search_city)) {
            search_city = AccountHelper.getSP().getString("real_lastest_city");
        }

        // With a null image, no load is started for this row.
        if (bean.getImage() != null) {
            setImageView(ivCover, bean.getImage());
        }

        tvTitle.setText(!TextUtils.isEmpty(bean.getName()) ? bean.getName() : "");

        if (!TextUtils.isEmpty(bean.getCate_name())) {
            tvCate.setVisibility(View.GONE);
            tvCate.setText(bean.getCate_name());
        } else {
            tvCate.setVisibility(View.GONE);
        }
  if (!TextUtils.isEmpty(bean.getDistrict())) {
      tvLocation.setVisibility(View.VISIBLE);
            // The last piece is the business-area name, e.g. "A&nbsp;B" gives "B". A district made
            // only of separators splits into an empty array, which the length check covers.
            String[] mStringArray = bean.getDistrict().split("&nbsp;");
            if (mStringArray.length > 0) {
                //显示所在商圈名称
                tvLocation.setText(mStringArray[mStringArray.length - 1]);
            }
        } else {
            tvLocation.setVisibility(View.GONE);
        }

        //仅当定位城市与搜索城市一致时显示距离
        if (!TextUtils.isEmpty(bean.getDistance()) && TextUtils.equals(cur_city, search_city)) {
            tvDistance.setVisibility(View.VISIBLE);
            // Distance is read as metres. Example: "850" gives 0.85, which is under 1, so the text
            // is "850.0m". "2345" gives 2.345, so the text is "2.3km".
            if ((Float.parseFloat(bean.getDistance()) / 1000) < 1) {
                tvDistance.setText(String.format("%.1f", Float.parseFloat(bean.getDistance())) + "m");
            } else {
                tvDistance.setText(String.format("%.1f", Float.parseFloat(bean.getDistance()) / 1000) + "km");
            }

        } else {
            tvDistance.setVisibility(View.GONE);
        }

        tvRecommend.setText(bean.getGood_num() + "");

        if (!TextUtils.isEmpty(bean.getSala())) {
            tvSala.setText(bean.getSala());
        } else {
            tvSala.setText("");
        }


        // The background steps run in order and later ones override earlier ones: top shape or
        // white, then the end shape, then the single-row shape. Example: with one row and
        // isEndData(true), the row ends up with shape_corner.
        if (position == 0) {
            rootView.setBackgroundResource(R.drawable.shape_corner_business_start);
        } else {
            rootView.setBackgroundColor(YcUtils.getRsColor(mContext, R.color.color_fff));
        }

        // getAllData().size() == position + 1 is true only for the last row.
        if (isEndDate && getAllData().size() == position + 1) {
            buttomLine.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.drawable.shape_corner_business_end);
        } else {
            buttomLine.setVisibility(View.VISIBLE);
        }
        if (getAllData().size() == 1){
            rootView.setBackgroundResource(R.drawable.shape_corner);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_citybusinessitem;
    }

    private void setImageView(ImageView imageView, String url) {
        GlideUtils.loadRoundCornerImageView(mContext, 3, url, imageView);
    }


    /**
     * Does not re-bind, so rows already on screen keep their old look until they are bound again.
     */
    public void isEndData(boolean isEndDate) {
        this.isEndDate = isEndDate;
    }
}
