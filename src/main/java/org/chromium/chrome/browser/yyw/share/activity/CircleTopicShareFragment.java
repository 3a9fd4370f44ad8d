/*
 * Share dialog for one post. It fills the base dialog's two rows from a SharePostData and, on a
 * tap, sends the post's title, URL and image to the chosen target through ShareHelper, the
 * clipboard or the system share path. newInstance only stores the data; the item lists are built
 * in onCreateDialog and rebuilt by updateData. If setChromeActivity was given a ChromeActivity
 * before creation, the fragment registers as that activity's share-UI controller and unregisters
 * in onDestroy.
 */
package org.chromium.chrome.browser.yyw.share.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.c.a_2;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.util.NetworkUtil;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.account.util.ToastUtils.Style;
import org.chromium.chrome.browser.share.ShareHelper;
import org.chromium.chrome.browser.yyw.share.model.IconTextItem;
import org.chromium.chrome.browser.yyw.share.model.SharePostData;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class CircleTopicShareFragment extends BaseIconTextDialogFragment implements ChromeActivity.IShareUiCtrl
{
    /**
     * Cleared and refilled, not replaced, by buildShareList1 and buildShareList2.
     */
    private List<IconTextItem> mShareList1;
    private List<IconTextItem> mShareList2;
    private SharePostData mPostdata;
    /**
     * Set only through setChromeActivity and null until then; the instanceof checks then skip
     * registration.
     */
    Activity mChromeActivity;

    /**
     * Both lists are built from shareItem when the dialog is created, after the fragment is attached.
     */
    public static CircleTopicShareFragment newInstance(SharePostData shareItem)
    {
        CircleTopicShareFragment dialogFragment = new CircleTopicShareFragment();
        dialogFragment.mPostdata = shareItem;
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(mChromeActivity instanceof ChromeActivity){
            ((ChromeActivity) mChromeActivity).setShareUiCtrl(this);
        }
        // Both lists are built here, once the fragment is attached.
        buildShareList1();
        buildShareList2();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected List<IconTextItem> onBuildAdapterData1()
    {
        return mShareList1;
    }

    @Override
    protected List<IconTextItem> onBuildAdapterData2()
    {
        return mShareList2;
    }

    @Override
    protected void onIconTextItemClick(View itemView, IconTextItem iconTextItem)
    {
        // Cancel arrives with a null item and does nothing here, so the dialog stays open.
        if(null != iconTextItem)
        {
            // Only copy-link and system share work offline; every other target checks connectivity
            // first and closes the dialog when it fails.
            if (iconTextItem.id != R.drawable.yyw_share_copy_url &&iconTextItem.id != R.drawable.yyw_share_more) {
                if (!checkNetwork(getActivity())) {
                    dismiss();
                    return;
                }
            }
            // plt and bDoShare collect the a_2 target for the four targets that share through the
            // common path after the if-chain.
            a_2 plt = null;
            boolean bDoShare = false;
            if (iconTextItem.id == R.drawable.yyw_share_qq) {
                // 分享到 QQ 需要存储权限
                PackageManager pm = getActivity().getPackageManager();
                // Without the storage permission the share is abandoned with a failure toast.
                boolean hasPermissionQQ = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.oblefen.fastbrowser") == PackageManager.PERMISSION_GRANTED);
                if (!hasPermissionQQ) {
                    ToastUtils.show(getActivity(), "没有访问存储权限，转发失败", Style.TOAST_FAILED);
                    dismiss();
                    return;
                } else {
                    plt = a_2.QQ;
                    bDoShare = true;
                }
            } else if (iconTextItem.id == R.drawable.yyw_share_qzon) {
                plt = a_2.QZONE;
                bDoShare = true;
                // Defaults fill a null title and a null or empty URL, and are written into
                // mPostdata itself rather than a copy.
                if (mPostdata.title == null) {
                    mPostdata.title = "我通过示例浏览器转发了一张有趣的图片，快来看看吧";
                }
                if (null == mPostdata.url || mPostdata.url.isEmpty()) {
                    mPostdata.url = "http://portal.example/m";
                }
            } else if (iconTextItem.id == R.drawable.yyw_share_wx) {
                plt = a_2.WEIXIN;
                bDoShare = true;
            }else if (iconTextItem.id == R.drawable.yyw_share_wx_circle) {
                plt = a_2.WEIXIN_CIRCLE;
                bDoShare = true;
            }else if (iconTextItem.id == R.drawable.yyw_share_copy_url) {//复制链接;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The URL isn't checked here; the copy item is only listed when url was non-null
                // while the list was built.
                cm.setText(mPostdata.url);
                ToastUtils.show(getActivity(), "复制成功", Style.TOAST_SUCCESS);
            }else if (iconTextItem.id == R.drawable.yyw_share_more) {//系统转发;
                ShareHelper.share(false, getActivity(), mPostdata.title, mPostdata.url, mPostdata.bitmap, mPostdata.picPath);
            }else if (iconTextItem.id == R.drawable.yyw_share_plus) {//转发到我聊;
                // 链接末尾带有标题时，先去掉标题部分
                String plusUrl = mPostdata.url;
                // When the URL ends with the title, the title and the two characters before it are
                // removed. Example: url "page||Hi" with title "Hi" gives 8 - 2 - 2 = 4, leaving
                // "page". The length guard keeps the cut from going below zero.
                if (mPostdata.title != null && plusUrl != null && plusUrl.endsWith(mPostdata.title)
                        && plusUrl.length() >= mPostdata.title.length() + 2) {
                    plusUrl = plusUrl.subSequence(0,
                            plusUrl.length() - mPostdata.title.length() - 2).toString();
                }
                ShareHelper.share115Plus(getActivity(), mPostdata.title, plusUrl,mPostdata.bitmap,mPostdata.picPath, false);
            }else if (iconTextItem.id == R.drawable.yyw_share_info) {//转发到资讯;
                ShareHelper.share115Plus(getActivity(), mPostdata.title, mPostdata.url,mPostdata.bitmap,mPostdata.picPath, true);
            }else if (iconTextItem.id == R.drawable.yyw_share_jianghu) {//分享到江湖;
                ShareHelper.share115JiangHu(getActivity(), mPostdata.title, mPostdata.url,mPostdata.bitmap,mPostdata.picPath);
            }
            // With no Bitmap but a picture path, the path-based detail share is used; otherwise
            // the Bitmap is passed, and it may itself be null.
            if(bDoShare){
                if(mPostdata.bitmap==null && mPostdata.picPath != null){
                    ShareHelper.shareThirdPlatDetail(getActivity(),mPostdata.title,mPostdata.url,mPostdata.picPath,plt,mPostdata.share_type);
                }else{
                    ShareHelper.share(getActivity(),mPostdata.title,mPostdata.url,mPostdata.bitmap,plt,mPostdata.share_type);
                }
            }
            // Handled apart because this target never sets bDoShare; if ShareHelper.isInstall
            // reports no client for a_2.SINA, only a toast is shown.
            if (iconTextItem.id == R.drawable.yyw_share_sina_mb) {
                a_2 sinaWeibo = a_2.SINA;
                if (ShareHelper.isInstall(getActivity(), sinaWeibo)) {
                    ShareHelper.share(getActivity(),mPostdata.title,mPostdata.url,mPostdata.bitmap,sinaWeibo,mPostdata.share_type);
                } else {
                    ToastUtils.showInSafeThread(getActivity(), "请先安装微博客户端");//Please Install Sina ...;
                }
            }
            dismiss();
        }
    }

    /**
     * Replaces the post and rebuilds both lists in place. Adapters the base class has already
     * built keep their own copies, so the rows of an open dialog don't change.
     */
    public void updateData(SharePostData shareItem)
    {
        mPostdata = shareItem;
        buildShareList1();
        buildShareList2();
    }
    
    @Override
    public void onResume() {
        // Closes the dialog on resume whenever the activity's isNTPUrlCurTab() is true.
        if(mChromeActivity!=null && mChromeActivity instanceof ChromeActivity && ((ChromeActivity)mChromeActivity).isNTPUrlCurTab()){
            dismiss();
        }
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        // Clears the registration made in onCreateDialog so the activity holds no reference to
        // this destroyed fragment.
        if(mChromeActivity instanceof ChromeActivity){
            ((ChromeActivity) mChromeActivity).setShareUiCtrl(null);
        }
        super.onDestroy();
    }
    
    private void buildShareList1()
    {
        // Row one has a fixed order: four targets are always added, and a fifth only when
        // CommonsUtils.isAvilible finds the package checked at the end.
        if(mShareList1 == null)
        {
            mShareList1 = new ArrayList<IconTextItem>();
        }
        else
        {
            mShareList1.clear();
        }
        boolean jianghuAvail = CommonsUtils.isAvilible(getActivity(),"com.oblefen.androidclient");
        boolean bPicIsEmpty = (mPostdata.picPath == null);
        StringBuilder sb = new StringBuilder("share on buildShareList jianghuAvail").append(jianghuAvail);
        sb.append(" | bPicIsEmpty=").append(bPicIsEmpty);
        sb.append(" | mPostdata.picPath").append(mPostdata.picPath);
        IconTextItem iconTextItem1 = new IconTextItem(R.drawable.yyw_share_wx, "微信好友");
        mShareList1.add(iconTextItem1);

        IconTextItem iconTextItem3 = new IconTextItem(R.drawable.yyw_share_wx_circle, "微信朋友圈");
        mShareList1.add(iconTextItem3);

        IconTextItem iconTextItem2 = new IconTextItem(R.drawable.yyw_share_qq, "手机QQ");
        mShareList1.add(iconTextItem2);

        IconTextItem iconTextItem4 = new IconTextItem(R.drawable.yyw_share_qzon, "QQ空间");
        mShareList1.add(iconTextItem4);
        
        if(CommonsUtils.isAvilible(getActivity() ,"com.sina.weibo")){
            IconTextItem iconTextItem88 = new IconTextItem(R.drawable.yyw_share_sina_mb, "新浪微博");
            mShareList1.add(iconTextItem88);
        }

    }

    private void buildShareList2()
    {
        if(mShareList2 == null)
        {
            mShareList2 = new ArrayList<IconTextItem>();
        }
        else
        {
            mShareList2.clear();
        }
        boolean jianghuAvail = CommonsUtils.isAvilible(getActivity(),"com.oblefen.androidclient");
        boolean bPicIsEmpty = (mPostdata.picPath == null);
        StringBuilder sb = new StringBuilder("share on buildShareList jianghuAvail").append(jianghuAvail);
        sb.append(" | bPicIsEmpty=").append(bPicIsEmpty);
        sb.append(" | mPostdata.picPath").append(mPostdata.picPath);
        // Both items need this package installed. The second item's condition reduces to "picPath
        // is empty or title is non-null".
        if(CommonsUtils.isAvilible(getActivity(), "com.melverel.cloudoffice")){
            IconTextItem iconTextItem5 = new IconTextItem(R.drawable.yyw_share_plus, "我聊");
            mShareList2.add(iconTextItem5);
            if(mPostdata.picPath.isEmpty() || (null!=mPostdata.title && !mPostdata.picPath.isEmpty())){
                IconTextItem iconTextItem6 = new IconTextItem(R.drawable.yyw_share_info, "资讯");
                mShareList2.add(iconTextItem6);
            }
        }
        
        // Added when picPath is empty and the package is installed, or when picPath is non-empty
        // and there is a title; a non-empty picPath never needs the package.
        if((CommonsUtils.isAvilible(getActivity(),"com.oblefen.androidclient") && mPostdata.picPath.isEmpty())
        		|| (mPostdata.title!=null && !mPostdata.picPath.isEmpty())){
            IconTextItem iconTextItem3 = new IconTextItem(R.drawable.yyw_share_jianghu, "示例江湖");
            mShareList2.add(iconTextItem3);
        }
        
        // Copy-link is offered only when there is a URL, which the click handler relies on.
        if(mPostdata.url!=null){
            IconTextItem iconTextItem8 = new IconTextItem(R.drawable.yyw_share_copy_url, "复制链接");
            mShareList2.add(iconTextItem8);
        }
        // System share is always the last item of row two.
        IconTextItem iconTextItem9 = new IconTextItem(R.drawable.yyw_share_more, "系统转发");
        mShareList2.add(iconTextItem9);
    }
    
    /**
     * Any Activity is accepted, but only a ChromeActivity is registered in onCreateDialog or
     * checked in onResume.
     */
    public void setChromeActivity(Activity activity){
        this.mChromeActivity = activity;
    }
    
    /**
     * Shows the failure toast itself when offline, so callers only need to dismiss.
     */
    private boolean checkNetwork(Context context) {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtils.show(getActivity(), "网络异常，请检查网络连接", Style.TOAST_FAILED);
            return false;
        }
        return true;
    }

    /**
     * IShareUiCtrl hook; it just dismisses, as an item tap does.
     */
    @Override
    public void closeDialog() {
        dismiss();
    }
}
