/*
 * Shows a titled single-choice list built from the arguments stored by newInstance. A tap reports
 * the tapped index to the listener, if one is set, and then closes the dialog.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A titled single-choice list. Tapping a choice reports its index and closes the dialog.
 */
public class SelectChoiceDialog extends DialogFragment {

    public interface OnChoiceDialogListener {
        void onChoiceSelected(int selectedItem);
    }

    /**
     * A plain field, unlike the title and choices, so it is not in the arguments and must be set
     * by the caller after newInstance.
     */
    private OnChoiceDialogListener listener;

    /**
     * selected is the index of the choice shown checked at first.
     */
    public static SelectChoiceDialog newInstance(String title, int selected, String... choices) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // Passed to setSingleChoiceItems as the checked item; -1 leaves nothing checked.
        args.putInt("selected", selected);
        args.putStringArray("choices", choices);
        SelectChoiceDialog dialog = new SelectChoiceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnChoiceDialogListener(OnChoiceDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setSingleChoiceItems(args.getStringArray("choices"), args.getInt("selected"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onChoiceSelected(which);
                        // Closes the dialog whether or not a listener received the index.
                        dismiss();
                    }
                })
                .create();
    }
}
