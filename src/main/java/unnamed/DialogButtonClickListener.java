/*
 * Action 1 only dismisses the dialog. Any other action trims the typed text and shows an error on
 * message_input_layout when it is empty. Otherwise it starts a thread that calls send and closes
 * the dialog without waiting for it. send encodes the text as UTF-8, sends it from a socket on a
 * free local port and logs any IOException.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.easyanyrouteradmin192.SendMessageDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * The Send Message dialog's buttons: 1 cancels; 0 sends the typed text to the device as one UDP
 * datagram on MESSAGE_PORT and closes the dialog. Empty text is refused.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public static final int MESSAGE_PORT = 9999;

    public final SendMessageDialog dialog;
    public final int action;

    public DialogButtonClickListener(SendMessageDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            dialog.dismiss();
            return;
        }
        // After trimming, input made only of spaces counts as empty and is refused.
        String message = dialog.messageInput.getText() == null ? "" : dialog.messageInput.getText().toString().trim();
        TextInputLayout inputLayout = dialog.requireView().findViewById(R.id.message_input_layout);
        if (TextUtils.isEmpty(message)) {
            inputLayout.setError("Type a message first");
            return;
        }
        // Clears an error left by an earlier empty attempt.
        inputLayout.setError(null);
        String ip = dialog.deviceIp;
        // Sending runs off the main thread, where Android throws NetworkOnMainThreadException for
        // network calls.
        new Thread(() -> send(ip, message)).start();
        dialog.dismiss();
    }

    static void send(String ip, String message) {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            // A failed address lookup throws UnknownHostException, which is an IOException, so it
            // is logged like a send failure.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), MESSAGE_PORT));
        } catch (IOException e) {
            Log.e("SendMessage", "can't send to " + ip, e);
        }
    }
}
