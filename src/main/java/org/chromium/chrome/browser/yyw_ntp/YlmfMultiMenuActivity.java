/*
 * Shows a popup of sub-categories for one node of a cached category tree, chosen by the first and
 * second positions and the type passed as extras. Clicking a row with children fills a second list
 * with its children. Clicking a leaf counts the click in SharedPreferences, can promote the leaf
 * into the shared common list, and opens the article list page. A promotion stores the common list
 * back in NtpDataInstanceManager and then posts its order through SaveSortRequest. The menu closes
 * when the root view is tapped or when the article page returns RESULT_OK, and both paths play the
 * close animations read from the theme.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.toolbar.NewTabManager;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

/**
 * Both menus share one flow for type 1 (experience) and any other type (summary); each branch
 * repeats the same steps with the matching bean classes.
 */
public class YlmfMultiMenuActivity extends AppCompatActivity{
    public static final String PARAM_FIRST_POSITION = "first_position";
    public static final String PARAM_SECOND_POSITION = "second_position";
    public static final String PARAM_TYPE = "type";//1经验 2心得
    private int mFirstPosition = 0;//一级分类的位置
    private int mSecondPosition = 0;//二级分类的位置
    private int mType = 0;//1经验 2心得
    private ListView firstMenu_;
    /**
     * Package-private so the anonymous click listeners can reach it; secondMenu_ is hidden on
     * every first-menu click and shown again only for rows that have children.
     */
    ListView secondMenu_;
    FirstMenuAdapter firstMenuAdapter_;
    /**
     * Resource ids of the theme's close animations, resolved in onCreate and passed to
     * overridePendingTransition in finish; a value of 0 means the theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    /**
     * The shared queue from CommonHelper; every save request is tagged so that onDestroy can
     * cancel it along with the image loads.
     */
    private RequestQueue requestQueue;
    private TextView name_;
    private ImageView logo_;

