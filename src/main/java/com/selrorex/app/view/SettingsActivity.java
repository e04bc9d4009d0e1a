/*
 * Shows the view_settings layout and ties its connect-on-launch switch to OneClickConnectUseCase:
 * the switch starts from the stored value, and every toggle writes the new value back.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.view.SettingsView;

/**
 * One switch: connect on launch.
 */
public final class SettingsActivity extends BaseActivity implements SettingsView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);
        final OneClickConnectUseCase oneClickConnectUseCase = Provider.get(OneClickConnectUseCase.class);
        final Switch connectOnLaunch = findViewById(R.id.switch_connect_on_launch);
        // The stored value is set before the listener is added, so this setChecked doesn't write
        // it back.
        connectOnLaunch.setChecked(oneClickConnectUseCase.isOneClickConnect());
        connectOnLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                oneClickConnectUseCase.setOneClickConnect(isChecked);
            }
        });
    }
}
