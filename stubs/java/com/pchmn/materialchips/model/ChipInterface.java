// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
package com.pchmn.materialchips.model;

/** A chip: an id, the label shown and a second line of information. */
public interface ChipInterface {
    Object getId();

    String getLabel();

    String getInfo();
}
