/*
 * Click handler that calls RequestBuilder.requestIfSync with "SF", directing the reply to the
 * page's ifResultHandler.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;

final class TestPageShareClickListener implements View.OnClickListener {
    final TestPage page;

    TestPageShareClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        RequestBuilder.requestIfSync("SF", page.ifResultHandler);
    }
}
