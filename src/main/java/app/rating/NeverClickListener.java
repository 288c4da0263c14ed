/*
 * Handles the Never button by informing the optional RateDialog callback. It then sets the opt-out
 * flag through RateDialog.setOptOut, recording that the user declined the rating prompt.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;

public final class NeverClickListener implements DialogInterface.OnClickListener {
   public final Context context;

   public NeverClickListener(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      if(RateDialog.callback != null) {
         RateDialog.callback.onNeverClicked();
      }
      RateDialog.setOptOut(this.context, true);
   }
}
