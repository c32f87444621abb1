package com.yao.guang.pack.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog an interstitial ad of the app's own rendering shows in.
 */
public class NativeInteractionDialog extends Dialog {

    public NativeInteractionDialog(Context context) {
        super(context);
    }
}
