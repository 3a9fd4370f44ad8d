/*
 * Check-in page data: three counters and a push switch as ints, one entry per check-in node with
 * its status, experience and reward, and a list of advert pictures with links. Every field is
 * filled by parsing and only read through getters.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.List;

public class MyCheckGetCheckInfo {

    private int check;
    private int checkNum;
    private int check_all_num;
    /**
     * An int rather than a boolean, so callers compare it with the codes the reply uses.
     */
    private int check_push_switch;
    /**
     * Both lists stay null when the reply lacks them, so callers check before iterating.
     */
    private List<CheckDataBean> checkData;
    private List<AdvertBean> advert;

    public int getCheck() {
        return check;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public int getCheck_all_num() {
        return check_all_num;
    }

    public int getCheck_push_switch() {
        return check_push_switch;
    }

    public List<CheckDataBean> getCheckData() {
        return checkData;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public static class CheckDataBean {
        private int node;
        private int status;
        private int experience;
        private int reward;

        public int getNode() {
            return node;
        }

        public int getStatus() {
            return status;
        }

        public int getExperience() {
            return experience;
        }

        public int getReward() {
            return reward;
        }
    }

    public static class AdvertBean {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }
}
