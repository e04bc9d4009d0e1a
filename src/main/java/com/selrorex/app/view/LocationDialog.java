/*
 * Shows a dialog for picking a VPN location, with a progress bar while the locations load, a
 * checked list once they arrive, and either an "add more" button or a cancel button. The fragment
 * builds a LocationPresenter in onCreate, binds views and subscribes to it in onShow, and
 * unsubscribes in onDismiss. The presenter calls back through the LocationView methods to switch
 * between the loading and list states. Item taps and cancels first go through injectionModel's
 * onPreAction and onPostAction pair, and only a SUCCESS result applies the chosen location.
 */
package com.selrorex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.Flags;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.LocationView;
import com.selrorex.view.RateView;

public final class LocationDialog extends BaseDialog
        implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener, LocationView {
    /**
     * Handed to the presenter and used to wrap item clicks and cancels in named pre and post
     * actions.
     */
    @Provide
    protected InjectionModel injectionModel;
    @BindView(R.id.pb_location)
    protected ProgressBar progress;
    @BindView(R.id.lv_locations)
    protected ListView lvLocations;
    @BindView(R.id.btn_add_more_locations)
    protected FrameLayout btnAddMoreLocations;
    @BindView(R.id.btn_cancel)
    protected Button btnCancel;

    private LocationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the presenter is built, because injectionModel, a @Provide field, is one of
        // its constructor arguments.
        Provider.provide(this);
        presenter = new LocationPresenter(
                Provider.get(EventUseCase.class),
                Provider.get(IApplicationUseCase.class),
                Provider.get(LocationUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(ConfigUseCase.class),
                injectionModel);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);
        // Copies the fragment's cancelable flag, set to true in onCreate, so back presses and
        // outside taps reach onCancel.
        builder.setCancelable(isCancelable());
        // The title layout is inflated without a parent because it is handed to setCustomTitle
        // rather than attached to a view.
        LinearLayout title = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_location_title, null);
        ((TextView) title.findViewById(R.id.tv_location_title)).setText(R.string.select_location);
        builder.setCustomTitle(title);
        builder.setView(R.layout.view_location);
        return builder.create();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // View binding and the presenter subscription wait for onShow, because the content set by
        // setView is only inflated once the dialog is shown.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        // Binds the @BindView fields from the dialog's own view tree; before this they are null,
        // so the LocationView callbacks must not arrive earlier.
        ButterKnife.bind(this, alertDialog);
        // The adapter starts empty and reports zero items until onLocations calls setLocations.
        lvLocations.setAdapter(new LocationAdapter());
        lvLocations.setOnItemClickListener(this);
        btnCancel.setText(getString(android.R.string.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls cancel rather than dismiss, so onCancel runs its "locations_cancel" action
                // before the dismissal.
                alertDialog.cancel();
            }
        });
        // Subscribes last, so that any callback the presenter makes straight away finds the
        // adapter and views ready.
        presenter.subscribe(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        injectionModel.onPreAction("locations_cancel", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String name, @NonNull Injection.Result result) {
                super.onFinish(name, result);
                // The post action runs whatever result the pre action reports, closing each
                // "locations_cancel" pair.
                injectionModel.onPostAction(name);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Balances the subscribe in onShow, so a dismissed dialog gets no more presenter
        // callbacks.
        presenter.unsubscribe(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter and the final position are captured for the asynchronous callback, which may
        // run after this method returns.
        final Adapter adapter = parent.getAdapter();
        injectionModel.onPreAction("select_location", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String name, @NonNull Injection.Result result) {
                super.onFinish(name, result);
                // Only a SUCCESS result applies the location and closes the dialog; any other
                // result leaves the dialog open, but onPostAction still runs.
                if (Injection.Result.SUCCESS == result) {
                    presenter.setLocation((Location) adapter.getItem(position));
                    dismiss();
                }
                injectionModel.onPostAction(name);
            }
        });
    }

    @Override
    public void onLocationsLoading() {
        // Loading state: only the progress bar is visible, and both buttons are hidden until
        // onShowAddMoreLocations shows one of them.
        progress.setVisibility(View.VISIBLE);
        lvLocations.setVisibility(View.GONE);
        btnAddMoreLocations.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onLocations(@NonNull Location[] locations, @Nullable Location selected) {
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);
        ((LocationAdapter) lvLocations.getAdapter()).setLocations(locations, selected);
        for (int i = 0; i < locations.length; i++) {
            if (locations[i].equals(selected)) {
                lvLocations.smoothScrollToPositionFromTop(i, 0);
                return;
            }
        }
    }

    @Override
    public void onShowAddMoreLocations(boolean show) {
        // The add-more button and the cancel button are shown one at a time: when one is visible
        // the other is gone.
        btnAddMoreLocations.setVisibility(show ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_add_more_locations)
    public void onAddMoreLocations() {
        // Opens the rate view only when the presenter returns true; otherwise the click changes
        // nothing here.
        if (presenter.addMoreLocations()) {
            onShowView(RateView.class);
        }
    }

    /**
     * Adapter over a plain array of locations, where each row is a CheckedTextView showing the
     * location's name, its flag on the left and a check indicator on the right. A row is checked
     * when it equals the selected location.
     */
    private static final class LocationAdapter extends BaseAdapter {

        private Location[] locations;

        private Location selected;

        LocationAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return null != locations ? locations.length : 0;
        }

        @Override
        public Location getItem(int position) {
            // Does no bounds or null check, so it depends on the ListView only asking for
            // positions below getCount.
            return locations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView gives one and inflates a new one only when
            // needed. The item layout's root must be a CheckedTextView for the cast below to work.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_location_item, parent, false);
            }
            final Location location = getItem(position);
            final CheckedTextView tv = (CheckedTextView) convertView;
            tv.setText(Texts.getLocationName(parent.getResources(), location.getCode()));
            setDrawablesLocationItem(tv, location);
            tv.setChecked(null != selected && selected.equals(location));
            return convertView;
        }

        private void setDrawablesLocationItem(CheckedTextView checkedTextView, Location location) {
            Context context = checkedTextView.getContext();
            Drawable drawableChoice = ContextCompat.getDrawable(context, R.drawable.ic_location_check_selector);
            Drawable drawable = ContextCompat.getDrawable(context, Flags.getIcon(location.getCode()));
            // Intrinsic bounds are used, so each drawable keeps its own size: the flag goes in the
            // start slot and the check selector in the end slot.
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableChoice, null);
        }

        void setLocations(@Nullable Location[] locations, @Nullable Location selected) {
            this.locations = locations;
            this.selected = selected;
            // Both fields are replaced together and the ListView is told to redraw, so the checked
            // marks follow the new selection.
            notifyDataSetChanged();
        }
    }
}
