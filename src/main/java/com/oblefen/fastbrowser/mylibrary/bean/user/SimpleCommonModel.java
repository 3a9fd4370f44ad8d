/*
 * Extends YyslBaseModel with a data block holding a single int result.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

public class SimpleCommonModel extends YyslBaseModel {

    public SimpleCommonData data;

    public static class SimpleCommonData {
        public int result;
    }
}
