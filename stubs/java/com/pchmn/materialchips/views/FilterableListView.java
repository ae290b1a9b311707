// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
package com.pchmn.materialchips.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

/** The list of chips to pick from, filtered by the typed text; a picked chip is added to the input. */
public class FilterableListView extends ListView {
    private final ChipsInput chipsInput;
    private final List<ChipInterface> shown = new ArrayList<>();
    private final ArrayAdapter<ChipInterface> adapter;

    public FilterableListView(Context context, ChipsInput chipsInput) {
        super(context);
        this.chipsInput = chipsInput;
        adapter = new ArrayAdapter<ChipInterface>(context, android.R.layout.simple_list_item_2, android.R.id.text1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getLabel());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getInfo());
                return view;
            }
        };
        setAdapter(adapter);
        setVisibility(GONE);
        setOnItemClickListener((parent, view, position, id) -> {
            chipsInput.addChip(shown.get(position));
            chipsInput.mChipsAdapter.getmEditText().setText("");
        });
    }

    /** Shows the chips whose label or info contains text (any case), leaving out those already selected. */
    public void filterList(CharSequence text) {
        String query = text.toString().toLowerCase();
        shown.clear();
        if (chipsInput.getFilterableList() != null) {
            for (ChipInterface chip : chipsInput.getFilterableList()) {
                boolean matches = String.valueOf(chip.getLabel()).toLowerCase().contains(query)
                        || String.valueOf(chip.getInfo()).toLowerCase().contains(query);
                if (matches && !chipsInput.isSelected(chip))
                    shown.add(chip);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void fadeIn() {
        setVisibility(VISIBLE);
    }

    /** Hides the list (at once: the stand-in does not animate). */
    public void fadeOut() {
        setVisibility(GONE);
    }
}
