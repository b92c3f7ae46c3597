/*
 * Reads a sticker catalogue from an XML pull parser into a list of StickerGroup objects, each
 * holding StickerItem entries. The attributes server, bundlePath, imagePath and type may appear on
 * root, group or item tags. LayeredValue keeps all three levels and resolves the most specific one
 * when an item is built. StickerMappings turns the type, movement and screen strings into
 * integers. Items whose screen does not fit filterScreen are dropped, any failure yields an empty
 * list, and the input stream is closed before returning in every case.
 */
package app.velmetro;

import android.util.SparseIntArray;
import android.util.Xml;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ObjectUtil;
import com.lb.library.IoUtil;
import com.lb.library.DebugConfig;

import effect.StickerGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import photo.camera.beauty.makeup.camera.R;

public class StickerXmlParser {

    /**
     * Parses in one pass and reacts only to start tags, passing over text and end tags, so nesting
     * is implied by order: an item joins whichever group tag came last. filterScreen is one of the
     * screenType codes, or -1 to keep every item. The stream is closed here, so the caller cannot
     * read it afterwards.
     */
    public static List<StickerGroup> parseStickers(InputStream input, int filterScreen) {
        List<StickerGroup> groups = new ArrayList<>(14);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "utf-8");

            int eventType = parser.getEventType();
            LayeredValue<String> server = new LayeredValue<>();
            LayeredValue<String> bundlePath = new LayeredValue<>();
            LayeredValue<String> imagePath = new LayeredValue<>();
            LayeredValue<String> type = new LayeredValue<>();
            // The lookup tables are rebuilt on every call, so nothing is shared between parses.
            StickerMappings mappings = new StickerMappings();
            // Stays null until the first group tag, so item tags that come before any group are
            // ignored.
            StickerGroup currentGroup = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // A root tag clears only the root-level values; group and item values set
                        // by earlier tags remain until the next group tag resets them.
                        if ("root".equals(tag)) {
                            server.rootValue = null;
                            bundlePath.rootValue = null;
                            imagePath.rootValue = null;
                            type.rootValue = null;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String name = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if ("server".equals(name)) {
                                    server.rootValue = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.rootValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.rootValue = value;
                                } else if ("type".equals(name)) {
                                    type.rootValue = value;
                                }
                            }
                        } else if ("group".equals(tag)) {
                            // A new group discards both group-level and item-level overrides, so
                            // nothing set inside one group carries into the next.
                            server.groupValue = null;
                            bundlePath.groupValue = null;
                            imagePath.groupValue = null;
                            type.groupValue = null;
                            server.itemValue = null;
                            bundlePath.itemValue = null;
                            imagePath.itemValue = null;
                            type.itemValue = null;

                            String groupName = null;
                            // Stays "none" unless a viewType attribute is present.
                            String groupType = "none";
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String name = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if ("name".equals(name)) {
                                    groupName = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.groupValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.groupValue = value;
                                } else if ("type".equals(name)) {
                                    type.groupValue = value;
                                } else if ("server".equals(name)) {
                                    server.groupValue = value;
                                } else if ("viewType".equals(name)) {
                                    groupType = value;
                                }
                            }
                            currentGroup = new StickerGroup();
                            currentGroup.setName(groupName);
                            if (groupType != null) {
                                currentGroup.setType(groupType);
                            }
                            // The group is added before its items are read, and it stays in the
                            // list even if every one of its items is filtered out.
                            groups.add(currentGroup);
                        } else if ("item".equals(tag) && currentGroup != null) {
                            // Item-level overrides are written straight into the shared
                            // LayeredValues and are not cleared per item, so an override on one
                            // item also applies to the later items of the same group until the
                            // next group tag.
                            String itemName = null;
                            String screen = null;
                            int movementId = 0;
                            boolean selected = false;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String name = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if ("name".equals(name)) {
                                    itemName = value;
                                } else if ("bundlePath".equals(name)) {
                                    bundlePath.itemValue = value;
                                } else if ("imagePath".equals(name)) {
                                    imagePath.itemValue = value;
                                } else if ("type".equals(name)) {
                                    type.itemValue = value;
                                } else if ("server".equals(name)) {
                                    server.itemValue = value;
                                } else if ("movement".equals(name)) {
                                    // A missing or unparsable movement value becomes 0, and
                                    // movementResId then maps it to 0.
                                    movementId = ObjectUtil.parseInt(value, 0);
                                } else if ("screen".equals(name)) {
                                    screen = value;
                                } else if ("makeup".equals(name)) {
                                    // Boolean.parseBoolean gives true only for the text "true",
                                    // ignoring case; any other value, or no attribute, leaves
                                    // false.
                                    selected = Boolean.parseBoolean(value);
                                }
                            }

                            // Example: with server "S/", imagePath "img/" and name "cat", the
                            // image URL is "S/img/cat". The thumbnail path is built as "S/" + the
                            // resolved bundlePath + "cat.bundle", while the icon path leaves the
                            // server out.
                            String imageUrl = server.resolve() + imagePath.resolve() + itemName;
                            String thumbnailPath = server.resolve() + bundlePath.resolve() + itemName + ".bundle";
                            // Example: a type of "gesture" maps to 6, which gets a face count of
                            // 2. An unknown or absent type falls back to 1, the sticker code,
                            // which gets 4.
                            int effectType = mappings.typeOf(type.resolve());
                            int descriptionId = mappings.movementResId(movementId);
                            int count = mappings.typeCount(effectType);
                            StickerItem item = new StickerItem();
                            item.setBundleName(itemName);
                            item.setImageUrl(imageUrl);
                            item.setMaxFace(count);
                            item.setEffectType(effectType);
                            item.setDescriptionId(descriptionId);
                            item.setThumbnailPath(thumbnailPath);
                            item.setIconPath(bundlePath.resolve() + itemName + ".bundle");
                            // Derives the local path from the item as it has been filled in so
                            // far.
                            item.setPath(StickerDownloads.getLocalPath(item));
                            item.setScreen(mappings.screenType(screen));
                            item.setSelected(selected);
                            // A value of -1 on either side means no constraint. Example: with
                            // filterScreen 2 (the "1:1" code) and an item marked "4:3" (1), the
                            // codes differ, so the break leaves the switch before addItem and the
                            // item is dropped. An item with no screen attribute gets -1 and is
                            // always kept.
                            if (filterScreen != -1 && item.getScreen() != -1 && filterScreen != item.getScreen()) {
                                break;
                            }
                            currentGroup.addItem(item);
                        }
                        break;
                    default:
                        break;
                }

                // 指向下一个事件
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any read or parse error discards everything gathered so far, so the caller gets
            // either the full result or an empty list, never a partial one.
            DebugConfig.logError("StickerXmlParser", e);
            groups.clear();
        } finally {
            // Runs after both success and failure.
            IoUtil.closeQuietly(input);
        }
        return groups;
    }

    /**
     * Holds one attribute as seen at three nesting levels. The parser writes each level directly
     * and clears the levels itself.
     */
    private static final class LayeredValue<T> {
        private T rootValue;
        private T groupValue;
        private T itemValue;

        // The item value wins over the group value, which wins over the root value.
        public T resolve() {
            if (itemValue != null) {
                return itemValue;
            }
            if (groupValue != null) {
                return groupValue;
            }
            return rootValue;
        }
    }

    /**
     * Maps item attributes to ids. Every lookup has a fallback, so no attribute value can make
     * item building fail.
     */
    private static final class StickerMappings {
        private final SparseIntArray movementNames;
        private final Map<String, Integer> typeByName;
        private final SparseIntArray typeCounts;
        private final Map<String, Integer> screenByName;

        public StickerMappings() {
            this.movementNames = buildMovementNames();
            this.typeByName = buildTypeMap();
            this.typeCounts = buildTypeCounts();
            this.screenByName = buildScreenMap();
        }

        /**
         * Face counts per effect code. Each code that buildTypeMap produces has an entry here, and
         * any other code gets 1 through typeCount.
         */
        private SparseIntArray buildTypeCounts() {
            SparseIntArray map = new SparseIntArray();
            map.put(1, 4);
            map.put(2, 4);
            map.put(4, 4);
            map.put(5, 2);
            map.put(6, 2);
            map.put(10, 4);
            return map;
        }

        /**
         * Only movement ids 1 to 23 have a string resource; other ids have no entry.
         */
        private SparseIntArray buildMovementNames() {
            SparseIntArray map = new SparseIntArray();
            map.put(1, R.string.movement_1);
            map.put(2, R.string.movement_2);
            map.put(3, R.string.movement_3);
            map.put(4, R.string.movement_4);
            map.put(5, R.string.movement_5);
            map.put(6, R.string.movement_6);
            map.put(7, R.string.movement_7);
            map.put(8, R.string.movement_8);
            map.put(9, R.string.movement_9);
            map.put(10, R.string.movement_10);
            map.put(11, R.string.movement_11);
            map.put(12, R.string.movement_12);
            map.put(13, R.string.movement_13);
            map.put(14, R.string.movement_14);
            map.put(15, R.string.movement_15);
            map.put(16, R.string.movement_16);
            map.put(17, R.string.movement_17);
            map.put(18, R.string.movement_18);
            map.put(19, R.string.movement_19);
            map.put(20, R.string.movement_20);
            map.put(21, R.string.movement_21);
            map.put(22, R.string.movement_22);
            map.put(23, R.string.movement_23);
            return map;
        }

        /**
         * "any" shares -1 with an absent or unknown value, and in every case the item is kept
         * whatever the filter.
         */
        private Map<String, Integer> buildScreenMap() {
            Map<String, Integer> map = new HashMap<>();
            map.put("full", 0);
            map.put("4:3", 1);
            map.put("1:1", 2);
            map.put("any", -1);
            return map;
        }

        private Map<String, Integer> buildTypeMap() {
            Map<String, Integer> map = new HashMap<>();
            map.put("mesh", 2);
            map.put("expression", 4);
            map.put("background", 5);
            map.put("gesture", 6);
            map.put("facewarp", 10);
            map.put("sticker", 1);
            return map;
        }

        public int typeCount(int type) {
            // Returns 1 for effect codes without an entry.
            return typeCounts.get(type, 1);
        }

        public int movementResId(int movementId) {
            // Returns 0 when there is no description resource for the id.
            return movementNames.get(movementId, 0);
        }

        public int screenType(String screen) {
            if (screen != null) {
                Integer value = screenByName.get(screen);
                if (value != null) {
                    return value;
                }
            }
            return -1;
        }

        /**
         * HashMap accepts a null key, so an item with no resolved type also falls through to 1,
         * the sticker code.
         */
        public int typeOf(String type) {
            Integer value = typeByName.get(type);
            if (value != null) {
                return value;
            }
            return 1;
        }
    }
}
