/*
 * Shows short toasts at the default position, or centred toasts whose length depends on type: 0
 * gives LENGTH_SHORT and 1 gives LENGTH_LONG. Any other type shows nothing.
 */
package org.valreno.client.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    public static void showToast(Context context,String str) {
            Toast.makeText(context,str , Toast.LENGTH_SHORT).show();
    }

    public static void showCenteredToast(Context context,String str, int type) {
        if (type == 0) {
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }

        if (type == 1) {
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }
    }
}
