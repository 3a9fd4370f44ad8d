/*
 * Holds the brand lists returned by several brand requests. Gson fills it, and the SerializedName
 * annotations map the JSON keys "data" and "list" onto Java fields with different names. state is
 * the response status.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Brands (recommendBrand, brandList, cateBrand); data.list holds the brands.
 */
public class InstructionBrandModel {
    private int state;
    /**
     * The annotation, not the field name, decides the JSON key, so the field can be renamed freely
     * but changing "data" here breaks parsing.
     */
    @SerializedName("data")
    private InstructionBrandData instructionBrandData;

    public int getState() {
        return state;
    }

    public InstructionBrandData getInstructionBrandData() {
        return instructionBrandData;
    }

    public static class InstructionBrandData {
        /**
         * The same rule applies here: the JSON key "list" is fixed by the annotation.
         */
        @SerializedName("list")
        private List<InstructionBrandList> instructionBrandList;

        public List<InstructionBrandList> getInstructionBrandList() {
            return instructionBrandList;
        }

        /**
         * Serializable, so a single brand can be passed on by itself, for example in an Intent,
         * without its enclosing model.
         */
        public static class InstructionBrandList implements Serializable {
            private int b_id;
            private String name;
            private String icon;
            /**
             * The page this brand opens.
             */
            private String url;

            public int getB_id() {
                return b_id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
