/*
 * Dialog button handler that dismisses the clicked dialog whichever button was pressed; the stored
 * page is not used.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class TestPageDialogDismissListener implements DialogInterface.OnClickListener {
    final TestPage page;

    TestPageDialogDismissListener(TestPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
