/*
 * On click, builds an ACTION_DIAL intent through AppUtils.createAction, sets a fixed tel: number
 * and starts it from context; ACTION_DIAL only prefills the dialer, and the user still places the
 * call.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public final class DialPhoneClickListener implements View.OnClickListener {

    public final Context context;

    public DialPhoneClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = AppUtils.createAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:555-0100"));
        context.startActivity(intent);
    }
}
