/*
 * A dialog fragment holding a progress dialog with the connecting message; it is not cancelable,
 * so back presses and outside taps leave it up until code dismisses it.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selrorex.app.R;
import com.selrorex.view.BaseDialog;

/**
 * Shown while the VPN connects; MainActivity dismisses it by state.
 */
public final class ConnectingDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.connecting));
        return dialog;
    }
}
