/*
 * An alert dialog fragment whose positive button opens the store URL from the config in a VIEW
 * intent; the negative button has no listener and just closes the dialog. The URL is read at click
 * time, not when the dialog is built.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.RateView;

/**
 * Asks the user to rate the app: Rate opens the app's store page, Later closes it.
 */
public final class RateDialog extends BaseDialog implements RateView {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String url = Provider.get(ConfigUseCase.class).getConfig().getStoreUrl();
                        // The intent names no class, so whatever handles VIEW for that address
                        // opens it; under the host it is only printed.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
