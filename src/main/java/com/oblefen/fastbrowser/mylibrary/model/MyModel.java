/*
 * Marker model interface adding no methods beyond those of BaseModel.
 */
package com.oblefen.fastbrowser.mylibrary.model;

import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface MyModel extends BaseModel {
}
