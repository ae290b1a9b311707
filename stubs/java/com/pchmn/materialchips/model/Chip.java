// Stand-in for MaterialChipsInput (com.pchmn.materialchips, by pchmn): no registry reachable here
// serves it (nor the fork the app was built against, with setShowListOnTouch and setShowSingleChip).
package com.pchmn.materialchips.model;

public class Chip implements ChipInterface {
    private final Object id;
    private final String label;
    private final String info;

    /** The stand-in draws no avatars, so avatarPath is not kept. */
    public Chip(Object id, String avatarPath, String label, String info) {
        this.id = id;
        this.label = label;
        this.info = info;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
