/*
 * Each sheet button gets its own instance holding an action code, and onClick switches on that
 * code. Action 2 reveals the ping card and starts a PingTask whose PingCallback writes the result
 * back into the sheet. Action 3 opens SendMessageDialog with the device's IP and type as
 * arguments. Every other code, 0 and 1 included, only shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dravero.easyanyrouteradmin192.DeviceDetailsBottomSheet;
import com.dravero.easyanyrouteradmin192.SendMessageDialog;

/** The device sheet's buttons: 0 and 1 are locked to the pro version, 2 pings, 3 sends a message. */
public final class DeviceActionClickListener implements View.OnClickListener {
    public final DeviceDetailsBottomSheet sheet;
    public final int action;

    public DeviceActionClickListener(DeviceDetailsBottomSheet sheet, int action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                sheet.pingResultCard.setVisibility(View.VISIBLE);
                sheet.pingResultText.setText("Pinging " + sheet.deviceIp + "...");
                PingTask pingTask = new PingTask();
                // The callback must be set before execute, because doInBackground reads its count;
                // 4 asks for four echo requests.
                pingTask.callback = new PingCallback(4, sheet);
                pingTask.execute(sheet.deviceIp);
                break;
            case 3:
                Bundle arguments = new Bundle();
                arguments.putString("device_ip", sheet.deviceIp);
                arguments.putString("device_type", sheet.deviceType);
                SendMessageDialog dialog = new SendMessageDialog();
                dialog.setArguments(arguments);
                // The dialog is shown through the sheet's parent fragment manager under the tag
                // "send_message".
                dialog.show(sheet.getParentFragmentManager(), "send_message");
                break;
            default:
                Toast.makeText(view.getContext(), "Need Pro Version!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
