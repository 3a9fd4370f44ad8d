/*
 * A chainable update dialog that downloads a file from a given URL through OkGo once its positive
 * button is tapped, showing byte progress in place of the buttons. Setters store texts, listeners
 * and the URL on the configuring instance. build() inflates the day or night layout, records its
 * views and wraps it in a second instance styled YywDialog, which it returns. builder() must then
 * run on that same configuring instance to wire buttons and texts, and it returns the second
 * instance. Downloads are tagged with the second instance, so its onStop cancels them.
 */
package com.oblefen.fastbrowser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;

import java.io.File;

public class UpdatePregressDlg extends Dialog {
    private UpdatePregressDlg mUpdatePregressDlg;
    private Context mContext;
    private TextView mTvPregress;
    private String positiveButtonText;
    private String negativeButtonText;
    private String message;
    private String version_name;

    public long getCurTaskAvilableSpace(String storagePath) {
        // A path containing the inner storage root gives indexOf >= 0, so outsideInnerPath is
        // false and the system free size is returned; any other path gets the SD card free size.
        boolean outsideInnerPath = storagePath.indexOf(CommonsUtils.getInnerSDCardPath()) == -1;
        return !outsideInnerPath ? CommonsUtils.readAvailableSystemSize() : CommonsUtils.readAvailableSDCardSize();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds the progress view only if build() has already given this instance its content.
        this.mTvPregress = (TextView)this.findViewById(R.id.tv_pregress);
    }

    protected void onStop() {
        Log.i("update--", "UpdatePregressDlg onStop()");
        // Cancels every OkGo request tagged with this dialog, which stops a download started from
        // its positive button when the dialog leaves the screen.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    public UpdatePregressDlg(Context context) {
        super(context);
        this.isNightMode = Constants.isNightMode();
        this.mContext = context;
    }

