package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay client SDK's UPPayAssistEx (the SDK is not served by any registry).
 * A billing stand-in: startPay only starts the UnionPay pay plug-in's activity for a result; the
 * answer ("pay_result": success, fail or cancel) comes back to the caller's onActivityResult as
 * the plug-in would give it. Nothing here pays.
 */
public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;
    public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    public static final String PLUGIN_ACTIVITY = "com.unionpay.uppay.PayActivity";

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent();
        intent.setClassName(PLUGIN_PACKAGE, PLUGIN_ACTIVITY);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        // Nothing checks that the plug-in is installed, unlike the UnionPay SDK; without it, this
        // call throws ActivityNotFoundException.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
