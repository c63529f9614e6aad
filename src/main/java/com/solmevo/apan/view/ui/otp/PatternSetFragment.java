/*
 * Enrols an unlock pattern in two drawings. The first drawing must cover at least four cells and
 * is kept as firstPattern; the second must match it exactly. A match stores the pattern, clears
 * and disables the PIN, resets the stored pattern count to 0, shows a toast and calls
 * callback.onPatternSaved and then listener.onOtpResult(false). A mismatch shows the wrong-pattern
 * mode and starts over, and every drawing is ignored while the stored count is outside 0 to 4.
 * setCallback and setListener must both be called before a successful save, since that path calls
 * both.
 */
package com.solmevo.apan.view.ui.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;

import java.util.List;
import com.amnix.materiallockview.MaterialLockView;

public class PatternSetFragment extends android.support.v4.app.Fragment {
    private OtpCallback listener;
    private PatternSetCallback callback;
    private TextView operationText;
    /**
     * 0 means no drawing has been accepted yet and 1 means firstPattern holds the first drawing;
     * short input, a match and a mismatch all reset it to 0.
     */
    private int attemptCount = 0;
    private String firstPattern;
    private MaterialLockView patternView;

    private void bindViews(View view) {
        patternView = view.findViewById(R.id.pattern);
        operationText = view.findViewById(R.id.textPatternOperation);
    }

    public static PatternSetFragment newInstance(String param1, String param2) {
        PatternSetFragment fragment = new PatternSetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pattern_set_otp_layout, container, false);
    }

    public interface PatternSetCallback {
        void onPatternSaved();
    }

    public void setCallback(PatternSetCallback callback) {
        this.callback = callback;
    }

    public void setListener(OtpCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // When the stored count is outside 0 to 4, the drawing is dropped and attemptCount
                // stays unchanged.
                int countAttampt = AppController.getPreferences().getNumberPattern();
                if (countAttampt <= 4 && countAttampt >= 0) {
                    attemptCount++;
                    // The length is checked only on the first drawing; the second only has to
                    // equal firstPattern.
                    if (attemptCount == 1 && pattern.size() < 4) {
                        operationText.setText("الگو باید حداقل شامل چهار نقطه باشد");
                        patternView.clearPattern();
                        attemptCount = 0;
                        return;
                    } else if (attemptCount == 1) {
                        firstPattern = SimplePattern;
                        operationText.setText("لطفا الگوی خود را تکرار کنید");
                        patternView.clearPattern();
                        super.onPatternDetected(pattern, SimplePattern);
                    } else if (attemptCount == 2) {
                        if (SimplePattern.equals(firstPattern)) {
                            // Stores the SimplePattern string as given; the PIN hash is cleared
                            // next, so settings row 1 in OtpSettingsAdapter then shows its first
                            // label.
                            AppController.getPreferences().setPatternHashed(SimplePattern);
                            AppController.getPreferences().setOtpPinHashed("");

                            AppController.getPreferences().setOtpPinEnabled(false);
                            patternView.clearPattern();
                            // Resetting to 0 keeps the count inside the 0 to 4 range that this
                            // check and OtpDisplayFragment's countdown both require.
                            AppController.getPreferences().setNumberPattern(0);
                            Toast.makeText(PatternSetFragment.this.getActivity(), "الگو با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                            attemptCount = 0;
                            callback.onPatternSaved();
                            listener.onOtpResult(false);
                        } else {
                            patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            operationText.setText("الگو بدرستی تکرار نشد لطفا دوباره تلاش نمایید");
                            patternView.clearPattern();
                            super.onPatternDetected(pattern, SimplePattern);
                            // The reset makes the next drawing count as a new first drawing,
                            // including the four-cell check.
                            attemptCount = 0;
                        }
                    }
                }
            }
        });
    }
}