    //点击次数记录
    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The close animations sit inside the window animation style, so the style's resource id
        // is read first and then resolved in a second lookup; each TypedArray is recycled before
        // the next one is obtained.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.windowAnimationStyle
        });
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[] {
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // getInt returns 0 for a missing key, so a missing type falls into the summary branch
        // everywhere below; both positions index into the cached tree, so they must be valid for
        // the current data.
        Bundle bundle = getIntent().getExtras();
        mFirstPosition = bundle.getInt(PARAM_FIRST_POSITION);
        mSecondPosition = bundle.getInt(PARAM_SECOND_POSITION);
        mType = bundle.getInt(PARAM_TYPE);

        // Any type other than 1 gets the summary layout, matching the else branches in
        // initFirstMenu and initSecondMenu.
        setContentView(mType == 1 ? R.layout.multi_menu_exp : R.layout.multi_menu_summary);
        firstMenu_ = (ListView)this.findViewById(R.id.firstMenu);
        secondMenu_ = (ListView)this.findViewById(R.id.secondMenu);

        // A tap on the root view closes the popup through the overridden finish, so the close
        // animation still plays.
        this.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        requestQueue = CommonHelper.get().getRequestQueue();
        name_ = (TextView)this.findViewById(R.id.name);
        logo_ = (ImageView)this.findViewById(R.id.logo);

        // Must run last, because it writes into name_ and logo_ and loads the logo through
        // requestQueue.
        initFirstMenu();
    }

    @Override
    protected void onDestroy() {
        // After cancelAll, requests with this tag that are still queued or in flight deliver no
        // callback to their listeners.
        super.onDestroy();
        //取消请求
        requestQueue.cancelAll("YlmfMultiMenuActivity");
    }

    /**
     * Takes node list[mFirstPosition].children[mSecondPosition] of the cached tree for the current
     * type, shows its children's names, and sets the header name and logo from the node itself.
     */
    void initFirstMenu() {
        if (mType == 1) {//经验多级菜单
            // This preferences file holds one click counter per leaf, keyed by the c_id as a
            // string; initSecondMenu opens the same file for the same type, so counts are shared
            // between both menus.
            mSharedPreferences = getSharedPreferences("ExperienceDetailFragment",Context.MODE_PRIVATE);
            final ExperienceDataBean.ExperienceDataList2 category = NtpDataInstanceManager.getInstance().getExperienceDataBean().data.list.get(mFirstPosition).children.get(mSecondPosition);
            List<String> data = new ArrayList<String>();
            for (int i =0;i<category.children.size();i++){
                data.add(category.children.get(i).name);
            }
            // No icon URLs are passed for experience rows; getView reads urls only when mType is
            // 2, so null is never dereferenced.
            firstMenuAdapter_ = new FirstMenuAdapter(this,data,null);
            firstMenu_.setAdapter(firstMenuAdapter_);
            firstMenu_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //取消二级数据
                    secondMenu_.setVisibility(View.GONE);
                    // Hiding the second menu comes before the click guard, so a filtered click
                    // still hides it; the rest runs only when CommonHelper.isFastClick() returns
                    // true.
                    if (!CommonHelper.isFastClick()) return;
                    //判断三级目录数
                    ExperienceDataBean.ExperienceDataList3 temp = category.children.get(position);
                    // A row with at least one child opens the second level; a null or empty child
                    // list makes the row a leaf.
                    if (temp.children!=null && temp.children.size()!=0){
                        //属于二级分类
                        initSecondMenu(position);
                        // Highlights the expanded row; setSelectId redraws the list so the
                        // previous highlight is cleared.
                        firstMenuAdapter_.setSelectId(position);
                        secondMenu_.setVisibility(View.VISIBLE);
                    }else{
                        //没有子分类，记录点击并打开文章列表页
                        List<ExperienceDataBean.ExperienceDataList4> experienceDataList4 = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();
                        // The common list holds ExperienceDataList4 items, so the leaf's fields
                        // are copied into a new one; it is an inner class and needs an outer bean
                        // instance to be created.
                        ExperienceDataBean experienceDataBean = new ExperienceDataBean();
                        ExperienceDataBean.ExperienceDataList4 data = experienceDataBean.new ExperienceDataList4();
                        data.c_id = temp.c_id;
                        data.grade = temp.grade;
                        data.icon = temp.icon;
                        data.p_id = temp.p_id;
                        data.name = temp.name;
                        data.sort = temp.sort;
                        data.status = temp.status;

                        /*记录点击次数，登录状态下达到5次时加入常用列表并更新到服务器*/
                        List<Integer> cids = new ArrayList<>();
                        // If no common list is cached, the click is neither counted nor saved, and
                        // the code only opens the article page.
                        if (experienceDataList4 != null) {
                            for (int j=0;j<experienceDataList4.size();j++){
                                int cid = experienceDataList4.get(j).c_id;
                                cids.add(cid);
                            }
                            // Read, increment and store: a stored 4 becomes 5, which passes the
                            // check below while logged in. Logged-out clicks keep counting, so a
                            // leaf at 7 is promoted on the first click after login.
                            int times = mSharedPreferences.getInt(data.c_id + "",0);
                            mSharedPreferences.edit().putInt(data.c_id + "",++times).apply();
                            // Promotion happens on any click that brings the count to 5 or more
                            // while logged in.
                            if (AccountHelper.get().isYlmfLogin() && times >= 5) {
                                // A c_id already in the list is not moved or duplicated, but the
                                // count is still reset and the unchanged order is still saved and
                                // uploaded.
                                if (!cids.contains(data.c_id)) {
                                    //列表中不存在
                                    experienceDataList4.add(0,data);
                                }
                                // Resetting to 0 means a leaf needs five more clicks before the
                                // next promotion.
                                mSharedPreferences.edit().putInt(data.c_id + "",0).apply();
                                //保存到本地
                                NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(experienceDataList4);
                                //保存到服务器
                                saveDataToServer(1);
                            }
                        }

                        //打开文章列表页
                        startFinalCategoryActivity(temp.c_id,temp.name);
                        // Clears the highlight after a leaf opens, since no row is expanded any
                        // more.
                        firstMenuAdapter_.setSelectId(-1);
                    }
                }
            });
            name_.setText(category.name);
            // An empty icon URL means a text placeholder is drawn instead of a downloaded image;
            // the default drawable is shown while loading and on error.
            if (!category.icon.equals("")){
                ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(logo_, R.drawable.icon_default, R.drawable.icon_default);
                imageLoader.get(category.icon, listener);
            }else{
                // Uses at most two leading characters: a name of "A" gives "A", and a longer name
                // gives its first two characters. mSecondPosition is passed as the index for the
                // bitmap.
                int length = Math.min(2,category.name.length());
                logo_.setImageBitmap(NewTabManager.getColorBitmap(category.name.substring(0,length),mSecondPosition,0,0,0));
            }
        }else{
            //心得多级菜单
            mSharedPreferences = getSharedPreferences("SummaryDetailFragment",Context.MODE_PRIVATE);
            // Same flow as the experience branch with SummaryDataBean types, except that the rows
            // also carry icon URLs, so FirstMenuAdapter draws an icon for each row.
            final SummaryDataBean.ExperienceDataList2 summaryCategory = NtpDataInstanceManager.getInstance().getSummaryDataBean().data.list.get(mFirstPosition).children.get(mSecondPosition);
            List<String> data_1 = new ArrayList<String>();
            List<String> urls_1 = new ArrayList<String>();
            for (int i =0;i<summaryCategory.children.size();i++){
                data_1.add(summaryCategory.children.get(i).name);
                urls_1.add(summaryCategory.children.get(i).icon);
            }
            // data_1 and urls_1 are filled in the same loop, so they stay index-aligned with the
            // adapter positions.
            firstMenuAdapter_ = new FirstMenuAdapter(this,data_1,urls_1);
            firstMenu_.setAdapter(firstMenuAdapter_);
            firstMenu_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //取消二级数据
                    secondMenu_.setVisibility(View.GONE);
                    if (!CommonHelper.isFastClick()) return;
                    //判断三级目录数
                    SummaryDataBean.ExperienceDataList3 temp = summaryCategory.children.get(position);
                    if (temp.children!=null && temp.children.size()!=0){
                        //属于二级分类
                        initSecondMenu(position);
                        firstMenuAdapter_.setSelectId(position);
                        secondMenu_.setVisibility(View.VISIBLE);
                    }else{
                        //没有子分类，记录点击并打开文章列表页
                        List<SummaryDataBean.ExperienceDataList4> experienceDataList4 = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
                        SummaryDataBean experienceDataBean = new SummaryDataBean();
                        SummaryDataBean.ExperienceDataList4 data = experienceDataBean.new ExperienceDataList4();
                        data.c_id = temp.c_id;
                        data.grade = temp.grade;
                        data.icon = temp.icon;
                        data.p_id = temp.p_id;
                        data.name = temp.name;
                        data.sort = temp.sort;
                        data.status = temp.status;

                        /*记录点击次数，登录状态下达到5次时加入常用列表并更新到服务器*/
                        List<Integer> cids = new ArrayList<>();
                        if (experienceDataList4 != null) {
                            for (int j=0;j<experienceDataList4.size();j++){
                                int cid = experienceDataList4.get(j).c_id;
                                cids.add(cid);
                            }
                            int times = mSharedPreferences.getInt(data.c_id + "",0);
                            mSharedPreferences.edit().putInt(data.c_id + "",++times).apply();
                            // Same promotion rule as the experience branch: a logged-in click that
                            // brings the count to 5 or more adds the leaf at the front and resets
                            // its count.
                            if (AccountHelper.get().isYlmfLogin() && times >= 5) {
                                if (!cids.contains(data.c_id)) {
                                    //列表中不存在
                                    experienceDataList4.add(0,data);
                                }
                                mSharedPreferences.edit().putInt(data.c_id + "",0).apply();
                                //保存到本地
                                NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(experienceDataList4);
                                //保存到服务器
                                saveDataToServer(2);
                            }
                        }

                        //打开文章列表页
                        startFinalCategoryActivity(temp.c_id,temp.name);
                        firstMenuAdapter_.setSelectId(-1);
                    }
                }
            });
            name_.setText(summaryCategory.name);
            if (!summaryCategory.icon.equals("")){
                ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(logo_, R.drawable.icon_default, R.drawable.icon_default);
                imageLoader.get(summaryCategory.icon, listener);
            }else{
                int length = Math.min(2,summaryCategory.name.length());
                logo_.setImageBitmap(NewTabManager.getColorBitmap(summaryCategory.name.substring(0,length),mSecondPosition,0,0,0));
            }
        }
    }

    /**
     * Rebuilds the second list from the children of the clicked first-menu row; the listener's own
     * position parameter shadows this one and indexes those children.
     */
    void initSecondMenu(final int position ) {
        if (mType == 1){
            //初始化经验的二级菜单
            mSharedPreferences = getSharedPreferences("ExperienceDetailFragment",Context.MODE_PRIVATE);
            final ExperienceDataBean.ExperienceDataList3 category = NtpDataInstanceManager.getInstance().getExperienceDataBean().data.list.get(mFirstPosition).children.get(mSecondPosition).children.get(position);
            List<String> data = new ArrayList<String>();
            for (int i =0;i<category.children.size();i++){
                data.add(category.children.get(i).name);
            }
            // Second-level rows are plain text from an ArrayAdapter, with no icons and no
            // selection state.
            secondMenu_.setAdapter(new ArrayAdapter<String>(this,R.layout.secondmenu_list_item,data));
            secondMenu_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike a first-menu leaf, this click does not clear the first menu's
                    // highlight, so the expanded row stays marked.
                    if (!CommonHelper.isFastClick()) return;
                    List<ExperienceDataBean.ExperienceDataList4> experienceDataList4 = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();
                    ExperienceDataBean experienceDataBean = new ExperienceDataBean();
                    ExperienceDataBean.ExperienceDataList4 data = experienceDataBean.new ExperienceDataList4();
                    // The copy reads from category.children at the listener's position, which is
                    // the second-level index and not the first-menu row.
                    data.c_id = category.children.get(position).c_id;
                    data.grade = category.children.get(position).grade;
                    data.icon = category.children.get(position).icon;
                    data.p_id = category.children.get(position).p_id;
                    data.name = category.children.get(position).name;
                    data.sort = category.children.get(position).sort;
                    data.status = category.children.get(position).status;

                    /*记录点击次数，登录状态下达到5次时加入常用列表并更新到服务器*/
                    List<Integer> cids = new ArrayList<>();
                    if (experienceDataList4 != null) {
                        for (int j=0;j<experienceDataList4.size();j++){
                            int cid = experienceDataList4.get(j).c_id;
                            cids.add(cid);
                        }
                        int times = mSharedPreferences.getInt(data.c_id + "",0);
                        mSharedPreferences.edit().putInt(data.c_id + "",++times).apply();
                        if (AccountHelper.get().isYlmfLogin() && times >= 5) {
                            if (!cids.contains(data.c_id)) {
                                //列表中不存在
                                experienceDataList4.add(0,data);
                            }
                            mSharedPreferences.edit().putInt(data.c_id + "",0).apply();
                            //保存到本地
                            NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(experienceDataList4);
                            //保存到服务器
                            saveDataToServer(1);
                        }
                    }

                    //打开文章列表页
                    startFinalCategoryActivity(data.c_id,data.name);
                }
            });
        }else{
            //初始化心得的二级菜单
            mSharedPreferences = getSharedPreferences("SummaryDetailFragment",Context.MODE_PRIVATE);
            // Same as the experience branch, using the summary tree and SummaryDataBean types.
            final SummaryDataBean.ExperienceDataList3 category = NtpDataInstanceManager.getInstance().getSummaryDataBean().data.list.get(mFirstPosition).children.get(mSecondPosition).children.get(position);
            List<String> data_1 = new ArrayList<String>();
            for (int i =0;i<category.children.size();i++){
                data_1.add(category.children.get(i).name);
            }
            secondMenu_.setAdapter(new ArrayAdapter<String>(this,R.layout.secondmenu_list_item,data_1));
            secondMenu_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same guard, counting and promotion as the experience second menu, applied to
                    // the summary list and counter file.
                    if (!CommonHelper.isFastClick()) return;
                    List<SummaryDataBean.ExperienceDataList4> experienceDataList4 = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
                    SummaryDataBean experienceDataBean = new SummaryDataBean();
                    SummaryDataBean.ExperienceDataList4 data_1 = experienceDataBean.new ExperienceDataList4();
                    data_1.c_id = category.children.get(position).c_id;
                    data_1.grade = category.children.get(position).grade;
                    data_1.icon = category.children.get(position).icon;
                    data_1.p_id = category.children.get(position).p_id;
                    data_1.name = category.children.get(position).name;
                    data_1.sort = category.children.get(position).sort;
                    data_1.status = category.children.get(position).status;

                    /*记录点击次数，登录状态下达到5次时加入常用列表并更新到服务器*/
                    List<Integer> cids = new ArrayList<>();
                    if (experienceDataList4 != null) {
                        for (int j=0;j<experienceDataList4.size();j++){
                            int cid = experienceDataList4.get(j).c_id;
                            cids.add(cid);
                        }
                        int times = mSharedPreferences.getInt(data_1.c_id + "",0);
                        mSharedPreferences.edit().putInt(data_1.c_id + "",++times).apply();
                        if (AccountHelper.get().isYlmfLogin() && times >= 5) {
                            if (!cids.contains(data_1.c_id)) {
                                //列表中不存在
                                experienceDataList4.add(0,data_1);
                            }
                            mSharedPreferences.edit().putInt(data_1.c_id + "",0).apply();
                            //保存到本地
                            NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(experienceDataList4);
                            //保存到服务器
                            saveDataToServer(2);
                        }
                    }

                    //打开文章列表页
                    startFinalCategoryActivity(data_1.c_id,data_1.name);
                }
            });
        }
    }

    //启动文章类表页
    final void startFinalCategoryActivity(int sid,String title) {
        // The article list page receives the current type, the category id as sid and its title;
        // request code 0 routes its result to onActivityResult.
        Intent newIntent = new Intent(this, YlmfFinalCategoryActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("type", mType);
        extras.putInt("sid", sid);
        extras.putString("title", title);
        newIntent.putExtras(extras);
        startActivityForResult(newIntent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the article page reports RESULT_OK, this menu closes as well, so the user lands
        // below it; any other result keeps the menu open.
        if (resultCode==RESULT_OK){
            //当前activitiy关闭
            finish();
        }
    }

    /**
     * Re-reads the common list from NtpDataInstanceManager, so callers must store their changed
     * list first. Only the list for the given type is set and the other stays null, which
     * SaveSortRequest allows. Nothing is sent when logged out.
     */
    final void saveDataToServer(final int type){
        if (AccountHelper.get().isYlmfLogin()){
            List<SummaryDataBean.ExperienceDataList4> data_1 = null;
            List<ExperienceDataBean.ExperienceDataList4> data = null;
            if (type == 1){//经验
                data = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();
            }else{//心得
                data_1 = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
            }
            //保存到服务器
            SaveSortRequest saveSortRequest = new SaveSortRequest(this, Request.Method.POST, Constans.getUrlSaveSort(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("response -> ");
                    builder.append(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed upload is only logged: the list stored locally stays as it is and
                    // the code makes no retry.
                    Log.e("55555",error.getMessage(),error);
                }
            },type,data,data_1);
            // The tag matches the one cancelled in onDestroy.
            saveSortRequest.setTag("YlmfMultiMenuActivity");
            requestQueue.add(saveSortRequest);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, whether a root tap, a RESULT_OK return or the back key, goes through
        // here and plays the theme's close animations.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Draws first-menu rows from a list of names and, for type 2, a parallel list of icon URLs; it
     * also keeps the position of one highlighted row.
     */
    class FirstMenuAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private List<String> data;
        private List<String> urls;
        /**
         * -1 means no row is highlighted; it is set to a row when its second menu opens and back
         * to -1 after a leaf opens.
         */
        private int selectId = -1;
        public FirstMenuAdapter(Context ctx,List<String> data,List<String> urls){
            this.context = ctx;
            this.data = data;
            this.urls = urls;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * notifyDataSetChanged redraws the visible rows, so the old highlight goes away and the
         * new one appears.
         */
        public void setSelectId(int id){
            this.selectId = id;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if(convertView == null){  //convertView为null时，用inflater填充布局并实例化ViewHolder，否则复用convertView
                convertView = layoutInflater.inflate(R.layout.firstmenu_list_item,parent,false);
                holder = new ViewHolder();
                holder.name = (TextView)convertView.findViewById(R.id.text);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            String name = data.get(position);
            holder.name.setText(name);

            // Only summary rows show an icon; for type 1 the ImageView keeps whatever visibility
            // the layout gives it.
            if (mType==2){
                holder.iv.setVisibility(View.VISIBLE);
                if (!urls.get(position).equals("")){//非空直接加载图片
                    ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv, R.drawable.icon_default, R.drawable.icon_default);
                    imageLoader.get(urls.get(position), listener);
                }else if(name.length()>0){//空时画占位图片
                    // Sizes are given in dp and sp and converted to pixels so that the placeholder
                    // scales with screen density and font settings.
                    int iconSize = DensityUtil.dip2px(context, 30);
                    int corner = DensityUtil.dip2px(context,3);
                    int smallSize = DensityUtil.sp2px(context,11);
                    int bigSize = DensityUtil.sp2px(context,15);
                    // A one-character name is drawn with the larger text size; longer names use
                    // their first two characters with the smaller size.
                    if (name.length()==1){
                        holder.iv.setImageBitmap(NewTabManager.getColorBitmap(name.substring(0,1), position, iconSize, corner, bigSize));
                    }else{
                        holder.iv.setImageBitmap(NewTabManager.getColorBitmap(name.substring(0,2), position, iconSize, corner, smallSize));
                    }
                }
            }

            // Both branches set a background because rows are recycled; without the else, a reused
            // view would keep the highlight from another position.
            if (position == selectId){
                convertView.setBackgroundColor(0xFFF6F6F6);
            }else{
                convertView.setBackgroundResource(R.drawable.recycler_bg);
            }

            return convertView;
        }

        /**
         * Caches the row's views in the convertView tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            protected TextView name;
            protected ImageView iv;
        }
    }
}
