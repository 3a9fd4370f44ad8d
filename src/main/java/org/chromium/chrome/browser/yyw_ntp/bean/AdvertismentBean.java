/*
 * Holds an advertisement payload with a list of picture entries, a centre image and a text, and
 * picks one picture URL from that list.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

import java.util.List;

public class AdvertismentBean {
    public AdvertismentObject data;

    public class  AdvertismentObject{
        public List<AdvertismentListPicture> pics;//图片广告
        public String src;//图片广告图（中间）
        public String content;//文本广告
    }
    public class  AdvertismentListPicture{
        public String src;//图片广告图（左边）
    }

    /**
     * Prefers the second picture, then the first, then the third, skipping null or empty sources;
     * e.g. sources ["a", "", "c"] give "a", and [null, "", "c"] give "c". The result is never
     * null: it is "" when data, pics or every candidate is missing.
     */
    public String getAdUrl(){
        String adUrl = "";
        if(data !=null && data.pics!=null){
            if(data.pics.size()>1){
                adUrl = data.pics.get(1).src;
            }
            if(adUrl == null || adUrl.isEmpty()){
                if(data.pics.size()>0){
                    adUrl = data.pics.get(0).src;
                }

                if((adUrl == null || adUrl.isEmpty()) && data.pics.size()>2){
                    adUrl = data.pics.get(2).src;
                }
            }
        }
        return  adUrl == null ? "" : adUrl;
    }
}
