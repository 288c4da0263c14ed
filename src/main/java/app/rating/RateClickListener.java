/*
 * Handles the Rate button. It notifies the optional callback, opens a store page for this app and
 * then sets opt-out. A user who rated is therefore recorded the same way as one who chose Never.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class RateClickListener implements DialogInterface.OnClickListener {
   public final Context context;

   public RateClickListener(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      RateDialog.Callback callback = RateDialog.callback;
      if(callback != null) {
         callback.onRateClicked();
      }

      String marketUrl = "market://details?id=" + this.context.getPackageName();
      String url;
      if(!TextUtils.isEmpty(RateDialog.config.url)) {
         url = RateDialog.config.url;
      } else {
         url = marketUrl;
      }

      try {
         this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
         // No store app installed: fall back to the web page
         String webUrl = "http://play.google.com/store/apps/details?id=" + this.context.getPackageName();
         this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
      }

      // Runs after either launch path, so the opt-out is recorded whether the store app or the web
      // page opened.
      RateDialog.setOptOut(this.context, true);
   }
}
