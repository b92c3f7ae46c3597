/*
 * Appends the "more" menu entries for one media item in a fixed order, leaving out the entries
 * that do not apply to its type. A video gets five entries (copy, move, slideshow, rename, open
 * with). A non-SVG image gets all nine, and an SVG image gets seven.
 */
package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import popup.PopupItem;

/**
 * 图片更多操作的菜单项
 */
public class ImageMenuBuilder {

    public static void fillMenuItems(List<PopupItem> items, ImageEntity image) {
        items.add(PopupItem.create(R.string.copy_to));
        items.add(PopupItem.create(R.string.move_to));
        // 仅图片可以拼接
        if (image.isImage()) {
            items.add(PopupItem.create(R.string.collage));
        }
        items.add(PopupItem.create(R.string.play_slide_show));
        // 仅图片可以旋转
        if (image.isImage()) {
            // The rotate entry is created as checkable, unlike the others.
            items.add(PopupItem.createCheckable(R.string.main_rotate));
        }
        items.add(PopupItem.create(R.string.main_rename));
        // Setting as photo and printing are only offered for images that are not SVG, going by
        // isSvgEntity.
        if (image.isImage() && !MediaFileUtils.isSvgEntity(image)) {
            items.add(PopupItem.create(R.string.set_up_photos));
            items.add(PopupItem.create(R.string.print));
        }
        items.add(PopupItem.create(R.string.open_with));
    }
}
