/*
 * Builds static makeup catalogues: combination presets with their appliers, presets backed by
 * downloadable sticker bundles, per-part skin effect groups, and shared "none" entries. Item keys
 * drive two lookups. jsonConfigNames decides which items get a JSON config label, and makeupNames
 * fixes the order sortMakeupItems uses when it merges two item lists. Each list call builds fresh
 * items, except noneItem and noneItemAlt, which are the same instances in every list that contains
 * them, so changing one changes it everywhere.
 */
package app.beauty;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import photo.camera.beauty.makeup.camera.R;

import app.makeup.effect.BlushMakeup;
import app.makeup.effect.BronzerMakeup;
import app.makeup.effect.BrowMakeup;
import app.makeup.effect.EyelinerEffect;
import app.makeup.effect.EyeshadowEffect;
import app.makeup.effect.FoundationEffect;
import app.makeup.effect.HighlightMakeup;
import app.makeup.effect.LipstickMakeup;
import app.makeup.effect.MakeupItem.DefaultMakeupItem;
import app.makeup.effect.NoneMakeup;
import app.makeup.effect.PupilEffect;
import app.makeup.effect.ShadowMakeup;

import app.controller.StickerController;

import app.makeup.MakeupApplier;
import app.makeup.MakeupGroup;
import app.makeup.MakeupItem;
import app.makeup.MakeupVariant;
import app.makeup.MapGroupApplier;

import app.makeup.combination.CharmingApplier;
import app.makeup.combination.NeighborApplier;
import app.makeup.combination.OccidentApplier;
import app.makeup.combination.SexyApplier;
import app.makeup.combination.SweetApplier;

public class MakeupData {
    /**
     * Read each time a sticker item is built, so a change affects only items created afterwards;
     * baseUrl prefixes bundle thumbnail paths, imageBaseUrl prefixes image URLs and display names.
     */
    public static String baseUrl = "https://assets.example/cosmetic/";
    public static String imageBaseUrl = "https://assets.example/image_r5/cosmetic/";
    /**
     * Static fields initialise in textual order, so these two are built while jsonConfigNames and
     * makeupNames are still null, and createNoneItem must not read either. noneItem (index 0)
     * heads the sticker and sorted lists; noneItemAlt (index 2) heads getMakeupItems.
     */
    public static final MakeupItem noneItem = createNoneItem(0);
    public static final MakeupItem noneItemAlt = createNoneItem(2);
    public static final MakeupVariant noneConfig = createNoneConfig();

    /**
     * Defines the display order used by sortMakeupItems, after the leading none item.
     */
    private static String[] makeupNames = {
                  "makeup_custom", "hunxue", "hongfeng", "gangfeng",
                  "xinggan", "linjia", "tianmei", "dongling",
                  "jianling", "guofeng", "wumei", "oumei",
                  "mkp_0002", "mkp_0014", "diadiatu", "ziyun",
                  "mkp_0001", "mkp_0003", "renyu", "rose",
                  "chaomo", "mkp_0010", "mkp_0012", "mkp_0006",
                  "mkp_0004", "mkp_0009", "shaonv", "qianzhihe",
                  "mkp_0011", "mkp_0013", "yanshimao", "mkp_0005",
                  "mkp_0007", "mkp_0017", "mkp_0015", "mkp_0016",
                  "chuqiu", "mkp_0008", "chuju", "nuandong"
      };

    /**
     * The 22 keys that get the label makeup/config_json/<key>.json in both item builders; no mkp_
     * key is here, so mkp items get no label. Example: "rose" gets makeup/config_json/rose.json.
     */
    public static final Set<String> jsonConfigNames = new HashSet<>();
    static {
        jsonConfigNames.add("chaomo");
        jsonConfigNames.add("chuju");
        jsonConfigNames.add("chuqiu");
        jsonConfigNames.add("diadiatu");
        jsonConfigNames.add("dongling");
        jsonConfigNames.add("gangfeng");
        jsonConfigNames.add("guofeng");
        jsonConfigNames.add("hongfeng");
        jsonConfigNames.add("hunxue");
        jsonConfigNames.add("jianling");
        jsonConfigNames.add("linjia");
        jsonConfigNames.add("nuandong");
        jsonConfigNames.add("oumei");
        jsonConfigNames.add("qianzhihe");
        jsonConfigNames.add("renyu");
        jsonConfigNames.add("rose");
        jsonConfigNames.add("shaonv");
        jsonConfigNames.add("tianmei");
        jsonConfigNames.add("wumei");
        jsonConfigNames.add("xinggan");
        jsonConfigNames.add("yanshimao");
        jsonConfigNames.add("ziyun");
    }