    public UpdatePregressDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.isNightMode = Constants.isNightMode();
        this.mContext = context;
        this.mTotal = 0L;
    }

    public UpdatePregressDlg setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpdatePregressDlg setMessage(int message) {
        this.message = (String)this.mContext.getText(message);
        return this;
    }

    public UpdatePregressDlg setVersionName(String version_name) {
        this.version_name = version_name;
        return this;
    }

    private String version_url;

    public UpdatePregressDlg setVersionUrl(String version_url) {
        this.version_url = version_url;
        return this;
    }

    public UpdatePregressDlg setPrepare(Prepare prepare) {
        this.prepare = prepare;
        return this;
    }

    private Prepare       prepare;
    private boolean       isNightMode;
    private View          mJsModalDialogScrollView;
    private TextView      mTvMessage;
    private TextView      mTvVersion;
    private View          mlyBtnContain;
    private Button        mPositiveButton;
    private Button        mNegativeButton;
    private View          mBottomBtnSepline;
    private long          mTotal;
    private OnClickListener positiveButtonClickListener;

    public UpdatePregressDlg setPositiveButton(int text, OnClickListener listener) {
        this.positiveButtonText = (String)this.mContext.getText(text);
        this.positiveButtonClickListener = listener;
        return this;
    }

    public UpdatePregressDlg setPositiveButton(String text, OnClickListener listener) {
        this.positiveButtonText = text;
        this.positiveButtonClickListener = listener;
        return this;
    }

    private OnCancelListener cancellistener;

    public UpdatePregressDlg setCancelListener(OnCancelListener cancellistener) {
        this.cancellistener = cancellistener;
        return this;
    }

    private OnKeyListener keyListener;

    public UpdatePregressDlg setKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
        return this;
    }

    private OnClickListener negativeButtonClickListener;

    public UpdatePregressDlg setNegativeButton(int text, OnClickListener listener) {
        this.negativeButtonText = (String)this.mContext.getText(text);
        this.negativeButtonClickListener = listener;
        return this;
    }

    public UpdatePregressDlg setNegativeButton(String text, OnClickListener listener) {
        this.negativeButtonText = text;
        this.negativeButtonClickListener = listener;
        return this;
    }

    public UpdatePregressDlg build() {
        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Night mode was read once in the constructor, so a later mode change needs a new
        // instance.
        ViewGroup contentLayout = (ViewGroup)inflater.inflate(this.isNightMode ? R.layout.yyw_update_progress_dialog_night : R.layout.yyw_update_progress_dialog, null);
        if (this.isNightMode) {
            contentLayout.findViewById(R.id.login_logo_system).setAlpha(0.5F);
            contentLayout.findViewById(R.id.tv_version).setAlpha(0.5F);
        }

        this.mlyBtnContain = contentLayout.findViewById(R.id.ly_btn_contain);
        this.mTvPregress = (TextView)contentLayout.findViewById(R.id.tv_pregress);
        this.mPositiveButton = (Button)contentLayout.findViewById(R.id.positiveButton);
        this.mNegativeButton = (Button)contentLayout.findViewById(R.id.negativeButton);
        this.mJsModalDialogScrollView = contentLayout.findViewById(R.id.js_modal_dialog_scroll_view);
        this.mTvMessage = (TextView)contentLayout.findViewById(R.id.message);
        this.mTvVersion = (TextView)contentLayout.findViewById(R.id.tv_version);
        this.mBottomBtnSepline = contentLayout.findViewById(R.id.bottom_btn_sepline);
        // The returned dialog is a separate object whose own view fields stay null, so builder()
        // must be called on the instance that ran build().
        this.mUpdatePregressDlg = new UpdatePregressDlg(this.mContext, R.style.YywDialog);
        this.mUpdatePregressDlg.setCanceledOnTouchOutside(false);
        if (null != this.cancellistener) {
            this.mUpdatePregressDlg.setOnCancelListener(this.cancellistener);
        }

        if (null != this.keyListener) {
            this.mUpdatePregressDlg.setOnKeyListener(this.keyListener);
        }

        this.mUpdatePregressDlg.addContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (null != this.prepare) {
            // Lets the caller adjust the inflated views before they become the dialog content.
            this.prepare.onPrepare(contentLayout);
        }

        this.mUpdatePregressDlg.setContentView(contentLayout);
        return this.mUpdatePregressDlg;
    }

    public UpdatePregressDlg builder() {
        // A null text hides its button and the separator; if either button is missing the
        // separator is hidden.
        if (null != this.positiveButtonText) {
            this.mPositiveButton.setText(this.positiveButtonText);
            this.mPositiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (UpdatePregressDlg.this.positiveButtonClickListener != null) {
                        // The listener receives the shown dialog, not the configuring instance.
                        UpdatePregressDlg.this.positiveButtonClickListener.onClick(UpdatePregressDlg.this.mUpdatePregressDlg, DialogInterface.BUTTON_POSITIVE);
                    }

                    // The button row is swapped for the progress text and the download started
                    // only when both views exist in the layout.
                    if (UpdatePregressDlg.this.mlyBtnContain != null && UpdatePregressDlg.this.mTvPregress != null) {
                        UpdatePregressDlg.this.mTvPregress.setVisibility(View.VISIBLE);
                        UpdatePregressDlg.this.mlyBtnContain.setVisibility(View.GONE);
                        
                        UpdatePregressDlg.this.fileDownload(mContext,version_url);//开始下载APP
                    }

                }
            });
        } else {
            this.mPositiveButton.setVisibility(View.GONE);
            this.mBottomBtnSepline.setVisibility(View.GONE);
        }

        if (null != this.negativeButtonText) {
            this.mNegativeButton.setText(this.negativeButtonText);
            this.mNegativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (UpdatePregressDlg.this.negativeButtonClickListener != null) {
                        UpdatePregressDlg.this.negativeButtonClickListener.onClick(UpdatePregressDlg.this.mUpdatePregressDlg, DialogInterface.BUTTON_NEGATIVE);
                    }

                    // The dialog is dismissed after the listener runs, whatever the listener does.
                    UpdatePregressDlg.this.mUpdatePregressDlg.dismiss();
                }
            });
        } else {
            this.mNegativeButton.setVisibility(View.GONE);
            this.mBottomBtnSepline.setVisibility(View.GONE);
        }

        if (null != this.mTvVersion) {
            // The label is a fixed prefix followed by version_name, which prints as "null" if it
            // was never set.
            this.mTvVersion.setText("更新版本：" + this.version_name);
        }

        this.mJsModalDialogScrollView.setVisibility(View.VISIBLE);
        this.mTvMessage.setVisibility(View.VISIBLE);
        this.mTvMessage.setText(this.message);
        return this.mUpdatePregressDlg;
    }
//    第三方更新app 下载的api
    public  void  fileDownload(final Context context,String version_url){
        // Tagging with the shown dialog ties this request to that dialog's onStop cancel.
        OkGo.<File>get(version_url)
                .tag(this.mUpdatePregressDlg)
                .execute(new FileCallback("114la.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        YcLogUtils.eTag("tag","下载完成");

                    }

                    @Override
                    public void onError(Response<File> response) {
                        ToastUtils.show(context,"下载出错");
                        // Dismissing the shown dialog also runs its onStop, which cancels anything
                        // still tagged with it.
                        UpdatePregressDlg.this.mUpdatePregressDlg.dismiss();                    }



                    @Override
                    public void downloadProgress(Progress progress) {

                        // The current and total sizes are each formatted in readable units and
                        // joined by "/", then inserted into the progress message.
                        String sizeText = Formatter.formatFileSize(context,progress.currentSize)+"/"+ Formatter.formatFileSize(context,progress.totalSize);
                        String text = String.format("正在更新%s",sizeText);
                        if (UpdatePregressDlg.this.mTvPregress != null) {
                            UpdatePregressDlg.this.mTvPregress.setText(text);
                        }


                    }
                });

}
    /**
     * Called by build() with the inflated layout, before it is set as the dialog's content.
     */
    public interface Prepare {
        void onPrepare(ViewGroup layout);
    }
}
