/*
 * Supplies a MaterialDialog builder preset with the app's title, content, button, ripple and
 * background colours, to which callers add text and buttons before building. The getInstance
 * singleton holds no state, and createDialogBuilder is static, so it needs no instance.
 */
package com.mimelio.day.challenges.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimelio.day.challenges.diamondpushup.R;

public class Shared {
    private static Shared mInstance = null;

    public static Shared getInstance() {
        if (mInstance == null) {
            mInstance = new Shared();
        }

        return mInstance;
    }

    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.secondThemeColor)
                .contentColorRes(R.color.cardview_light_background)
                .positiveColorRes(R.color.secondThemeColor)
                .neutralColorRes(R.color.red)
                .buttonRippleColorRes(R.color.secondThemeColor)
                .backgroundColorRes(R.color.dialogBackgroundColor);
        return builder;
    }
}