    /**
     * The display name holds the drawable resource id as a decimal string, not a URL; alpha and
     * threshold are both 1.0, and strength copies the threshold, so it starts at 1.0.
     */
    private static MakeupItem createCustomItem() {
        MakeupItem makeupCustom = new MakeupItem();
        makeupCustom.setIndex(2);
        makeupCustom.setLevel(R.string.makeup_customize);
        makeupCustom.setPath("origin");
        makeupCustom.setDisplayName(String.valueOf(R.drawable.vector_makeup_custom));
        makeupCustom.setKey("makeup_custom");
        makeupCustom.setApplier(new MapGroupApplier());
        makeupCustom.setAlpha(1.0f);
        makeupCustom.setThreshold(1.0f);
        makeupCustom.setStrength(makeupCustom.getThreshold());
        return makeupCustom;
    }

    /**
     * Index is always 2 here, the display name is imageBaseUrl plus the key, and strength starts
     * at the item's threshold; e.g. "xinggan" also gets the label makeup/config_json/xinggan.json.
     */
    private static MakeupItem createMakeupItem(String key, int level, String path, MakeupApplier applier) {
        MakeupItem item = new MakeupItem();
        item.setIndex(2);
        item.setLevel(level);
        item.setPath(path);
        item.setApplier(applier);
        item.setDisplayName(imageBaseUrl + key);
        item.setKey(key);
        item.setStrength(item.getThreshold());
        if (jsonConfigNames.contains(key)) {
            item.setLabel("makeup/config_json/" + key + ".json");
        }
        return item;
    }

    /**
     * With showNone the list is the shared noneItemAlt, a fresh custom item, then five combination
     * presets, seven items in all; without it, only the five. All five keys are in
     * jsonConfigNames, so each carries a JSON label.
     */
    public static List<MakeupItem> getMakeupItems(boolean showNone) {
        List<MakeupItem> items = new ArrayList<>();
        if (showNone) {
            items.add(noneItemAlt);
            items.add(createCustomItem());
        }
        items.add(createMakeupItem("xinggan", R.string.makeup_combination_sexy, "ziran4", new SexyApplier()));
        items.add(createMakeupItem("tianmei", R.string.makeup_combination_sweet, "ziran4", new SweetApplier()));
        items.add(createMakeupItem("linjia", R.string.makeup_combination_neighbor, "ziran4", new NeighborApplier()));
        items.add(createMakeupItem("oumei", R.string.makeup_combination_occident, "ziran4", new OccidentApplier()));
        items.add(createMakeupItem("wumei", R.string.makeup_combination_charming, "ziran4", new CharmingApplier()));
        return items;
    }

    /**
     * Every effect gets the same index; only index 0 adds a leading NoneMakeup, giving 11 groups
     * instead of 10. The second constructor argument differs per effect and is passed through as
     * given.
     */
    public static List<MakeupGroup> getSkinEffects(int index) {
        List<MakeupGroup> list = new ArrayList<>();
        if (index == 0) {
            list.add(new NoneMakeup(index));
        }
        list.add(new LipstickMakeup(index, 1));
        list.add(new BlushMakeup(index, 5));
        list.add(new PupilEffect(index, 0));
        list.add(new EyeshadowEffect(index, 0));
        list.add(new BrowMakeup(index, 0));
        list.add(new EyelinerEffect(index, 0));
        list.add(new FoundationEffect(index, 0));
        list.add(new BronzerMakeup(index, 0));
        list.add(new ShadowMakeup(index, 0));
        list.add(new HighlightMakeup(index, 0));
        return list;
    }

