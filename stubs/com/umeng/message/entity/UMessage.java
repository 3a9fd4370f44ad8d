// Stand-in for Umeng push's com.umeng.message.entity.UMessage (stand-in push service): one push message.
package com.umeng.message.entity;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String url;
    public String activity;

    @Override
    public String toString() {
        return "UMessage{builder_id=" + builder_id + ", title=" + title + ", text=" + text + ", url=" + url + ", activity=" + activity + "}";
    }
}
