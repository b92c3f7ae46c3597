/*
 * Builds and keeps the ordered list of segmentation stickers: one outline item per bundled icon,
 * styled by index, plus background items created on demand and put at the front. Each change to
 * the list posts SegmentStickersChangedEvent. trimList removes from the front until only as many
 * items as icons remain, so background items are the first to go.
 */
package app.controller;

import com.prisario.face.entity.StickerItem;
import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import bus.EventBus;
import event.SegmentStickersChangedEvent;

public class SegmentStickerList {
    /**
     * The icon count sets both the number of outline items and the limit used by trimList.
     */
    private static final String[] SEGMENT_ICONS = {
            "segment/icon_segment_human_outline1.webp",
            "segment/icon_segment_human_outline2.webp",
            "segment/icon_segment_human_outline3.webp",
            "segment/icon_segment_human_outline4.webp",
            "segment/icon_segment_human_outline5.webp",
            "segment/icon_segment_human_outline6.webp",
            "segment/icon_segment_human_outline7.webp",
            "segment/icon_segment_human_outline8.webp",
    };

    private final List<StickerItem> items = new LinkedList<>();

    public SegmentStickerList() {
        for (int i = 0; i < SEGMENT_ICONS.length; i++) {
            String icon = SEGMENT_ICONS[i];
            // The asset URL becomes both imageUrl and bundle name, and imageUrl is what
            // findOrCreateBackground matches on.
            StickerItem item = createSegmentItem("file:///android_asset/" + icon);
            styleSegmentItem(i, item);
            items.add(item);
        }
    }

    /**
     * Effect type 101 is what StickerController.buildProp turns into a ColorStickerProp; the
     * outline items share one bundle and differ only in URL and styling.
     */
    private StickerItem createSegmentItem(String str) {
        StickerItem item = new StickerItem();
        item.setEffectType(101);
        item.setThumbnailPath("segment/human_outline.bundle");
        item.setPath("segment/human_outline.bundle");
        item.setEnabled(true);
        item.setImageUrl(str);
        item.setBundleName(str);
        item.setDescriptionId(0);
        item.setMaxFace(4);
        item.setTimestamp(System.currentTimeMillis());
        return item;
    }

    /**
     * Effect type 102 maps to BackgroundSegmentControl in StickerController.buildProp, and
     * imageUrl is the path SegmentPlayHelper plays.
     */
    private StickerItem createBackgroundItem(String str) {
        StickerItem item = new StickerItem();
        item.setEffectType(102);
        item.setThumbnailPath("segment/bg_segment.bundle");
        item.setPath("segment/bg_segment.bundle");
        item.setEnabled(true);
        item.setImageUrl(str);
        item.setBundleName(str);
        item.setDescriptionId(0);
        item.setMaxFace(4);
        item.setTimestamp(System.currentTimeMillis());
        return item;
    }

    private static boolean matchesPath(String path, StickerItem item) {
        return path.equals(item.getImageUrl());
    }

    /**
     * Position values go to the ColorStickerProp, and the rotation field carries a packed color
     * that buildProp splits with Color.red, green and blue. The constructor passes indices 0 to 7
     * only.
     */
    private void styleSegmentItem(int index, StickerItem item) {
        switch (index) {
            case 0:
                item.setPositionX(1F);
                item.setPositionY(1F);
                item.setRotation(-15105);
                return;
            case 1:
                item.setPositionX(5F);
                item.setPositionY(2F);
                item.setRotation(-16726785);
                return;
            case 2:
                item.setPositionX(1F);
                item.setPositionY(3F);
                item.setRotation(-16727040);
                return;
            case 3:
                item.setPositionX(5F);
                item.setPositionY(2F);
                item.setRotation(-16711681);
                return;
            case 4:
                item.setPositionX(9F);
                item.setPositionY(2F);
                item.setRotation(-65281);
                return;
            case 5:
                item.setPositionX(1F);
                item.setPositionY(0F);
                item.setRotation(-3881983);
                return;
            case 6:
                item.setPositionX(15F);
                item.setPositionY(1F);
                item.setRotation(-1);
                return;
            case 7:
                item.setPositionX(8F);
                item.setPositionY(20F);
                item.setRotation(-11469034);
                return;
            default:
                item.setPositionX(2.8F);
                item.setPositionY(0F);
                item.setRotation(-15105);
                return;
        }
    }

    /**
     * Example: eight outline items plus two backgrounds make ten, so the two front backgrounds are
     * removed and one event is posted; at eight or fewer nothing is posted.
     */
    public void trimList() {
        boolean removed = false;
        while (items.size() > SEGMENT_ICONS.length) {
            items.remove(0);
            removed = true;
        }
        if (removed) {
            EventBus.getDefault().post(new SegmentStickersChangedEvent());
        }
    }

    /**
     * With the flag, index 0 holds null and every item shifts by one. The result is a new list, so
     * edits to it leave the internal list alone.
     */
    public List<StickerItem> getStickerItems(boolean withPlaceholder) {
        List<StickerItem> resultList;
        if (withPlaceholder) {
            resultList = new ArrayList<>(1 + items.size());
            resultList.add(null);
        } else {
            resultList = new ArrayList<>(items.size());
        }
        resultList.addAll(items);
        return resultList;
    }

    public StickerItem findOrCreateBackground(String str) {
        // Linear search by imageUrl; an existing item of either type with that URL is returned as
        // is.
        StickerItem item = ListUtil.find(items, cue -> matchesPath(str, cue));
        if (item == null) {
            // new background items go to the front of the list
            item = createBackgroundItem(str);
            items.add(0, item);
            EventBus.getDefault().post(new SegmentStickersChangedEvent());
        }
        return item;
    }
}
