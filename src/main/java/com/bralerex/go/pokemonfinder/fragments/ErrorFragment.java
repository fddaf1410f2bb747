/*
 * Shows an error message, passed in through the arguments bundle, next to a red-tinted icon in a
 * dialog that cannot be cancelled. The only way out is the exit button, which hands control to an
 * ErrorClickListener; the fragment never dismisses itself.
 */
package com.bralerex.go.pokemonfinder.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerex.go.pokemonfinder.R;
import com.bralerex.go.pokemonfinder.fragments.base.BaseDialogFragment;

public class ErrorFragment extends BaseDialogFragment implements View.OnClickListener{

    private TextView txtAlertMessage;
    private ImageView imgAlertMessage;
    private Button btnExit;
    private ErrorClickListener listener;

    public static final ErrorFragment newInstance(String message) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putString("Message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_error, container, false);
        imgAlertMessage = (ImageView) rootView.findViewById(R.id.imgAlertMessage);
        // The six-digit form gets full alpha, so this is opaque red, 0xFFFF0000.
        int colorRed = Color.parseColor("#ff0000");
        imgAlertMessage.setColorFilter(colorRed);
        String message = getArguments().getString("Message");
        txtAlertMessage = (TextView) rootView.findViewById(R.id.txtAlertMessage);
        txtAlertMessage.setText(message);
        btnExit = (Button) rootView.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        // Back presses and taps outside the dialog do not close it, which leaves the exit button
        // as the only way out.
        setCancelable(false);

        return rootView;
    }



    @Override
    public void onClick(View view) {
        if (view == btnExit) {
            // A listener must have been set through setListener before the button is tapped.
            // Closing the dialog or the app is left to that listener.
            listener.onExitButtonClick();
        }
    }

    public interface ErrorClickListener {
        public void onExitButtonClick();
    }

    public void setListener(ErrorClickListener listener) {
        this.listener = listener;
    }
}
