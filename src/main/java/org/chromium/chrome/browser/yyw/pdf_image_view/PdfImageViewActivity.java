/*
 * Shows a list of image urls as vertically swiped pages, one PdfImageViewDetailFragment per url,
 * opening at a chosen index and keeping a position indicator in step with the current page. launch
 * packs the urls, start index and show type into the intent, and onCreate reads them back before
 * building the pager. Each page later calls getUrlCache to get its bytes: type 1 looks the url up
 * in YywCloudCollectionManager, and any other type returns the static mData, which every page
 * shares.
 */
package org.chromium.chrome.browser.yyw.pdf_image_view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.SnackbarActivity;
import org.chromium.chrome.browser.yyw.cloud_collection.YywCloudCollectionManager;
import org.chromium.chrome.browser.yyw.widget.VerticalViewPager;

public class PdfImageViewActivity extends SnackbarActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_PAGE_SCREEN = "page_screen";
    /**
     * Read into mType; only the value 1 changes where getUrlCache takes its bytes from.
     */
    public static final String EXTRA_SHOW_TPYE = "show_type";
    private VerticalViewPager mPager;
    private boolean mPagScreen = false;
    private ArrayList<String> mUrls;
    private ImagePagerAdapter mAdapter;
    private int pagerPosition;

    private TextView indicator;
    /**
     * Static, so it outlives this activity and is handed to every page when the show type is not
     * 1; a null value makes those pages load by url.
     */
    public static byte[] mData;
    private PdfImageViewDetailFragment mFragment;
    private TextView mBtnClose;
    private TextView mBtnSave;
    private TextView mBtnShare;
    private TextView mTvCurNum;
    private int mType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdf_image_activity);
        getPackageManager();

        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mPagScreen = getIntent().getBooleanExtra(EXTRA_PAGE_SCREEN, false);
        mType = getIntent().getIntExtra(EXTRA_SHOW_TPYE, 0);

        mPager = (VerticalViewPager) findViewById(R.id.pager);
        // Asks the pager to keep 5 pages on each side of the current one, so their fragments exist
        // before the user swipes to them.
        mPager.setOffscreenPageLimit(5);
        mAdapter = new ImagePagerAdapter(getFragmentManager(), mUrls);
        mPager.setAdapter(mAdapter);

        if (mPagScreen) {
            mPager.setBackgroundColor(Color.parseColor("#CCff0000"));
        }

        indicator = (TextView) findViewById(R.id.indicator);

        // The indicator starts at page 1 of the adapter count; with 3 urls the arguments are 1 and
        // 3.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // Follows the page the user swipes to, and the start page set below.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the third page shows as 3.
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount()));
            }
        });

        // A restored position replaces the intent's index, so after recreation the pager returns
        // to the page the user was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        // Runs after the listener is added, so moving to a non-zero start page also updates the
        // indicator.
        mPager.setCurrentItem(pagerPosition);

        mBtnClose =  (TextView) findViewById(R.id.btn_close);
        mBtnSave =  (TextView) findViewById(R.id.btn_save);
        mBtnShare =  (TextView) findViewById(R.id.btn_share);
        mTvCurNum = (TextView) findViewById(R.id.tv_cur_num);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public byte[] getUrlCache(String url) {
        // Called by each page in its onCreate; with type 1 the lookup is per url, otherwise every
        // page gets the same array.
        return mType == 1 ? YywCloudCollectionManager.getInstance().getUrlCache(url) : mData;
    }

    /**
     * Builds a new detail fragment for a page from its url whenever the pager asks for that
     * position.
     */
    private class ImagePagerAdapter extends android.support.c.a.b {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing url list gives zero pages rather than failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public PdfImageViewDetailFragment getItem(int position) {
            String url = fileList.get(position);
            // mFragment is overwritten on every call, so it holds the last page created, which
            // with preloading is often not the visible one.
            mFragment = PdfImageViewDetailFragment.newInstance(url);
            return mFragment;
        }

    }

    /**
     * NEW_TASK lets a non-activity context start this screen; EXTRA_PAGE_SCREEN is not set here,
     * so onCreate reads it as false.
     */
    public static void launch(Context context, ArrayList<String> urls, int position, int type) {
        Intent intent = new Intent(context, PdfImageViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_SHOW_TPYE,type);
        context.startActivity(intent);
    }
}
