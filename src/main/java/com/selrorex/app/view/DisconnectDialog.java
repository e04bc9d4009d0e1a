/*
 * A dialog fragment holding a progress dialog with the disconnecting message; it implements
 * DisconnectView but adds no method of its own, and it is not cancelable, so only code dismisses
 * it.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selrorex.app.R;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;

/**
 * Shown while the VPN disconnects; MainActivity dismisses it by state.
 */
public final class DisconnectDialog extends BaseDialog implements DisconnectView {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.disconnecting));
        return dialog;
    }
}
