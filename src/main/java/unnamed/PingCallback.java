package unnamed;

import android.view.View;

import com.dravero.easyanyrouteradmin192.DeviceDetailsBottomSheet;

/** Shows a ping result on the device sheet. */
public final class PingCallback {
    /** Echo requests to send. */
    public final int count;
    public final DeviceDetailsBottomSheet sheet;

    public PingCallback(int count, DeviceDetailsBottomSheet sheet) {
        this.count = count;
        this.sheet = sheet;
    }

    public void onResult(String text) {
        if (sheet.pingResultText == null) {
            return;
        }
        sheet.pingResultCard.setVisibility(View.VISIBLE);
        sheet.pingResultText.setText(text);
    }
}
