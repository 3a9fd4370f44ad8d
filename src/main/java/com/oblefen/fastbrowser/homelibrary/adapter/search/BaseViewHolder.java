/*
 * Abstract row holder that tags its view with itself; subclasses render positions.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.search;

import android.view.View;

public abstract class BaseViewHolder {

    public BaseViewHolder(View view) {
        view.setTag(this);
    }

    public abstract void render(int position);

}
