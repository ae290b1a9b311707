/*
 * Runs the contextual action bar used when several cartable letters are selected, and shares its
 * state through public fields of the Main activity and the Cartable fragment. Creating the mode
 * inflates the menu, records the mode on the activity and hides the app bar. Each action collects
 * the codes of the selected letters, opens a fast-forward, archive, sign or forward screen (a
 * dialog on tablets, a full fragment otherwise), and then finishes the mode. Finishing leads to
 * onDestroyActionMode, which restores the app bar, clears the selection and refreshes the list.
 */
package net.syvavia.automationapp.adapter;

import android.graphics.Color;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.fragment.Cartable;
import net.syvavia.automationapp.view.fragment.LetterArchiveFolderSelect;
import net.syvavia.automationapp.view.fragment.LetterFastForward;
import net.syvavia.automationapp.view.fragment.LetterFastSignSelect;

public final class CartableActionBarCallback implements ActionMode.Callback {
    View view;
    String postCode;
    Main activity;
    Cartable fragment;

    /**
     * view is the row whose background is reset to white when the mode ends.
     */
    CartableActionBarCallback(View view, String postCode, Main activity, Cartable fragment) {
        this.view = view;
        this.postCode = postCode;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode activeMode, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.cartable_adapter_context, menu);
        activity.activeMode = activeMode;
        activity.appbarLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // codes stays null when nothing is selected. The fast-forward, archive and sign actions
        // then open nothing but still finish the mode. The forward action passes codes on even
        // when it is null.
        String[] codes = null;
        if (activity.selected_list != null && activity.selected_list.size() > 0) {
            codes = new String[activity.selected_list.size()];
            for (int i = 0; i < activity.selected_list.size(); i++) {
                codes[i] = activity.selected_list.get(i).getCode();
            }
        }
        switch (item.getItemId()) {
            case R.id.fast_forward:
                if (codes != null) {
                    if (activity.isTablet) {
                        // On tablets, any open fast-forward or fast-archive dialog is dismissed
                        // first, so only one of the two is shown and the fragment's field refers
                        // to the new one.
                        if (fragment.fastForwardDialog != null) {
                            fragment.fastForwardDialog.dismiss();
                        }
                        if (fragment.fastArchiveDialog != null) {
                            fragment.fastArchiveDialog.dismiss();
                        }
                        fragment.fastForwardDialog = LetterFastForward.newInstance(postCode, fragment.letterTypeFilter, codes);
                        fragment.fastForwardDialog.show(activity.getSupportFragmentManager(), "fast_forward");
                    } else {
                        activity.startCartableFastForwardFragment(postCode, fragment.letterTypeFilter, codes, false);
                    }
                }
                activity.contextMenuPrepared = false;
                // Each handled action clears contextMenuPrepared and finishes the mode, which
                // triggers the cleanup in onDestroyActionMode.
                activity.activeMode.finish();
                return true;
            case R.id.archive:
                if (codes != null) {
                    if (activity.isTablet) {
                        if (fragment.fastArchiveDialog != null) {
                            fragment.fastArchiveDialog.dismiss();
                        }
                        if (fragment.fastForwardDialog != null) {
                            fragment.fastForwardDialog.dismiss();
                        }
                        fragment.fastArchiveDialog = LetterArchiveFolderSelect.newInstance(postCode, fragment.letterTypeFilter,
                                fragment.folderCode, 0, false, codes, true, true);
                        // Sets the cartable fragment as the dialog's target, with request code 1,
                        // so the dialog can send its result back to it.
                        fragment.fastArchiveDialog.setTargetFragment(fragment, 1);
                        fragment.fastArchiveDialog.show(activity.getSupportFragmentManager(), "fast_archive");
                    } else {
                        activity.startCartableFastArchiveFragment(fragment, postCode, fragment.letterTypeFilter,
                                fragment.folderCode, codes, false, 0, false, true);
                    }
                }
                activity.contextMenuPrepared = false;
                activity.activeMode.finish();
                return true;
            case R.id.sign:
                if (codes != null) {
                    if (!activity.isTablet()) {
                        activity.startCartableFastSignFragment(postCode, fragment.letterTypeFilter, codes, false);
                    } else {
                        // This dialog is not stored in a fragment field, so the other actions
                        // never dismiss it.
                        LetterFastSignSelect.newInstance(postCode, codes, fragment.letterTypeFilter).show(activity.getSupportFragmentManager(), "fast_sign");
                    }
                }
                activity.contextMenuPrepared = false;
                activity.activeMode.finish();
                return true;
            case R.id.forward:
                if (!activity.isTablet) {
                    activity.startForwardFragment(postCode, fragment.letterTypeFilter, codes);
                } else {
                    fragment.startForwardDialogFragment(codes);
                }
                activity.contextMenuPrepared = false;
                activity.activeMode.finish();
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        view.setBackgroundColor(Color.WHITE);
        activity.findViewById(R.id.action_mode_bar).setVisibility(View.GONE);
        activity.appbarLayout.setVisibility(View.VISIBLE);
        // The selection is replaced and multi-select is switched off before the fragment refresh,
        // so the rows are redrawn with nothing selected.
        activity.selected_list = new ArrayList<>();
        activity.isMultiSelect = false;
        // activeMode and contextMenuPrepared are reset only while a mode is still recorded on the
        // activity.
        if (activity.activeMode != null) {
            activity.activeMode = null;
            activity.contextMenuPrepared = false;
        }
        fragment.notifyDataSetChanged();
    }
}
