/*
 * ImageView subclass adding nothing beyond the constructor used when inflating from layout XML.
 */
package com.calrenor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture grid's image cell.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
