/*
 * Holds the sticker groups produced by StickerCategoryLoader and returns that stored list from
 * getGroups.
 */
package app.velmetro;

import effect.StickerGroup;

import java.util.List;

public class StickerGroupList {
    private final List<StickerGroup> groups;

    public StickerGroupList(int appVersion, List<StickerGroup> groups) {
        this.groups = groups;
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }
}
