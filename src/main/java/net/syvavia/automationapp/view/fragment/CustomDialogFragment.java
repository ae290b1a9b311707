/*
 * Base for dialog fragments that expose their host through getCustomActivity. Its dialog is a bare
 * AlertDialog sized to wrap content, which does not close on outside touches.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.syvavia.automationapp.view.activity.CustomActivity;

public abstract class CustomDialogFragment extends DialogFragment {


    @Override
    public final void onStart() {
        super.onStart();

    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(new View(getContext()))
                .create();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean shouldAnimate() {
        return false;
    }

    @NonNull
    public abstract CustomActivity getCustomActivity();

}
