/*
 * On any dismissal of the rating dialog, empties RateDialog's shared dialog reference so it no
 * longer points at the closed dialog.
 */
package app.rating;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
   @Override
   public void onDismiss(DialogInterface dialogInterface) {
      RateDialog.dialogRef.clear();
   }
}
