/*
 * The premium form of MainTypeFragment: it inflates its own layout, builds a MainTypePresenter in
 * onCreate from the config and VPN client use cases, hands that presenter to the base class
 * through getPresenter, and answers false to isPremiumAccountVisible.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.presenter.MainTypePresenter;

/**
 * Fragment for the premium account type: no session timer, no ads and no premium offer.
 */
public final class MainPremiumFragment extends MainTypeFragment {

    private MainTypePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provider.get returns null for a type never registered, so VpnApplication.onCreate must
        // have run first.
        presenter = new MainTypePresenter(Provider.get(ConfigUseCase.class), Provider.get(VpnClientUseCase.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_premium, container, false);
    }

    @Override
    protected boolean isPremiumAccountVisible() {
        return false;
    }

    @NonNull
    @Override
    protected MainTypePresenter getPresenter() {
        return presenter;
    }
}
