/*
 * Treats the rating dialog being cancelled, for example with the back key, the same as pressing
 * Later. It notifies the optional callback, clears the stored preferences and records an
 * ask-later.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
   public final Context context;

   public CancelListener(Context context) {
      this.context = context;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      if(RateDialog.callback != null) {
         RateDialog.callback.onLaterClicked();
      }

      RateDialog.clearPreferences(this.context);
      RateDialog.rememberAskLater(this.context);
   }
}
