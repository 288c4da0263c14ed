/*
 * Handles the Later button of the rating dialog. It tells the optional RateDialog callback, then
 * clears the stored rating preferences and records that the user asked to be reminded later. The
 * steps are the same as in CancelListener.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;

public final class LaterClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public LaterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (RateDialog.callback != null) {
            RateDialog.callback.onLaterClicked();
        }
        RateDialog.clearPreferences(this.context);
        RateDialog.rememberAskLater(this.context);
    }
}
