/*
 * An alert dialog fragment whose invite button starts the intent that
 * MainTypePresenter.getShareIntent builds from the config, and whose later button only closes it.
 * The fragment never turns off cancelable, so back presses and outside taps close it too.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.RemoveTimerReferrerView;

/**
 * Offered when the timer can't be bought away: invites friends through the share sheet.
 */
public final class RemoveTimerReferrerDialog extends BaseDialog implements RemoveTimerReferrerView {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.referrer_title)
                .setMessage(R.string.referrer_message)
                .setPositiveButton(R.string.invite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is built at click time from the current config, with the
                        // fragment's context.
                        startActivity(MainTypePresenter.getShareIntent(getContext(), Provider.get(ConfigUseCase.class)));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
