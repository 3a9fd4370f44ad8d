/*
 * First step of the profile questionnaire: two tappable rows choose a sex value, and each tap
 * restyles both labels and check icons to mark the chosen row. Tapping the ll_nan row stores 2 and
 * tapping the ll_nv row stores 1. Next forwards the stored value and the "face" extra to
 * HomeDataCollection2Activity, while Skip forwards 0 with the same face. Back is disabled, and the
 * activity registers itself so the last step can close it.
 */
package com.oblefen.fastbrowser.mylibrary.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.YcActivityUtil;
import com.oblefen.fastbrowser.mylibrary.R;

/**
 * 首页个人资料收集
 */
public class HomeDataCollectionActivity extends AppCompatActivity {

    /**
     * Starts at 2, the same value a tap on the ll_nan row stores.
     */
    private int    sex             = 2;
    /**
     * Replaced at the end of onCreate by the launching intent's "face" extra, which is null when
     * that extra is absent.
     */
    private String mFace = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YcActivityUtil.addActivity(this);
        setContentView(R.layout.activity_home_data_collection);
        LinearLayout llNv = findViewById(R.id.ll_nv);
        LinearLayout llNan = findViewById(R.id.ll_nan);
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip always sends 0, leaving any selection made on this screen in place.
                int skipSex = 0;
                Intent intent = new Intent(HomeDataCollectionActivity.this, HomeDataCollection2Activity.class);
                intent.putExtra("sex", skipSex);
                intent.putExtra("face",mFace);
                startActivity(intent);
            }
        });
        TextView tvNan = findViewById(R.id.tv_nan);
        TextView tvNv = findViewById(R.id.tv_nv);
        ImageView ivNan = findViewById(R.id.iv_nan);
        ImageView ivNv = findViewById(R.id.iv_nv);


        // Selected label gets the blue filled background and white text, the other gets the gray
        // outline and gray text, and the check icons swap to match.
        llNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNan.setBackground(getDrawable(R.drawable.round_blue_bg_26));
                tvNan.setTextColor(getResources().getColor(R.color.white));
                tvNv.setBackground(getDrawable(R.drawable.shape_round_empty_gray_26));
                tvNv.setTextColor(getResources().getColor(R.color.color_999999));
                ivNan.setImageResource(R.drawable.check);
                ivNv.setImageResource(R.drawable.check_no);

                sex = 2;
            }
        });
        llNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNv.setBackground(getDrawable(R.drawable.round_blue_bg_26));
                tvNv.setTextColor(getResources().getColor(R.color.white));
                tvNan.setBackground(getDrawable(R.drawable.shape_round_empty_gray_26));
                tvNan.setTextColor(getResources().getColor(R.color.color_999999));

                ivNan.setImageResource(R.drawable.check_no);
                ivNv.setImageResource(R.drawable.check);
                sex = 1;
            }
        });

        // Sends whichever value the last row tap stored, or 2 if no row was tapped.
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDataCollectionActivity.this, HomeDataCollection2Activity.class);
                intent.putExtra("sex",sex);
                intent.putExtra("face",mFace);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        mFace = intent.getStringExtra("face");
    }

    @Override
    public void onBackPressed() {
    }
}
