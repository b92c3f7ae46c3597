/*
 * Builds the preset data for filters and face adjustments: a filter list, a list of named filter
 * groups that index into it, and two lists of BeautyItem sliders for shape and skin. createFilters
 * and getFilterClasses are coupled only by numbers, because each group's startIndex must equal the
 * filter count reached before that group's block in createFilters. createShapeItems and
 * createSkinItems share createBeautyItem and differ in the type they pass, 1 for shape and 0 for
 * skin. Every list is built fresh on each call except the group list, which is filled once and
 * then shared.
 */
package app.beauty;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.DebugConfig;

import java.util.ArrayList;
import java.util.List;

import effect.EffectParams;
import photo.camera.beauty.makeup.camera.R;

/**
 * All members are static and the class holds one piece of state, the group list cached in
 * filterClasses.
 */
public class BeautyPresets {
    /**
     * Starts empty and is filled by the first getFilterClasses call. Nothing in this class clears
     * it, so after that first call it always holds the same 11 entries.
     */
    private static final ArrayList<FilterClass> filterClasses = new ArrayList<>();

    /**
     * Builds a fresh list on every call, in display order. A filter's position in this list is
     * what a FilterClass startIndex refers to, so inserting, removing or reordering an entry
     * shifts every later group. The size checks after each block catch this, but only when
     * DebugConfig.debug is set. Release builds return the list unchecked.
     */
    public static List<EffectParams> createFilters() {
        // The list is filled in eleven blocks whose sizes are 17, 7, 6, 7, 6, 5, 3, 8, 5, 2 and 9,
        // giving 75 entries at indices 0 to 74.
        List<EffectParams> filters = new ArrayList<>();
        // Arguments to createFilter are the level (0 throughout), the key, the drawable id (stored
        // through setIndex), the string id (stored through setCount), strength 1, minStrength 0,
        // and the preset, which becomes both start and end. The first-block presets are 0.7, 0.9
        // or 1.0, while every later block uses 0.7.
        filters.add(createFilter(0, "origin", R.drawable.filter_fu_origin, R.string.filter_fu_origin, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "mitao6", R.drawable.filter_fu_date, R.string.filter_fu_date, 1f, 0f, 0.9f));
        filters.add(createFilter(0, "mitao2", R.drawable.filter_fu_barbie, R.string.filter_fu_barbie, 1f, 0f, 0.9f));
        filters.add(createFilter(0, "lengsediao8", R.drawable.filter_fu_mature, R.string.filter_fu_mature, 1f, 0f, 1.0f));
        filters.add(createFilter(0, "fennen3", R.drawable.filter_fu_bloom, R.string.filter_fu_bloom, 1f, 0f, 0.9f));
        filters.add(createFilter(0, "zhiganhui5", R.drawable.filter_fu_cool, R.string.filter_fu_cool, 1f, 0f, 0.9f));
        filters.add(createFilter(0, "gexing10", R.drawable.filter_fu_dream, R.string.filter_fu_dream, 1f,0f, 1.0f));
        filters.add(createFilter(0, "ziran3", R.drawable.filter_fu_milky, R.string.filter_fu_milky, 1f, 0f, 1.0f));
        filters.add(createFilter(0, "gexing11", R.drawable.filter_fu_soda, R.string.filter_fu_soda,1f, 0f, 0.9f));
        filters.add(createFilter(0, "xiaoqingxin3", R.drawable.filter_fu_boyfriend, R.string.makeup_boyfriend, 1f, 0f,1.0f));
        filters.add(createFilter(0, "fennen2", R.drawable.filter_fu_candy, R.string.filter_fu_candy, 1f, 0f, 1.0f));
        filters.add(createFilter(0, "fennen4", R.drawable.filter_fu_love, R.string.filter_fu_love, 1f, 0f,1.0f));
        filters.add(createFilter(0, "xiaoqingxin1", R.drawable.filter_fu_clear, R.string.makeup_clear, 1f, 0f, 0.9f));
        filters.add(createFilter(0, "gexing7", R.drawable.filter_fu_pandora, R.string.filter_fu_pandora, 1f,0f, 0.9f));
        filters.add(createFilter(0, "xiaoqingxin4", R.drawable.filter_fu_peach_blossom, R.string.makeup_peach_blossom, 1f,0f, 0.9f));
        filters.add(createFilter(0, "lengsediao4", R.drawable.filter_fu_grapefruit, R.string.makeup_grapefruit, 1f, 0f,1.0f));
        filters.add(createFilter(0, "nuansediao3", R.drawable.filter_fu_luxurious, R.string.filter_fu_luxurious, 1f, 0f,1.0f));
        // Each group must start at the index given in getFilterClasses()
        if (DebugConfig.debug && filters.size() != 17) {
            // The count 17 checked here is the startIndex of the second class in getFilterClasses.
            // Each later check likewise compares against the next class's start.
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Second block, indices 17 to 23. Adding an entry here without moving every later
        // startIndex by one would trip the next check, which expects 24.
        filters.add(createFilter(0, "bailiang4", R.drawable.filter_fu_allure, R.string.filter_fu_allure, 1f, 0f,0.7f));
        filters.add(createFilter(0, "bailiang3", R.drawable.filter_fu_nature, R.string.filter_fu_nature, 1f, 0f,0.7f));
        filters.add(createFilter(0, "bailiang1", R.drawable.filter_fu_polished, R.string.filter_fu_polished, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "bailiang7", R.drawable.filter_fu_mellow, R.string.filter_fu_mellow, 1f, 0f,0.7f));
        filters.add(createFilter(0, "bailiang6", R.drawable.filter_fu_bright, R.string.filter_fu_bright, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "bailiang2", R.drawable.filter_fu_lively, R.string.filter_fu_lively, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "bailiang5", R.drawable.filter_fu_light, R.string.filter_fu_light, 1f, 0f,0.7f));
        if (DebugConfig.debug && filters.size() != 24) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Third block, indices 24 to 29, six entries.
        filters.add(createFilter(0, "mitao8", R.drawable.filter_fu_romance, R.string.filter_fu_romance, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "mitao5", R.drawable.filter_fu_rose_dew, R.string.filter_fu_rose_dew, 1f, 0f,0.7f));
        filters.add(createFilter(0, "mitao1", R.drawable.filter_fu_fairy, R.string.filter_fu_fairy, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "mitao7", R.drawable.filter_fu_cute, R.string.filter_fu_cute, 1f, 0f,0.7f));
        filters.add(createFilter(0, "mitao4", R.drawable.filter_fu_youthful, R.string.filter_fu_youthful, 1f, 0f,0.7f));
        filters.add(createFilter(0, "mitao3", R.drawable.filter_fu_rose, R.string.filter_fu_rose, 1f, 0f, 0.7f));
        if (DebugConfig.debug && filters.size() != 30) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Fourth block, indices 30 to 36, seven entries.
        filters.add(createFilter(0, "zhiganhui3", R.drawable.filter_fu_salt, R.string.filter_fu_salt, 1f, 0f,0.7f));
        filters.add(createFilter(0, "zhiganhui7", R.drawable.filter_fu_foggy, R.string.filter_fu_foggy, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "zhiganhui2", R.drawable.filter_fu_dawn, R.string.filter_fu_dawn, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "zhiganhui1", R.drawable.filter_fu_sunny, R.string.filter_fu_sunny, 1f, 0f,0.7f));
        filters.add(createFilter(0, "zhiganhui4", R.drawable.filter_fu_silver, R.string.filter_fu_silver, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "zhiganhui6", R.drawable.filter_fu_almond, R.string.filter_fu_almond, 1f,0f,0.7f));
        filters.add(createFilter(0, "zhiganhui8", R.drawable.filter_fu_cold, R.string.filter_fu_cold, 1f, 0f,0.7f));
        if (DebugConfig.debug && filters.size() != 37) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Fifth block, indices 37 to 42, six entries.
        filters.add(createFilter(0, "ziran2", R.drawable.filter_fu_honey, R.string.filter_fu_honey, 1f,0f,0.7f));
        filters.add(createFilter(0, "ziran6", R.drawable.filter_fu_daily, R.string.filter_fu_daily, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "ziran7", R.drawable.filter_fu_creamy, R.string.filter_fu_creamy, 1f,0f,0.7f));
        filters.add(createFilter(0, "ziran5", R.drawable.filter_fu_shimmer, R.string.filter_fu_shimmer, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "ziran4", R.drawable.filter_fu_soft, R.string.filter_fu_soft, 1f,0f,0.7f));
        filters.add(createFilter(0, "ziran1", R.drawable.filter_fu_summer, R.string.filter_fu_summer, 1f,0f, 0.7f));
        if (DebugConfig.debug && filters.size() != 43) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Sixth block, indices 43 to 47, five entries.
        filters.add(createFilter(0, "fennen5", R.drawable.filter_fu_elegant, R.string.filter_fu_elegant, 1f, 0f,0.7f));
        filters.add(createFilter(0, "fennen8", R.drawable.filter_fu_ruddy, R.string.filter_fu_ruddy, 1f, 0f,0.7f));
        filters.add(createFilter(0, "fennen1", R.drawable.filter_fu_pink, R.string.filter_fu_pink, 1f, 0f,0.7f));
        filters.add(createFilter(0, "fennen6", R.drawable.filter_fu_vitality, R.string.filter_fu_vitality, 1f, 0f,0.7f));
        filters.add(createFilter(0, "fennen7", R.drawable.filter_fu_mint, R.string.filter_fu_mint, 1f, 0f,0.7f));
        if (DebugConfig.debug && filters.size() != 48) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Seventh block, indices 48 to 50. At three entries it is the second smallest group.
        filters.add(createFilter(0, "xiaoqingxin2", R.drawable.filter_fu_amber, R.string.filter_fu_amber, 1f,0f, 0.7f));
        filters.add(createFilter(0, "xiaoqingxin5", R.drawable.filter_fu_carnation, R.string.filter_fu_carnation, 1f,0f, 0.7f));
        filters.add(createFilter(0, "xiaoqingxin6", R.drawable.filter_fu_fresh, R.string.filter_fu_fresh, 1f, 0f,0.7f));
        if (DebugConfig.debug && filters.size() != 51) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Eighth block, indices 51 to 58, eight entries.
        filters.add(createFilter(0, "gexing4", R.drawable.filter_fu_nostalgic, R.string.filter_fu_nostalgic, 1f,0f, 0.7f));
        filters.add(createFilter(0, "gexing2", R.drawable.filter_fu_robust, R.string.filter_fu_robust, 1f,0f,0.7f));
        filters.add(createFilter(0, "gexing3", R.drawable.filter_fu_warm, R.string.filter_fu_warm, 1f,0f,0.7f));
        filters.add(createFilter(0, "gexing1", R.drawable.filter_fu_electric, R.string.filter_fu_electric, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "gexing8", R.drawable.filter_fu_night, R.string.filter_fu_night, 1f,0f,0.7f));
        filters.add(createFilter(0, "gexing6", R.drawable.filter_fu_tokyo, R.string.filter_fu_tokyo, 1f,0f,0.7f));
        filters.add(createFilter(0, "gexing5", R.drawable.filter_fu_grain, R.string.filter_fu_grain, 1f,0f,0.7f));
        filters.add(createFilter(0, "gexing9", R.drawable.filter_fu_japanese, R.string.filter_fu_japanese, 1f,0f,0.7f));
        if (DebugConfig.debug && filters.size() != 59) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Ninth block, indices 59 to 63, five entries.
        filters.add(createFilter(0, "heibai4", R.drawable.filter_fu_time, R.string.filter_fu_time, 1f,0f,0.7f));
        filters.add(createFilter(0, "heibai5", R.drawable.filter_fu_gothic, R.string.filter_fu_gothic, 1f,0f, 0.7f));
        filters.add(createFilter(0, "heibai1", R.drawable.filter_fu_retro, R.string.filter_fu_retro, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "heibai2", R.drawable.filter_fu_bw, R.string.filter_fu_bw, 1f, 0f,0.7f));
        filters.add(createFilter(0, "heibai3", R.drawable.filter_fu_film, R.string.filter_fu_film, 1f, 0f,0.7f));
        if (DebugConfig.debug && filters.size()!=64){
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Tenth block, indices 64 and 65, the smallest group with two entries.
        filters.add(createFilter(0, "nuansediao1", R.drawable.filter_fu_warm_tone, R.string.filter_fu_warm_tone, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "nuansediao2", R.drawable.filter_fu_delta, R.string.filter_fu_delta, 1f, 0f, 0.7f));
        if (DebugConfig.debug && filters.size() != 66) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // Last block, indices 66 to 74. No class starts after it, so its extent is set only by the
        // list length.
        filters.add(createFilter(0, "lengsediao3", R.drawable.filter_fu_blossom, R.string.filter_fu_blossom, 1f, 0f,0.7f));
        filters.add(createFilter(0, "lengsediao11", R.drawable.filter_fu_cold_jade, R.string.filter_fu_cold_jade, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "lengsediao5", R.drawable.filter_fu_hawaii, R.string.filter_fu_hawaii, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "lengsediao1", R.drawable.filter_fu_cold_tone, R.string.filter_fu_cold_tone, 1f, 0f,0.7f));
        filters.add(createFilter(0, "lengsediao2", R.drawable.filter_fu_snowy, R.string.filter_fu_snowy, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "lengsediao9", R.drawable.filter_fu_budapest, R.string.filter_fu_budapest, 1f,0f, 0.7f));
        filters.add(createFilter(0, "lengsediao6", R.drawable.filter_fu_cyberpunk, R.string.filter_fu_cyberpunk, 1f, 0f,0.7f));
        filters.add(createFilter(0, "lengsediao10", R.drawable.filter_fu_moonlight, R.string.filter_fu_moonlight, 1f, 0f, 0.7f));
        filters.add(createFilter(0, "lengsediao7", R.drawable.filter_fu_sakura, R.string.filter_fu_sakura, 1f, 0f,0.7f));
        // The total of 75 matches no startIndex. It pins the size of the last group at 75 minus
        // 66, which is 9.
        if (DebugConfig.debug && filters.size() != 75) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }
        // The caller gets its own new list and EffectParams objects, so changing them does not
        // affect later calls.
        return filters;
    }

    /**
     * Copies each argument into a new BeautyItem. maxValue and offValue set the slider's upper
     * limit and its neutral point, and presetValue is the default.
     */
    private static BeautyItem createBeautyItem(int type, String fuKey, int iconId, int nameId, float maxValue, float offValue, float presetValue) {
        BeautyItem item = new BeautyItem();
        item.setType(type);
        item.setIconId(iconId);
        item.setNameId(nameId);
        item.setFuKey(fuKey);
        item.setMaxValue(maxValue);
        item.setOffValue(offValue);
        item.setPresetValue(presetValue);
        // A new item starts at its preset, and presetValue is still kept as a separate field. For
        // example, cheek_thinning has offValue 0 and preset 0, so it starts at its off value.
        item.setValue(presetValue);
        return item;
    }


    /**
     * Returns 25 shape items, all with type 1 and maxValue 1.0, in the order they are added. Their
     * offValue is either 0 or 0.5, and a preset below 0.5 on a 0.5-off item starts below the
     * neutral point.
     */
    public static List<BeautyItem> createShapeItems() {
        List<BeautyItem> items = new ArrayList<>();
        items.add(createBeautyItem(1, "cheek_thinning", R.drawable.vector_cheek_thinning, R.string.beauty_box_cheek_thinning, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "intensity_nose_mode2", R.drawable.vector_intensity_nose, R.string.beauty_box_intensity_nose, 1.0f, 0, 0.5f));
        // offValue and preset are both 0.5, so value starts at 0.5 and equals the off value.
        items.add(createBeautyItem(1, "intensity_lip_thick", R.drawable.vector_lip_thick, R.string.beauty_lip_thick, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_cheekbones", R.drawable.vector_cheekbones,R.string.beauty_box_cheekbones, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "eye_enlarging_mode2",R.drawable.vector_eye_enlarge, R.string.beauty_box_eye_enlarge, 1.0f, 0, 0.5f));
        items.add(createBeautyItem(1, "intensity_eye_circle",R.drawable.vector_eye_circle, R.string.beauty_box_eye_circle, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "cheek_v", R.drawable.vector_cheek_v, R.string.beauty_box_cheek_v, 1.0f,0,0.5f));
        items.add(createBeautyItem(1, "cheek_narrow_mode2",R.drawable.vector_cheek_narrow,R.string.beauty_box_cheek_narrow, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "intensity_lower_jaw",R.drawable.vector_lower_jaw, R.string.beauty_box_lower_jaw, 1.0f, 0, 0.0f));
        // offValue 0.5 with preset 0.3 means value starts at 0.3, which is 0.2 below the off
        // value. intensity_chin on the next line is set the same way, and intensity_mouth uses
        // 0.4.
        items.add(createBeautyItem(1, "intensity_forehead_mode2", R.drawable.vector_ntensity_forehead, R.string.beauty_box_intensity_forehead, 1.0f, 0.5f, 0.3f));
        items.add(createBeautyItem(1, "intensity_chin", R.drawable.vector_intensity_chin, R.string.beauty_box_intensity_chin, 1.0f, 0.5f, 0.3f));
        items.add(createBeautyItem(1,"intensity_brow_thick", R.drawable.vector_brow_thick, R.string.beauty_brow_thick, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "cheek_short", R.drawable.vector_short_face, R.string.beauty_box_cheek_short, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "cheek_small_mode2", R.drawable.vector_cheek_small, R.string.beauty_box_cheek_small, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "intensity_mouth", R.drawable.vector_intensity_mouth, R.string.beauty_box_intensity_mouth, 1.0f, 0.5f, 0.4f));
        //微整形
        items.add(createBeautyItem(1,"intensity_smile", R.drawable.vector_smile, R.string.beauty_micro_smile, 1.0f, 0, 0.0f));
        // From here each entry but intensity_canthus and intensity_eye_lid uses 0.5 for both
        // offValue and preset, so they start at their off value. The two exceptions start at 0
        // with offValue 0.
        items.add(createBeautyItem(1, "intensity_philtrum",R.drawable.vector_philtrum, R.string.beauty_micro_philtrum, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_eye_space",R.drawable.vector_eye_distance, R.string.beauty_micro_eye_space, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_canthus",R.drawable.vector_canthus, R.string.beauty_micro_canthus, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(1, "intensity_eye_rotate",R.drawable.vector_slant, R.string.beauty_micro_eye_rotate, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_long_nose",R.drawable.vector_nose_length, R.string.beauty_micro_long_nose, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1,"intensity_brow_height", R.drawable.vector_brow_position, R.string.beauty_brow_height, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1,"intensity_brow_space",R.drawable.vector_brow_distance, R.string.beauty_brow_space, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_eye_height",R.drawable.vector_eye_position, R.string.beauty_eye_height, 1.0f, 0.5f, 0.5f));
        items.add(createBeautyItem(1, "intensity_eye_lid",R.drawable.vector_eye_lid, R.string.beauty_eye_lid, 1.0f, 0, 0.0f));
        // The list holds 15 items before the second heading and 10 after it, and both sets share
        // type 1.
        return items;
    }

    /**
     * Returns 9 skin items, all with type 1's counterpart type 0 and offValue 0. Their ranges
     * differ, and only blur_level, color_level and red_level start above zero.
     */
    public static List<BeautyItem> createSkinItems() {
        List<BeautyItem> items = new ArrayList<>();
        // blur_level has the widest range, with maxValue 6.0. Its preset of 0.7 is about 12% of
        // that range, while a preset of 0.7 on a 1.0 range would be 70%.
        items.add(createBeautyItem(0,"blur_level", R.drawable.vector_blur_level,R.string.beauty_box_blur_level, 6.0f, 0, 0.7f));
        // color_level and red_level both use maxValue 2.0, with presets of 0.15 and 0.25
        // respectively.
        items.add(createBeautyItem(0,"color_level",R.drawable.vector_color_level, R.string.beauty_box_color_level, 2.0f, 0, 0.15f));
        items.add(createBeautyItem(0, "sharpen", R.drawable.vector_skin_sharp, R.string.beauty_micro_sharp, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(0, "remove_nasolabial_folds_strength", R.drawable.vector_nasolabial, R.string.beauty_micro_nasolabial, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(0, "eye_bright", R.drawable.vector_eye_bright,R.string.beauty_box_eye_bright, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(0, "red_level",R.drawable.vector_red_level, R.string.beauty_box_red_level, 2.0f, 0, 0.25f));
        items.add(createBeautyItem(0,"tooth_whiten",R.drawable.vector_tooth_whiten, R.string.beauty_box_tooth_whiten, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(0,"face_threed", R.drawable.vector_contour, R.string.beauty_face_three, 1.0f, 0, 0.0f));
        items.add(createBeautyItem(0, "remove_pouch_strength", R.drawable.vector_pouch,R.string.beauty_micro_pouch, 1.0f, 0, 0.0f));
        return items;
    }

    /**
     * Returns the filter groups in display order. Each group runs from its startIndex up to the
     * next group's startIndex, or to the end of the createFilters list for the last group.
     */
    public static ArrayList<FilterClass> getFilterClasses() {
        // The emptiness test fills the list only once. If a caller empties the returned list, the
        // next call fills it again, but entries a caller adds would stop the refill.
        if (filterClasses.size() == 0) {
            // The first group starts at index 0 and, with the second group starting at 17, covers
            // 17 filters.
            filterClasses.add(new FilterClass(R.string.beauty_radio_face_makeup, 0));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_dreamy, 17));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_sweet, 24));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_quality, 30));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_natural, 37));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_daily, 43));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_fresh, 48));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_stylish, 51));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_bw, 59));
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_warm, 64));
            // The last group starts at 66 and, with 75 filters in total, covers indices 66 to 74.
            filterClasses.add(new FilterClass(R.string.beauty_filter_class_delicate, 66));
        }
        // Returns the cached list itself and not a copy, so any change a caller makes to it is
        // seen by every later caller.
        return filterClasses;
    }

    /**
     * Copies the arguments into a new EffectParams. The third and fourth parameters, named index
     * and count, receive the drawable and string resource ids from createFilters.
     */
    private static EffectParams createFilter(int level, String name, int index, int count, float strength, float minStrength, float end) {
        EffectParams params = new EffectParams();
        params.setLevel(level);
        params.setIndex(index);
        params.setCount(count);
        params.setName(name);
        params.setStrength(strength);
        params.setMinStrength(minStrength);
        params.setEnd(end);
        // start is given the same value as end, so each filter's start and end strengths are equal
        // when it is created.
        params.setStart(end);
        return params;
    }

    /**
     * Pairs a group's display name resource with the position of its first filter in the
     * createFilters list.
     */
    public static class FilterClass {
        public int nameResId;
        /**
         * Must match the filter count checked in createFilters just before that group's block. For
         * example, 24 is the count after the first two blocks of 17 and 7 entries.
         */
        public int startIndex;

        public FilterClass(int nameResId, int startIndex) {
            this.nameResId = nameResId;
            this.startIndex = startIndex;
        }
    }
}
