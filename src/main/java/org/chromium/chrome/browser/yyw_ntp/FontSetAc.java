/*
 * Runs a font-size picker screen: a seek bar holds one of seven levels (0 to 6), stored as
 * progress level×16 (0, 16, …, 96). The caller passes the current level in
 * EXTRA_CURRENT_FONT_SIZE, and it comes back in EXTRA_FONT_SIZE_SELECTED with RESULT_OK when the
 * user leaves by Back or the toolbar's up arrow. onCreate sets the starting position and installs
 * two listeners. A change listener snaps any progress to the nearest level and updates a preview
 * text (14 to 20 sp) and a hint. A touch listener jumps the bar to a level based on where the
 * finger lands.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.yyw.StatusBarUtil;

public class FontSetAc extends YywBaseActivity implements View.OnClickListener {

    /**
     * Result key; its value is an int level 0–6, always recomputed from the seek bar's progress by
     * transferSizeFromProg rather than read from a stored field.
     */
    public static final String EXTRA_FONT_SIZE_SELECTED =  "FontSetAc.GetFontSize";
    /**
     * Input key read once in onCreate; if the extra is absent the screen starts at level 0.
     */
    public static final String EXTRA_CURRENT_FONT_SIZE =  "FontSetAc.CurrentFontSize";

    @Override
    public void onBackPressed() {
        // The level is derived at exit, so whatever progress the bar holds at that moment is what
        // gets returned.
        Intent result = new Intent();
        result.putExtra(
                EXTRA_FONT_SIZE_SELECTED, transferSizeFromProg(
                        ((SeekBar) findViewById(R.id.seekbar)).getProgress()));
        // super.onBackPressed is not called; finish() closes the screen after the result is set.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_setting_activity);
        
        StatusBarUtil.setColor(this, android.R.color.black);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Expected range is 0–6; any other value matches no case below, so the preview keeps its
        // layout-defined size and hint visibility.
        int current = getIntent().getIntExtra(EXTRA_CURRENT_FONT_SIZE,0);

        final int width = getResources().getDisplayMetrics().widthPixels; 
        seekBar = ((SeekBar) findViewById(R.id.seekbar));
        // Shifting left by 4 multiplies by 16, e.g. level 3 becomes progress 48, the same spacing
        // the change listener and transferSizeFromProg use.
        seekBar.setProgress(current<<4);
        // Preview size is 14 sp plus the level; the hint is shown only for levels 4–6, matching
        // the two listener switches below.
        switch (current) {
            case 0:
                ((TextView)findViewById(R.id.text)).setTextSize(14);
                findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                break;
            case 1:
                ((TextView)findViewById(R.id.text)).setTextSize(15);
                findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView)findViewById(R.id.text)).setTextSize(16);
                findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                break;
            case 3:
                ((TextView)findViewById(R.id.text)).setTextSize(17);
                findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                break;
            case 4:
                ((TextView)findViewById(R.id.text)).setTextSize(18);
                findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                break;
            case 5:
                ((TextView)findViewById(R.id.text)).setTextSize(19);
                findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                break;
            case 6:
                ((TextView)findViewById(R.id.text)).setTextSize(20);
                findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                break;
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /** 
             * 拖动条进度改变的时候调用，吸附到最近的字号档位 
             */  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps to the nearest multiple of 16, e.g. progress 30 → level 2 → 32. Calling
                // setProgress from inside this callback can re-enter it, but an already-snapped
                // value maps to itself, so it settles on the same level.
                int p = transferSizeFromProg(progress)<<4;
                seekBar.setProgress(p);
                // Because p is always one of 0, 16, …, 96, exactly one case matches here.
                switch (p) {
                    case 0:
                        ((TextView)findViewById(R.id.text)).setTextSize(14);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 16:
                        ((TextView)findViewById(R.id.text)).setTextSize(15);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 32:
                        ((TextView)findViewById(R.id.text)).setTextSize(16);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 48:
                        ((TextView)findViewById(R.id.text)).setTextSize(17);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 64:
                        ((TextView)findViewById(R.id.text)).setTextSize(18);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                    case 80:
                        ((TextView)findViewById(R.id.text)).setTextSize(19);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                    case 96:
                        ((TextView)findViewById(R.id.text)).setTextSize(20);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                }
            }  
  
            /** 
             * 拖动条开始拖动的时候调用 
             */  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {  
                Log.e("------------", "开始滑动！");  
            }  
  
            /** 
             * 拖动条停止拖动的时候调用 
             */  
            @Override  
            public void onStopTrackingTouch(SeekBar seekBar) {  
                // Repeats the snap on release so the bar ends on a level even if the last change
                // was not already aligned.
                int progress = seekBar.getProgress();
                int p = transferSizeFromProg(progress)<<4;
                seekBar.setProgress(p);  
                switch (p) {
                    case 0:
                        ((TextView)findViewById(R.id.text)).setTextSize(14);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 16:
                        ((TextView)findViewById(R.id.text)).setTextSize(15);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 32:
                        ((TextView)findViewById(R.id.text)).setTextSize(16);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 48:
                        ((TextView)findViewById(R.id.text)).setTextSize(17);
                        findViewById(R.id.textsize_hint).setVisibility(View.GONE);
                        break;
                    case 64:
                        ((TextView)findViewById(R.id.text)).setTextSize(18);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                    case 80:
                        ((TextView)findViewById(R.id.text)).setTextSize(19);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                    case 96:
                        ((TextView)findViewById(R.id.text)).setTextSize(20);
                        findViewById(R.id.textsize_hint).setVisibility(View.VISIBLE);
                        break;
                }
            }  
        });

        // Maps the initial touch point straight to a level, so a tap anywhere on the bar jumps
        // there.
        seekBar.setOnTouchListener(new View.OnTouchListener(){

            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                switch(event.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX();
                        // The fraction is taken against the full display width in pixels, not the
                        // seek bar's own width.
                        float p = x / width;
                        new StringBuilder().append(p);
                        // The bands are 0.08 wide at the left end and 0.16 wide after that, with
                        // the last band closed at 1. For example, a touch at x = 540 on a 1080-px
                        // display gives p = 0.5, which lands in [0.4, 0.56) and sets progress 48
                        // (level 3). A touch with p > 1 matches no band and leaves progress
                        // unchanged.
                        if(p>=0&&p<0.08){
                            seekBar.setProgress(0);
                        }
                        if(p>=0.08&&p<0.24){
                            seekBar.setProgress(16);

                        }
                        if(p>=0.24&&p<0.4){
                            seekBar.setProgress(32);

                        }
                        if(p>=0.4&&p<0.56){
                            seekBar.setProgress(48);

                        }
                        if(p>=0.56&&p<0.72){
                            seekBar.setProgress(64);

                        }
                        if(p>=0.72&&p<0.88){
                            seekBar.setProgress(80);

                        }
                        if(p>=0.88&&p<=1){
                            seekBar.setProgress(96);

                        }
                        new StringBuilder().append(x);
                        break;
                }
                // Returning false lets the SeekBar still handle the event itself, so dragging
                // keeps working after the jump.
                return false;
            }
        });
    }

    /**
     * Assigned in onCreate before either listener is installed; both listeners and the touch
     * handler use this reference.
     */
    SeekBar seekBar;

    /**
     * Rounds progress to the nearest level using midpoints between multiples of 16 (8, 24, …, 88).
     * Anything below 8, including negatives, gives 0. Anything 88 or above gives 6. For example,
     * 23 → 1 and 24 → 2.
     */
    final int transferSizeFromProg(int progress) {
        int p=0;
        if(progress<8){
            p=0;
        }else if(progress<24){
            p=1;
        }else if(progress<40){
            p=2;
        }else if(progress<56){
            p=3;
        }else if(progress<72){
            p=4;
        }else if(progress<88){
            p=5;
        }else{
            p=6;
        }
        return p;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar up arrow returns a result; other items go straight to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent result = new Intent();
                result.putExtra(
                        EXTRA_FONT_SIZE_SELECTED, transferSizeFromProg(
                            ((SeekBar) findViewById(R.id.seekbar)).getProgress()));
                setResult(RESULT_OK, result);
                finish();
            // The home case has no break, so it falls into default and super.onOptionsItemSelected
            // also runs after finish() for the up arrow.
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }
}
