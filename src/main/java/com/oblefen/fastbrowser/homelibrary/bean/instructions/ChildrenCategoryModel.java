/*
 * Response model whose data wraps a list of category entries, each carrying ids, name, grade,
 * icon, sort order, type, alphabet and a selection flag.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.util.List;

public class ChildrenCategoryModel extends YyslBaseModel {

    public ChildrenCategoryData data;

    public static class ChildrenCategoryData{
        public List<ChildrenCategoryList> list;
    }

    public static class ChildrenCategoryList{
        public int c_id;
        public int p_id;
        public String name;
        public int grade;
        public String icon;
        public int sort;
        public int type;
        public String alphabet;

        /**
         * Selection flag kept with each entry so a list can mark which category is chosen; it is
         * read and written through the two accessors below.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
