/*
 * Assembles StickerGroup categories: a custom one from BeautyDataHelper's shared sticker list, a
 * "My" one of downloaded stickers ordered newest first, and a test one scanned from local folders.
 * addMatchingSticker puts the first sticker matching a style into group 0. In "My" and in group 0,
 * index 0 of the items is a null head entry, and real items start at index 1.
 */
package app.beauty;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ListUtil;
import com.lb.library.StorageUtils;

import effect.StickerGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StickerListHelper {

    /**
     * The group type is matched ignoring case; if no group matches, the result is 1, not -1.
     */
    public static int indexOfSticker(List<StickerGroup> groups, String type) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getType().equalsIgnoreCase(type)) {
                return i;
            }
        }
        return 1;
    }

    public static StickerGroup createCustomCategory() {
        StickerGroup category = new StickerGroup();
        category.setName("Custom");
        category.setType("custom");
        category.setItems(BeautyDataHelper.getInstance().getStickerHelper().getStickerItems(true));
        return category;
    }

    public static StickerGroup createMyCategory(List<StickerGroup> groups) {
        List<StickerItem> stickerItems = new ArrayList<>();
        for (StickerGroup categoryItem : groups) {
            for (StickerItem item : categoryItem.getItems()) {
                // Items with a last-modified time of 0 are skipped. All others get that time as
                // their timestamp, enabled ones too, but only disabled items not already present
                // (by equals) join the list.
                long time = StickerDownloads.getLastModified(item);
                if (time != 0) {
                    item.setTimestamp(time);
                    if (!item.isEnabled() && !stickerItems.contains(item)) {
                        stickerItems.add(item);
                    }
                }
            }
        }
        // Sorted newest first, then a null head is put at index 0; an empty list stays empty with
        // no null.
        if (stickerItems.size() > 0) {
            Collections.sort(stickerItems, (item, t1) -> compareByTime(item, t1));
            stickerItems.add(0, null);
        }
        StickerGroup category = new StickerGroup();
        category.setName("My");
        category.setItems(stickerItems);
        return category;
    }

    public static StickerGroup createTestCategory() {
        List<StickerItem> items = new ArrayList<>();
        File stickerFiles = new File(StorageUtils.getStorageDir(), "FuStickers/");
        String[] itemNames = new String[]{"sticker", "ar", "expression", "background", "gesture", "face_warp"};
        // Folders and effect types pair by position: sticker 1, ar 2, expression 4, background 5,
        // gesture 6, face_warp 10; the two arrays must keep the same length.
        int[] effectTypes = new int[]{1, 2, 4, 5, 6, 10};
        for (int j = 0; j < itemNames.length; j++) {
            File stickerDir = new File(stickerFiles, itemNames[j]);
            int effectType = effectTypes[j];
            // listFiles returns null for a missing folder, which is skipped; only .bundle files
            // are kept, sorted by name.
            File[] fileList = stickerDir.listFiles(file -> isBundleFile(file));
            if (fileList != null) {
                Arrays.sort(fileList, (first, second) -> compareFileName(first, second));
                for (File stickerFile : fileList) {
                    StickerItem item = new StickerItem();
                    item.setBundleName(stickerFile.getName());
                    item.setPath(stickerFile.getAbsolutePath());
                    item.setMaxFace(4);
                    item.setEffectType(effectType);
                    item.setDescriptionId(0);
                    item.setThumbnailPath("");
                    // Marked enabled, so createMyCategory skips these items while they stay
                    // enabled.
                    item.setEnabled(true);
                    // A PNG with the bundle's base name in the same folder becomes the icon;
                    // otherwise a fixed remote image URL is used.
                    File iconFile = new File(stickerDir, StorageUtils.getNameWithoutExtension(stickerFile.getAbsolutePath()) + ".png");
                    item.setImageUrl(iconFile.exists() ? iconFile.getAbsolutePath() : "https://tenfei03.cfp.cn/creative/vcg/veer/1600water/veer-154074867.jpg");
                    items.add(item);
                }
            }
        }
        StickerGroup category = new StickerGroup();
        category.setName("Test");
        category.setItems(items);
        return category;
    }

    public static boolean addMatchingSticker(List<StickerGroup> groups, String style) {
        // Only groups 1 onward are searched, in order, and group 0 receives the first match.
        if (style != null && ListUtil.size(groups) >= 2) {
            StickerGroup category = groups.get(0);
            for (int j = 1; j < groups.size(); j++) {
                for (StickerItem item : groups.get(j).getItems()) {
                    if (StickerDownloads.isMatchingItem(style, item)) {
                        List<StickerItem> items = category.getItems();
                        // An empty group 0 first gets the null head so inserting at index 1 is
                        // valid; e.g. [null, A] becomes [null, M, A].
                        if (items.isEmpty()) {
                            items.add(null);
                        }
                        items.add(1, item);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static int compareByTime(StickerItem o1, StickerItem o2) {
        // The larger timestamp sorts first: 200 against 100 gives a delta of 100 and returns -1.
        // Equal timestamps fall back to ascending bundle name.
        long delta = o1.getTimestamp() - o2.getTimestamp();
        if (delta > 0) {
            return -1;
        } else if (delta < 0) {
            return 1;
        }
        return o1.getBundleName().compareTo(o2.getBundleName());
    }

    private static boolean isBundleFile(File file) {
        return file.getName().endsWith(".bundle");
    }

    private static int compareFileName(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
