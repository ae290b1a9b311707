package net.syvavia.automationapp.model;

import net.syvavia.automationapp.view.fragment.LetterDetail;

/**
 * One page of the letter pager: the page fragment and the kind of page it shows.
 */
public class LetterDetailFragmentModel {
    private LetterDetail frag;
    private String type;

    public LetterDetailFragmentModel(LetterDetail frag, String type) {
        this.frag = frag;
        this.type = type;
    }

    public LetterDetail getFrag() {
        return frag;
    }
}
