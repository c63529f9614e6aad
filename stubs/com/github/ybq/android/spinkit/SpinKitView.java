// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit): a ProgressBar (as the real view
// is) whose indeterminate drawable is a SpinKit sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.MultiplePulse;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(new MultiplePulse());
    }
}