    /**
     * Both none constants come from here and differ only in index. The display name is the none
     * drawable's resource id as a string, strength copies the threshold before alpha is set to
     * 1.0, and the sticker is StickerController.NO_STICKER.
     */
    private static MakeupItem createNoneItem(int index) {
        MakeupItem makeupNone = new MakeupItem();
        makeupNone.setIndex(index);
        makeupNone.setLevel(R.string.makeup_radio_remove);
        makeupNone.setPath("origin");
        makeupNone.setDisplayName(String.valueOf(R.drawable.vector_makeup_none));
        makeupNone.setKey("makeup_none");
        makeupNone.setApplier(new MapGroupApplier());
        makeupNone.setStrength(makeupNone.getThreshold());
        makeupNone.setAlpha(1.0f);
        makeupNone.setSticker(StickerController.NO_STICKER);
        return makeupNone;
    }

    private static MakeupVariant createNoneConfig() {
        return new DefaultMakeupItem(R.string.makeup_radio_remove, R.drawable.vector_makeup_none);
    }

    /**
     * Output always starts with noneItem; matches from both lists follow in makeupNames order.
     */
    public static List<MakeupItem> sortMakeupItems(List<MakeupItem> items1, List<MakeupItem> items2) {
        List<MakeupItem> sortedItems = new ArrayList<>();
        // Any none item in the inputs is dropped, because its key makeup_none is not in
        // makeupNames; noneItem is added here instead.
        sortedItems.add(noneItem);
        // For each name, at most one item from items1 and then at most one from items2 is kept, so
        // the first item per key wins in each list and keys missing from makeupNames are dropped.
        // Example: items1 = getMakeupItems(true) and items2 = getStickerMakeupItems(false) give
        // noneItem, the custom item (makeup_custom is the first name), then hunxue and hongfeng
        // from items2, and so on.
        for (int i = 0; i < makeupNames.length; i++) {
            String name = makeupNames[i];
            for (MakeupItem item : items1) {
                if (name.equals(item.getKey())) {
                    // Appending keeps the makeupNames order even when some names have no entry.
                    sortedItems.add(item);
                    break;
                }
            }
            // items2 is checked after items1 for the same name, so when both hold a key, the
            // items1 entry comes first.
            for (MakeupItem item : items2) {
                if (name.equals(item.getKey())) {
                    sortedItems.add(item);
                    break;
                }
            }
        }
        return sortedItems;
    }

    /**
     * Builds a preset backed by a downloadable sticker. For key "rose" with level L: bundle
     * rose.bundle, thumbnail path baseUrl + rose.bundle, image URL and display name imageBaseUrl +
     * rose, description id L, and a JSON label because rose is in jsonConfigNames.
     */
    private static MakeupItem createStickerMakeupItem(String key, int index, int level, String path) {
        MakeupItem item = new MakeupItem();
        item.setIndex(index);
        item.setLevel(level);
        item.setPath(path);
        item.setKey(key);
        item.setStrength(item.getThreshold());
        if (jsonConfigNames.contains(key)) {
            item.setLabel("makeup/config_json/" + key + ".json");
        }
        StickerItem sticker = new StickerItem();
        sticker.setMaxFace(4);
        sticker.setImageUrl(imageBaseUrl + key);
        sticker.setBundleName(key + ".bundle");
        sticker.setThumbnailPath(baseUrl + sticker.getBundleName());
        sticker.setEffectType(11);
        // The local path is computed from the sticker after its bundle name and URLs are set.
        sticker.setPath(StickerDownloads.getLocalPath(sticker));
        sticker.setDescriptionId(level);
        item.setSticker(sticker);
        item.setDisplayName(sticker.getImageUrl());
        return item;
    }

