/*
 * Collects a question as text, typed or dictated, and posts it as a form field to a remote
 * endpoint. onCreate sets up the length filter, the remaining-characters counter and the submit
 * state. onClick either sends the text through startRequest or checks record-audio permission
 * through windowAndroid and SpeechPermissionCallback, then launches a speech-recognition activity.
 * onActivityResult appends the first result of that activity to the text. Submit is made
 * unclickable while a request runs and clickable again on any failure; success opens the returned
 * page, if any, and closes the screen.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.speech.VoiceRecognitionService;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.account.util.ToastUtils.Style;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.PureTextEditText;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AskQuestionAc extends YywBaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Shows how many characters remain out of 1140.
     */
    TextView mCountTv;
    private PureTextEditText edittext;
    private RequestQueue mQueue;
    /**
     * Submit control; it is clickable only while the text holds a non-blank character and no
     * request is running.
     */
    TextView btnsubmit;

    /**
     * Shows a progress dialog, then queues a POST tagged so onDestroy can cancel it; every
     * listener path below hides the dialog again.
     */
    private void startRequest(final String content) {
        CommonsUtils.showProgress(this, "正在提交", false, false);

        final String url = "https://questions.example/t/api/1.0/android/2.0/addQuestion?" + AccountHelper.get().getYlmfReuqestParam();
        StringRequest request = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String it) {


                try {
                    JSONObject json = new JSONObject(it);

                    if (json.has("state")) {
                        boolean state = false;
                        String message = "获取信息失败！";
                        // state may arrive as a boolean or a number: getBoolean fails on a number,
                        // so getInt decides, with 0 meaning failure and any other value, say 1,
                        // success; a value that is neither makes getInt throw to the outer catch,
                        // which reports a parse failure.
                        try {
                            state = json.getBoolean("state");
                        } catch (JSONException e) {
                            state = !(json.getInt("state") == 0);
                        }

                        if (state) {
                            CommonsUtils.hideProgress();
                            ToastUtils.show(AskQuestionAc.this, "提交成功", Style.TOAST_SUCCESS);
                            int qid = 0;
                            String qurl = "";
                            // data.success and data.url are optional; if success is missing, qid
                            // stays 0 and qurl stays empty, and if only url is missing, qurl stays
                            // empty.
                            try {
                                qid = json.getJSONObject("data").getInt("success");
                                qurl = json.getJSONObject("data").getString("url");

                            } catch (JSONException e) {

                            }

                            // With qurl "u", request parameters "p" and qid 7, the page opened is
                            // "u?p&client=android&qid=7"; with no url the screen just closes.
                            if( qurl.length() > 0){
                                String destUrl = String.format("%s?%s&client=android&qid=%d", qurl, AccountHelper.get().getYlmfReuqestParam(),qid);
                                CustomTabActivity.start(AskQuestionAc.this , destUrl, 0, true);
                            }

                            finish();

                        } else {
                            // Failure paths make submit clickable again, because onClick disabled
                            // it before sending.
                            message = json.has("message") ? json.getString("message") : "获取信息失败！";
                            CommonsUtils.hideProgress();
                            ToastUtils.show(AskQuestionAc.this,  message, Style.TOAST_FAILED);
                            findViewById(R.id.submit).setClickable(true);
                        }
                    } else {
                        CommonsUtils.hideProgress();
                        ToastUtils.show(AskQuestionAc.this, "获取信息失败！", Style.TOAST_FAILED);
                        findViewById(R.id.submit).setClickable(true);
                    }


                } catch (JSONException e) {
                    CommonsUtils.hideProgress();
                    ToastUtils.show(AskQuestionAc.this, "解析数据失败!", Style.TOAST_FAILED);
                    findViewById(R.id.submit).setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonsUtils.hideProgress();
                ToastUtils.show(AskQuestionAc.this, "网络异常，请检查网络连接", Style.TOAST_FAILED);
                findViewById(R.id.submit).setClickable(true);
            }
        }) {
            // Sends the text as the form field content in the POST body.
            @Override
            protected Map<String, String> getParams() {
                // 在这里设置需要post的参数
                Map<String, String> params = new HashMap<>();
                params.put("content", content);
                return params;
            }
        };
        request.setTag("askquestion");
        mQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_question_activity);
        setWindowStatusBarColor(this, R.color.activity_statusbar_color);

        // The limit shared by the counter, the input filter and onClick, which repeat 1140 as
        // literals.
        String MAX="1140";//设置最大字数
        mCountTv = (TextView) findViewById(R.id.count);
        mCountTv.setText(MAX);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //显示返回箭头图标

        mQueue = CommonHelper.get().getRequestQueue();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, new ComponentName(this, VoiceRecognitionService.class));

        findViewById(R.id.speak).setOnClickListener(this);


        edittext = (PureTextEditText)findViewById(R.id.content);
        // The LengthFilter still does the trimming; the override only adds a hint. keep is what
        // stays of the old text after the replaced range: at 1140 characters with nothing
        // selected, keep is 1140, the hint shows and the insertion is dropped; with 1000
        // characters and 10 selected, keep is 990 and up to 150 new characters fit.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(MAX)) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLen = dest.length();//原字符串长度
                //原字符串长度 - 将被替换的字符串长度
                int keep = destLen-(dend - dstart);
                if(keep>=1140){
                    ToastUtils.show(AskQuestionAc.this,  "已超过1140个文字", Style.TOAST_HINT);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after each edit, including appends from speech: 15 characters leave 1125 on the
            // counter, and text made only of whitespace disables submit and greys it.
            @Override
            public void afterTextChanged(Editable s) {
                //每次文字发生改变该方法都会被调用
                mCountTv.setText(String.format("%d" , Integer.parseInt(MAX) - s.toString().length()) );
                if( s.toString().trim().length() == 0)
                {
                    btnsubmit.setClickable(false);
                    btnsubmit.setTextColor(0xffaaaaaa);
                }else{
                    btnsubmit.setClickable(true);
                    btnsubmit.setTextColor(0xff1b52a5);
                }
            }
        });
        // Submit starts disabled because the field starts empty.
        btnsubmit = (TextView) findViewById(R.id.submit);
        btnsubmit.setClickable(false);
        btnsubmit.setTextColor(0xffaaaaaa);

        // Handles runtime permissions for the speak button and is destroyed in onDestroy.
        windowAndroid = ((ChromeApplication) getApplicationContext()).createActivityWindowAndroid(this);

        // Reads the theme's window animation style, then the close enter and exit animations from
        // that style, for use in finish; a missing attribute gives 0.
        TypedArray ta = this.getTheme()
                .obtainStyledAttributes( new int[] {android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = ta.getResourceId(0, 0);
        ta.recycle();
        ta = this.getTheme()
                .obtainStyledAttributes(
                        windowAnimationStyleResId, new int[] {
                                android.R.attr.activityCloseEnterAnimation,
                                android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = ta.getResourceId(0, 0);
        activityCloseExitAnimation = ta.getResourceId(1, 0);
        ta.recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        speechRecognizer.destroy();
        CommonsUtils.hideProgress();
        // Cancelling the tagged request keeps its listeners from running against a destroyed
        // activity.
        mQueue.cancelAll("askquestion");

        if (windowAndroid != null) {
            windowAndroid.destroy();
            windowAndroid = null;
        }
    }

    /**
     * Resolved in onCreate; finish applies them so closing uses the theme's close animations.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation,
                activityCloseExitAnimation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission,
                                           int[] grantResult) {
        // windowAndroid gets the first chance at the result; the superclass gets it only if there
        // is no windowAndroid or it did not handle the request.
        if (windowAndroid == null
                || !windowAndroid.onRequestPermissionsResult(
                requestCode, permission, grantResult)) {
            super.onRequestPermissionsResult(requestCode, permission, grantResult);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.submit) {

            String content = edittext.getText().toString();
            String max = "1140";

            // Text over 1140 characters is refused with a hint, and empty text sends nothing.
            // Submit is made unclickable before sending so a second tap cannot queue a duplicate
            // request.
            if (content.length() > Integer.parseInt(max)) {
                ToastUtils.show(AskQuestionAc.this, "最多可输入" + max + "个字！", Style.TOAST_HINT);
                return;
            }

            if (content.length() > 0) {
                view.setClickable(false);
                startRequest(content);
            }
        } else if (view.getId() == R.id.speak) {
            // Without record-audio permission, this asks for it and lets SpeechPermissionCallback
            // start recognition once it is granted.
            boolean needsPermission =  !windowAndroid.hasPermission(android.Manifest.permission.RECORD_AUDIO);
            if (needsPermission)
            {
                String[] requestPermissions = {android.Manifest.permission.RECORD_AUDIO};
                SpeechPermissionCallback callback = new SpeechPermissionCallback(this);
                windowAndroid.requestPermissions(requestPermissions, callback);
            }
            else
            {
                startVoiceActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to any request code with RESULT_OK; only the first recognition result is
        // appended, and the cursor moves to the end of the text.
        if (resultCode == Activity.RESULT_OK) { // 识别正确
            Bundle bundle = data.getExtras();
            ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            edittext.append(results.get(0));
            edittext.setSelection(edittext.getText().length());
        }
    }

    /**
     * Passes the recognizer sound resources as extras and starts the recognition activity with
     * request code 1, whose result arrives in onActivityResult.
     */
    final void startVoiceActivity()
    {
        final Intent intent = new Intent();
        // 识别开始音效
        intent.putExtra("sound_start", com.oblefen.fastbrowser.R.raw.bdspeech_recognition_start);
        // 语音结束音效
        intent.putExtra("sound_end", com.oblefen.fastbrowser.R.raw.bdspeech_speech_end);
        // 识别成功音效
        intent.putExtra("sound_success", com.oblefen.fastbrowser.R.raw.bdspeech_recognition_success);
        //识别错误音效
        intent.putExtra("sound_error", com.oblefen.fastbrowser.R.raw.bdspeech_recognition_error);
        //识别取消音效
        intent.putExtra("sound_cancel", com.oblefen.fastbrowser.R.raw.bdspeech_recognition_cancel);

        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");

        startActivityForResult(intent, 1);
    }

    /**
     * Package-private so SpeechPermissionCallback can reach its application context.
     */
    ActivityWindowAndroid windowAndroid;
}
