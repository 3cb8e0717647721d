/*
 * Shows short text toasts through one shared Toast built from a custom layout, so repeated calls
 * reuse the same view instead of creating new toasts.
 */
package com.raldezo.xpdlbc.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.xpdlbc.R;

public class ToastUtils {
    private static Toast mToast;
    private static TextView txtToast;

    public static void showToast(Context context, String str) {
        // The first call inflates the layout and keeps it in the static Toast and TextView, along
        // with that first caller's context. Later calls only replace the text and show it again.
        if (mToast == null) {
            View view = View.inflate(context, R.layout.toast, null);
            txtToast = view.findViewById(R.id.txt_toast);
            mToast = new Toast(context);
            txtToast.setText(str);
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            txtToast.setText(str);
        }
        mToast.show();
    }

    public static void showToast(Context context, int ressid) {
        if (mToast == null) {
            View view = View.inflate(context, R.layout.toast, null);
            txtToast = view.findViewById(R.id.txt_toast);
            mToast = new Toast(context);
            // Follows the same path as the string overload, but resolves the text from a string
            // resource id through the caller's context.
            txtToast.setText(context.getString(ressid));
            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            txtToast.setText(context.getString(ressid));
        }
        mToast.show();
    }
}
