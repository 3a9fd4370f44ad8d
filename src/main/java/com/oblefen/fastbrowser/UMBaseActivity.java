/*
 * AppCompatActivity base that reports each activity start to the Umeng push agent through
 * PushAgent.onAppStart, after the superclass onCreate.
 */
package com.oblefen.fastbrowser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.umeng.message.PushAgent;

public class UMBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }
}
