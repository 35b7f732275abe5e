package com.common.operator.ui;

import android.content.Context;
import android.content.Intent;

/**
 * A third-party carrier page (urlType 1): hosted as the common carrier page is, with the same
 * bridge, back handling and close broadcast.
 */
public class OperatorOtherActivity extends OperatorActivity {

    public static void startActivity(Context context, String orderInfoJson, String baseUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OperatorOtherActivity.class);
        intent.putExtra("orderInfo", orderInfoJson);
        intent.putExtra("baseUrl", baseUrl);
        context.startActivity(intent);
    }
}
