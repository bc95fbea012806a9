package com.mylhyl.superdialog;

import android.view.View;

/**
 * Stand-in for the SuperDialog library (not served here): only the two button listener types the
 * app hands to myview.IosDialog.
 */
public final class SuperDialog {

    private SuperDialog() {
    }

    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }
}
