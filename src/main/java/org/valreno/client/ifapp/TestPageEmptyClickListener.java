/*
 * Click handler whose onClick has an empty body, so clicks do nothing.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 空点击
 * 
 */
final class TestPageEmptyClickListener implements View.OnClickListener {
    final TestPage page;

    TestPageEmptyClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    }
}
