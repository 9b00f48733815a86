package org.valreno.client.ifapp;

import android.view.View;

/**
 * The market-type (沙盘类型) dialog opens only after a forecast list has loaded.
 */
final class KLineDetailClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineDetailClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.forecastList != null) {
            KLineActivity.showMarketTypeDialog(this.activity);
        }
    }
}
