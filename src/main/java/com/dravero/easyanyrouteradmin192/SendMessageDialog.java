/*
 * Dialog for typing a command or message to one device. onCreate applies the dialog theme and
 * reads the target IP and type from the arguments. onViewCreated shows them in a "To:" line and
 * wires the send and cancel buttons to DialogButtonClickListener with ids 0 and 1. onStart then
 * stretches the window to full width.
 */
package com.dravero.easyanyrouteradmin192;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.DialogButtonClickListener;

public class SendMessageDialog extends DialogFragment {

    public String deviceIp;
    public String deviceType;
    public TextInputEditText messageInput;
    public Button sendButton;
    public Button cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog style and theme
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);

        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave both fields null, and string concatenation then shows the
            // line as "To: null (null)".
            deviceIp = arguments.getString("device_ip");
            deviceType = arguments.getString("device_type");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_send_message, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The width can only be set once a window exists, so it is applied on every start; the
        // guards skip the call when no dialog or window is present.
        if (dialog != null && dialog.getWindow() != null) {
            // Stretch the dialog to the full width
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView deviceInfo = view.findViewById(R.id.device_info);
        TextInputLayout messageInputLayout = view.findViewById(R.id.message_input_layout);
        // The input and buttons are kept in fields, unlike the title and info views, so code that
        // holds this fragment can reach them after setup.
        messageInput = view.findViewById(R.id.message_input);
        sendButton = view.findViewById(R.id.send_button);
        cancelButton = view.findViewById(R.id.cancel_button);

        // Set dialog title
        dialogTitle.setText("Send Command/Message");

        // Set device info
        deviceInfo.setText("To: " + deviceType + " (" + deviceIp + ")");

        // Send button
        sendButton.setOnClickListener(new DialogButtonClickListener(this, 0));

        // Cancel button
        cancelButton.setOnClickListener(new DialogButtonClickListener(this, 1));
    }

}
