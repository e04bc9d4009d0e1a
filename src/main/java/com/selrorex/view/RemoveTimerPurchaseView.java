package com.selrorex.view;

/**
 * A key for onShowView: the activity opens the screen or flow it names.
 */
public interface RemoveTimerPurchaseView {
}
