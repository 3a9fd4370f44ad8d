/*
 * Builds a QR code bitmap for a string on a background thread. The listener's onPreExecute and
 * onPostExecute are called on the UI thread before and after generation. The View arguments passed
 * to execute are ignored.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.interfaces.QRCodeCallBackListener;

/**
 * 类描述：生成二维码并返回
 */
public class QRCodeUtils extends AsyncTask<View, Void, Bitmap> {


    private String codeUrl;
    private int codeSize;
    private QRCodeCallBackListener mQRCodeCallBackListener;

    public QRCodeUtils(String codeUrl,int codeSize,QRCodeCallBackListener mQRCodeCallBackListener){
        this.mQRCodeCallBackListener = mQRCodeCallBackListener;
        this.codeUrl = codeUrl;
        this.codeSize = codeSize;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mQRCodeCallBackListener != null){
            mQRCodeCallBackListener.onPreExecute();
        }
    }

    /**
     * 方法描述：doInBackground方法内部执行后台任务,不可在此方法内修改UI
     */
    @Override
    protected Bitmap doInBackground(View... params) {
        // codeSize is in dp and is turned into pixels; the image is square at that size.
        int size = UIUtils.dip2px(codeSize);
        return ZXingUtils.createQRImage(codeUrl, size, size);
    }

    /**
     * 方法描述：doInBackground返回的对象将在这里被UI线程接收，从而对UI界面进行修改
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A null bitmap returns early, so the listener gets no notice that generation failed.
        if (result == null) {
            return;
        }

        if (mQRCodeCallBackListener != null) {
            mQRCodeCallBackListener.onPostExecute(result);
        }
    }
}
