// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
// A working widget: the selected chips, a text field, and below it the list of chips to pick
// from, filtered by the typed text.
package com.pchmn.materialchips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pchmn.materialchips.adapter.ChipsAdapter;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.ChipsInputEditText;
import com.pchmn.materialchips.views.FilterableListView;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {
    public ChipsAdapter mChipsAdapter;
    private final FilterableListView filterableListView;
    private final List<ChipInterface> selectedChips = new ArrayList<>();
    private final List<ChipsListener> chipsListeners = new ArrayList<>();
    private List<? extends ChipInterface> filterableList;
    private ListVisibilityListener listVisibilityListener;
    private boolean showListOnTouch;
    private boolean showSingleChip;

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout chipsLayout = new LinearLayout(context);
        HorizontalScrollView chipsScroll = new HorizontalScrollView(context);
        chipsScroll.addView(chipsLayout);
        filterableListView = new FilterableListView(context, this);
        final ChipsInputEditText editText = new ChipsInputEditText(context, filterableListView);
        mChipsAdapter = new ChipsAdapter(this, chipsLayout, editText);
        addView(chipsScroll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(filterableListView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterableListView.filterList(s);
                boolean filtering = s.length() > 0 && filterableList != null;
                if (filtering)
                    showList();
                else if (s.length() == 0)
                    hideList();
                for (ChipsListener listener : new ArrayList<>(chipsListeners))
                    listener.onTextChanged(s, filtering);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnTouchListener((v, event) -> {
            if (showListOnTouch && event.getAction() == MotionEvent.ACTION_DOWN)
                showList();
            return false;
        });
    }

    private void showList() {
        filterableListView.fadeIn();
        if (listVisibilityListener != null)
            listVisibilityListener.isVisible(true);
    }

    /** A pick empties the text, so it closes the list too. */
    private void hideList() {
        filterableListView.fadeOut();
        if (listVisibilityListener != null)
            listVisibilityListener.isVisible(false);
    }

    /** Selects the chip, unless a chip with its id is already selected; with a single chip shown, it replaces the one before. */
    public void addChip(ChipInterface chip) {
        if (isSelected(chip))
            return;
        if (showSingleChip)
            while (!selectedChips.isEmpty())
                removeChip(selectedChips.get(0));
        selectedChips.add(chip);
        mChipsAdapter.notifyDataSetChanged();
        for (ChipsListener listener : new ArrayList<>(chipsListeners))
            listener.onChipAdded(chip, selectedChips.size());
    }

    public void removeChip(ChipInterface chip) {
        selectedChips.remove(chip);
        mChipsAdapter.notifyDataSetChanged();
        for (ChipsListener listener : new ArrayList<>(chipsListeners))
            listener.onChipRemoved(chip, selectedChips.size());
    }

    public boolean isSelected(ChipInterface chip) {
        for (ChipInterface selected : selectedChips)
            if (selected.getId().equals(chip.getId()))
                return true;
        return false;
    }

    public List<ChipInterface> getSelectedChipList() {
        return selectedChips;
    }

    /** The caller's list itself is kept, so changes the caller makes to it show after notifyDataSetChanged. */
    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList = list;
        filterableListView.filterList(mChipsAdapter.getmEditText().getText());
    }

    public List<? extends ChipInterface> getFilterableList() {
        return filterableList;
    }

    public void addChipsListener(ChipsListener listener) {
        chipsListeners.add(listener);
    }

    /** With showListOnTouch, touching the text field shows the list and tells the listener. */
    public void setShowListOnTouch(ListVisibilityListener listener, boolean showListOnTouch) {
        this.listVisibilityListener = listener;
        this.showListOnTouch = showListOnTouch;
    }

    /** With true, at most one chip is selected at a time. */
    public void setShowSingleChip(boolean showSingleChip) {
        this.showSingleChip = showSingleChip;
    }

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text, Boolean filtering);
    }

    public interface ListVisibilityListener {
        void isVisible(boolean visible);
    }
}
