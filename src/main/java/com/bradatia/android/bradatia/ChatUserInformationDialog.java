/*
 * Collects a chat name and email in a dialog. Once both are non-empty after trimming, it stores
 * them through Util.setUser, hides the keyboard, closes the dialog and asks the main activity to
 * start the live chat. setMainActivity has to be called before the button is pressed, because the
 * click handler uses that activity for the toast, the keyboard and the chat.
 */
package com.bradatia.android.bradatia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradatia.android.bradatia.utils.Util;

/** Asks for the chat user's name and email, stores them and opens the live chat. */
public class ChatUserInformationDialog extends DialogFragment {
    /**
     * Stays null until setMainActivity is called, and onClick dereferences it on every press.
     */
    private MainActivity mainActivity;

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_user_information, container, false);
        final EditText edtName = view.findViewById(R.id.edtName);
        final EditText edtEmail = view.findViewById(R.id.edtEmail);
        view.findViewById(R.id.btnStartChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                // Input made only of spaces is empty after trim, so a name of "  " shows the toast
                // and leaves the dialog open.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                    mainActivity.showToast(getString(R.string.txt_enter_name_email));
                    return;
                }
                // The user is stored before the dialog closes and the chat starts, so a later
                // hasUser check finds both values.
                Util.setUser(mainActivity, name, email);
                mainActivity.hideKeyboard();
                dismiss();
                mainActivity.btnLiveChat();
            }
        });
        return view;
    }
}
