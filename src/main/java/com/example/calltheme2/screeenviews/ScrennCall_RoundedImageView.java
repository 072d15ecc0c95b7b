package com.example.calltheme2.screeenviews;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The contact photo view of the contact list rows.
 */
public class ScrennCall_RoundedImageView extends RoundedImageView {
    public ScrennCall_RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
