// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
package com.pchmn.materialchips.views;

import android.content.Context;
import android.widget.EditText;

/** The text field of a ChipsInput; what is typed filters the list of chips beside it. */
public class ChipsInputEditText extends EditText {
    private final FilterableListView filterableListView;

    public ChipsInputEditText(Context context, FilterableListView filterableListView) {
        super(context);
        this.filterableListView = filterableListView;
    }

    public FilterableListView getFilterableListView() {
        return filterableListView;
    }
}
