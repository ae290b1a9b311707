// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
package com.pchmn.materialchips.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.ChipsInputEditText;

/** Shows the selected chips of a ChipsInput (a tap removes one) beside its text field. */
public class ChipsAdapter {
    private final ChipsInput chipsInput;
    private final LinearLayout chipsLayout;
    private final ChipsInputEditText mEditText;

    public ChipsAdapter(ChipsInput chipsInput, LinearLayout chipsLayout, ChipsInputEditText editText) {
        this.chipsInput = chipsInput;
        this.chipsLayout = chipsLayout;
        this.mEditText = editText;
    }

    public ChipsInputEditText getmEditText() {
        return mEditText;
    }

    /** Redraws the selected chips and refilters the list to pick from. */
    public void notifyDataSetChanged() {
        chipsLayout.removeAllViews();
        for (final ChipInterface chip : chipsInput.getSelectedChipList()) {
            TextView chipView = new TextView(chipsLayout.getContext());
            chipView.setText(chip.getLabel() + "  \u2715");
            chipView.setPadding(16, 8, 16, 8);
            chipView.setOnClickListener((View v) -> chipsInput.removeChip(chip));
            chipsLayout.addView(chipView);
        }
        mEditText.getFilterableListView().filterList(mEditText.getText());
    }
}
