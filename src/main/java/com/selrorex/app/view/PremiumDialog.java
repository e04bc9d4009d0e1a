/*
 * Premium purchase dialog that shows a spinner until the presenter delivers products. It then
 * either subscribes at once or offers a monthly price button and a free-trial button. The
 * presenter is built in onCreate, but view binding, list adapters and the presenter subscription
 * wait for onShow, and onDismiss undoes the subscription. Every product path ends in
 * presenter.subscription followed by dismiss. Prices are formatted from micros and styled with
 * spans, including a baseline shift that raises the cents.
 */
package com.selrorex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrorex.app.R;
import com.selrorex.app.widget.AutoResizeTextView;
import com.selrorex.arch.Provider;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.presenter.PremiumPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.PremiumView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PremiumDialog extends BaseDialog implements DialogInterface.OnShowListener, PremiumView {

    @BindView(R.id.layout_content)
    protected ViewGroup layoutContent;
    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;

    @BindView(R.id.lv_premium_profit_left)
    protected ListView lvProfitLeft;
    @BindView(R.id.lv_premium_profit_right)
    protected ListView lvProfitRight;

    @BindView(R.id.btn_premium_monthly)
    protected Button btnMonthly;
    @BindView(R.id.btn_premium_yearly)
    protected Button btnYearly;

    private PremiumPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists for the dialog's whole lifetime. It is subscribed only between
        // onShow and onDismiss.
        presenter = new PremiumPresenter(this, Provider.get(BillingUseCase.class), Provider.get(ConfigUseCase.class));

        setCancelable(true);
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Premium);
        builder.setCancelable(true);

        AutoResizeTextView title = (AutoResizeTextView) getActivity().getLayoutInflater().inflate(R.layout.view_premium_title, null);
        builder.setCustomTitle(title);
        builder.setView(R.layout.view_premium);

        return builder.create();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Registers onShow, where binding happens. The views from setView are looked up only once
        // the dialog is showing.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.unsubscribe(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Binds against the dialog itself, because the views live in the dialog's window rather
        // than in a fragment view.
        ButterKnife.bind(this, (AlertDialog) dialog);

        lvProfitLeft.setAdapter(new ProfitAdapter(getResources().getStringArray(R.array.premium_profit_left)));
        lvProfitRight.setAdapter(new ProfitAdapter(getResources().getStringArray(R.array.premium_profit_right)));

        // Subscribes last, so presenter callbacks such as onShowLoading find bound views and set
        // adapters.
        presenter.subscribe(this);
    }

    @Override
    public void onShowLoading() {
        layoutContent.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowProducts(@Nullable Product[] products) {
        // A null array closes the dialog, and exactly one product is bought without showing a
        // choice. With two or more, only the first two are used: the first as the monthly price
        // and the second as the free trial. An empty array changes nothing, so the spinner stays.
        if (products != null) {
            if (products.length == 1) {
                presenter.subscription(products[0]);

                dismiss();
            } else if (products.length >= 2) {
                layoutContent.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);

                btnMonthly.setText(getSpannablePrice(getPrice(products[0], 1.0), getString(R.string.month)));
                btnMonthly.setOnClickListener(new OnProductClickListener(products[0]));
                btnYearly.setText(getSpannableFree(getString(R.string.trial)));
                btnYearly.setOnClickListener(new OnProductClickListener(products[1]));
            }
        } else {
            dismiss();
        }
    }

    @NonNull
    private String getPrice(@NonNull Product product, double period) {
        // Divides micros by a million times period to get the amount per period. For example,
        // 4990000 micros with period 1.0 and currency USD give "4.99 USD". Locale.ENGLISH keeps
        // the dot as the decimal separator, which PATTERN_PRICE relies on.
        return String.format(Locale.ENGLISH, "%1$.2f %2$s", product.getPriceMicros() / (1E6 * period), product.getCurrencyCode());
    }

    /**
     * The groups are whole units, an optional fraction with its dot, and optional trailing
     * non-digits such as the currency. For "4.99 USD" they are "4", ".99" and " USD".
     */
    private static final String PATTERN_PRICE = "(\\d+)(\\.\\d+)?(\\D+)?";

    private static final int GROUP_SUM = 1;
    private static final int GROUP_CENTS = 2;
    private static final int GROUP_CURRENCY = 3;

    @NonNull
    private SpannableString getSpannablePrice(@NonNull String price, @NonNull String period) {
        // The text is the price, a newline, then the upper-cased period. The price occupies the
        // first price.length() characters, so matcher offsets taken from price line up with
        // positions in ss.
        SpannableString ss = new SpannableString(price + "\n" + period.toUpperCase());

        Pattern pattern = Pattern.compile(PATTERN_PRICE);
        Matcher matcher = pattern.matcher(price);
        // find() uses the first numeric run. If the price has no digits, no size spans are applied
        // and only the period colour remains.
        if (matcher.find()) {
            String sum = matcher.group(GROUP_SUM);
            if (!TextUtils.isEmpty(sum)) {
                ss.setSpan(new RelativeSizeSpan(1.1f), matcher.start(GROUP_SUM), matcher.start(GROUP_SUM) + sum.length(), 0);
            }

            String cents = matcher.group(GROUP_CENTS);
            if (!TextUtils.isEmpty(cents)) {
                ss.setSpan(new SuperscriptSpanAdjuster(0.75), matcher.start(GROUP_CENTS), matcher.start(GROUP_CENTS) + cents.length(), 0);
            }

            String iso = matcher.group(GROUP_CURRENCY);
            if (!TextUtils.isEmpty(iso)) {
                ss.setSpan(new RelativeSizeSpan(0.75f), matcher.start(GROUP_CURRENCY), matcher.start(GROUP_CURRENCY) + iso.length(), 0);
            }
        }

        // Colours the newline plus the period: for "4.99 USD" and "MONTH" the span runs from 8 to
        // 14.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.btn_premium_period_text)), price.length(), price.length() + period.length() + 1, 0);

        return ss;
    }

    @NonNull
    private SpannableString getSpannableFree(@NonNull String period) {
        SpannableString ss = new SpannableString("FREE " + period.toUpperCase());

        // "FREE".length() + period.length() + 1 equals the full text length, so each span covers
        // the whole label.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, "FREE".length() + period.length() + 1, 0);
        ss.setSpan(new RelativeSizeSpan(1.1f), 0, "FREE".length() + period.length() + 1, 0);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.btn_free_trial)), 0, "FREE".length() + period.length() + 1, 0);

        return ss;
    }

    static final class SuperscriptSpanAdjuster extends MetricAffectingSpan {

        private double ratio;

        SuperscriptSpanAdjuster(double ratio) {
            this.ratio = ratio;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            // Android reports ascent as a negative value, so the shift is negative and raises the
            // text. With ratio 0.75 and an ascent of -20, the shift is -15 pixels. The same shift
            // is applied to measuring and drawing so that layout and rendering agree.
            p.baselineShift += (int) (p.ascent() * ratio);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }
    }

    final class OnProductClickListener implements View.OnClickListener {

        private final Product product;

        OnProductClickListener(@NonNull Product product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            // Buys the product this button was built with, then closes the dialog.
            presenter.subscription(product);

            dismiss();
        }
    }

    static final class ProfitAdapter extends BaseAdapter {

        private final String[] profit;

        ProfitAdapter(@NonNull String[] profit) {
            this.profit = profit;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Rows are reported as disabled, so both lists only display benefit text and do not
            // react to taps.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return profit.length;
        }

        @Override
        public String getItem(int position) {
            return profit[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            // Reuses a recycled row when the list offers one. New rows are inflated without
            // attaching, because the ListView attaches them itself.
            if (convertView == null) {
                view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_profit, parent, false);
            } else {
                view = (TextView) convertView;
            }

            view.setText(getItem(position));

            return view;
        }
    }
}
