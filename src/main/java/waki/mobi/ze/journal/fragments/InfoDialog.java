/*
 * Shows a title and a message, both taken from the fragment's arguments, with an OK button that
 * closes the dialog.
 */
package waki.mobi.ze.journal.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A message with a title and an OK button.
 */
public class InfoDialog extends DialogFragment {

    /**
     * Arguments rather than fields are used because the framework recreates the fragment with its
     * arguments, for example after rotation.
     */
    public static InfoDialog newInstance(String title, String message) {
        InfoDialog dialog = new InfoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener; AlertDialog dismisses itself when the button is pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