    /**
     * Returns 34 fresh items, 17 named combinations and then mkp_0001 to mkp_0017, with the shared
     * noneItem in front when showNone is true. Every key here is in makeupNames, so
     * sortMakeupItems keeps them all.
     */
    public static List<MakeupItem> getStickerMakeupItems(boolean showNone) {
        List<MakeupItem> list = new ArrayList<>();
        if (showNone) {
            list.add(noneItem);
        }
        // The second argument is the item index, 0 for the first four presets and all mkp items
        // and 1 for the rest; the last is the path, e.g. zhiganhui2, which nuandong, rose and
        // qianzhihe share.
        list.add(createStickerMakeupItem("diadiatu", 0, R.string.makeup_combination_diadiatu, "origin"));
        list.add(createStickerMakeupItem("dongling", 0, R.string.makeup_combination_dongling, "origin"));
        list.add(createStickerMakeupItem("guofeng", 0, R.string.makeup_combination_guofeng, "origin"));
        list.add(createStickerMakeupItem("hunxue", 0, R.string.makeup_combination_hunxie, "origin"));
        list.add(createStickerMakeupItem("jianling", 1, R.string.makeup_combination_jianling, "zhiganhui1"));
        list.add(createStickerMakeupItem("nuandong", 1, R.string.makeup_combination_nuandong, "zhiganhui2"));
        list.add(createStickerMakeupItem("hongfeng", 1, R.string.makeup_combination_hongfeng, "zhiganhui3"));
        list.add(createStickerMakeupItem("rose", 1, R.string.makeup_combination_rose, "zhiganhui2"));
        list.add(createStickerMakeupItem("shaonv", 1, R.string.makeup_combination_shaonv, "zhiganhui4"));
        list.add(createStickerMakeupItem("ziyun", 1, R.string.makeup_combination_ziyun, "zhiganhui1"));
        list.add(createStickerMakeupItem("yanshimao", 1, R.string.makeup_combination_yanshimao, "zhiganhui5"));
        list.add(createStickerMakeupItem("renyu", 1, R.string.makeup_combination_renyu, "zhiganhui1"));
        list.add(createStickerMakeupItem("chuqiu", 1, R.string.makeup_combination_chuqiu, "zhiganhui6"));
        list.add(createStickerMakeupItem("qianzhihe", 1, R.string.makeup_combination_qianzhihe, "zhiganhui2"));
        list.add(createStickerMakeupItem("chaomo", 1, R.string.makeup_combination_chaomo, "zhiganhui7"));
        list.add(createStickerMakeupItem("chuju", 1, R.string.makeup_combination_chuju, "zhiganhui8"));
        list.add(createStickerMakeupItem("gangfeng", 1, R.string.makeup_combination_gangfeng, "ziran8"));

        list.add(createStickerMakeupItem("mkp_0001", 0, R.string.mkp_0001, "origin"));
        list.add(createStickerMakeupItem("mkp_0002", 0, R.string.mkp_0002, "origin"));
        list.add(createStickerMakeupItem("mkp_0003", 0, R.string.mkp_0003, "origin"));
        list.add(createStickerMakeupItem("mkp_0004", 0, R.string.mkp_0004, "origin"));
        list.add(createStickerMakeupItem("mkp_0005", 0, R.string.mkp_0005, "origin"));
        list.add(createStickerMakeupItem("mkp_0006", 0, R.string.mkp_0006, "origin"));
        list.add(createStickerMakeupItem("mkp_0007", 0, R.string.mkp_0007, "origin"));
        list.add(createStickerMakeupItem("mkp_0008", 0, R.string.mkp_0008, "origin"));
        list.add(createStickerMakeupItem("mkp_0009", 0, R.string.mkp_0009, "origin"));
        list.add(createStickerMakeupItem("mkp_0010", 0, R.string.mkp_0010, "origin"));
        list.add(createStickerMakeupItem("mkp_0011", 0, R.string.mkp_0011, "origin"));
        list.add(createStickerMakeupItem("mkp_0012", 0, R.string.mkp_0012, "origin"));
        list.add(createStickerMakeupItem("mkp_0013", 0, R.string.mkp_0013, "origin"));
        list.add(createStickerMakeupItem("mkp_0014", 0, R.string.mkp_0014, "origin"));
        list.add(createStickerMakeupItem("mkp_0015", 0, R.string.mkp_0015, "origin"));
        list.add(createStickerMakeupItem("mkp_0016", 0, R.string.mkp_0016, "origin"));
        list.add(createStickerMakeupItem("mkp_0017", 0, R.string.mkp_0017, "origin"));
        return list;
    }
}
