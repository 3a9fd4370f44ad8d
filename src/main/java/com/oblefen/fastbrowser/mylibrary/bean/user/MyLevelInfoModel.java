/*
 * Extends YyslBaseModel with a DataBean payload of six int figures: level, num, all_growth,
 * need_growth, next_level and sum_growth. Each figure has a plain getter and setter. No
 * relationship between these values is computed or checked here, so any consistency between them
 * depends on whoever fills them in.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

public class MyLevelInfoModel  extends YyslBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given. A null payload is accepted and is what getData returns.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing model. Fields that are never
     * set keep Java's default of 0.
     */
    public static class DataBean {
        private int level;
        private int num;
        private int all_growth;
        private int need_growth;
        private int next_level;
        private int sum_growth;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getAll_growth() {
            return all_growth;
        }

        public void setAll_growth(int all_growth) {
            this.all_growth = all_growth;
        }

        public int getNeed_growth() {
            return need_growth;
        }

        public void setNeed_growth(int need_growth) {
            this.need_growth = need_growth;
        }

        public int getNext_level() {
            return next_level;
        }

        public void setNext_level(int next_level) {
            this.next_level = next_level;
        }

        public int getSum_growth() {
            return sum_growth;
        }

        public void setSum_growth(int sum_growth) {
            this.sum_growth = sum_growth;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
