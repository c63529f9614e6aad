/*
 * A progress dialog that shows its own layout with a MultiplePulse spinner, can't be dismissed by
 * the user, and sizes itself to part of the screen. The view references are looked up in onCreate,
 * so showMessage works only after the dialog has been created, for example by show(). Before that,
 * the message view is null.
 */
package app.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.solmevo.apan.R;

public class LoadingDialog extends ProgressDialog {


    private ProgressBar spinner;
    private TextView loadingMessage;


    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_global);

        spinner = (ProgressBar) findViewById(R.id.spin_kit);
        MultiplePulse spinnerDrawable = new MultiplePulse();

        spinner.setIndeterminateDrawable(spinnerDrawable);

        loadingMessage = (TextView)
                findViewById(R.id.dialog_progress_loading_txt_text);

        setCancelable(false);

        DisplayMetrics displayMetrics = getContext()
                .getResources()
                .getDisplayMetrics();

        int heightOfScreen = displayMetrics.heightPixels;

        float density = displayMetrics.density;
        int dpWidth = displayMetrics.widthPixels;

        // dialog covers 40% of the screen height and 75% of its width (integer percentages)
        float height = Math.round(((heightOfScreen) * 40) / 100);
        float width = Math.round(((dpWidth) * 75) / 100);
        getWindow().setLayout((int) width, (int) height);
        // Color value 0 is fully transparent, so only the layout's own background is visible
        // around the content.
        ColorDrawable d = new ColorDrawable(0);
        getWindow().setBackgroundDrawable(d);

    }


    /**
     * Sets the loading text. It throws if called before onCreate has set the message view.
     */
    public void showMessage(String message) {
        loadingMessage.setText(message);

    }
}
