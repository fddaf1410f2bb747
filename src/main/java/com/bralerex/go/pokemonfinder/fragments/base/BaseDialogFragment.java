/*
 * Sizes and styles every dialog built on this fragment: it creates a title-less dialog that cannot
 * be dismissed by touching outside it and uses a custom animation. It then resizes the window to
 * 90% of the screen width each time the fragment resumes.
 */
package com.bralerex.go.pokemonfinder.fragments.base;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.utils.ScreenUtils;

public class BaseDialogFragment extends DialogFragment {
    public static final float WIDTH_PERCENTAGE = 0.9f;
    public static final float HEIGHT_PERCENTAGE = 0.8f;
    @Override
    public void onResume() {
        super.onResume();

        // The window exists only once the dialog has been created, so the sizing is done here
        // rather than in onCreateDialog.
        Window window = getDialog().getWindow();
        Point size = ScreenUtils.getScreenSize(window);

        int width = size.x;

        // On a screen 1080 px wide, the width becomes (int)(1080 * 0.9) = 972 px. The height
        // follows the content.
        window.setLayout((int) (width * WIDTH_PERCENTAGE), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, so it is done
        // here, straight after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }
}
