package app.resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Resource ids of the first resource type.
 */
public final class ResourceIdsPrimary {

    /* Upper case 'A' Resource Ids */
    public static final int primaryA = 2131493020;
    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into every
     * class that reads it. Changing a value here has no effect on those classes until they are
     * recompiled too.
     */
    public static final int primaryA0 = 2131493110;
    /**
     * Within a letter the ids rise with the suffix: plain < 0 < 1. Here 2131493020 < 2131493110 <
     * 2131493195. Each step's gap differs by letter (A: 90 then 85), so no id can be worked out
     * from another by a fixed offset.
     */
    public static final int primaryA1 = 2131493195;

    /* Upper case 'B' Resource Ids */
    public static final int primaryB = 2131493021;
    /**
     * Plain upper-case ids run from A = 2131493020 to Z = 2131493066, but not one apart. B =
     * 2131493021 is followed by C = 2131493023, and the ids jump from Q = 2131493037 to R =
     * 2131493045. Code must not step from one letter's id to the next by adding 1.
     */
    public static final int primaryB0 = 2131493111;
    public static final int primaryB1 = 2131493197;

    /* Upper case 'C' Resource Ids */
    public static final int primaryC = 2131493023;
    /**
     * The 0-suffixed upper-case ids, 2131493110 through 2131493147, all sit above every lower-case
     * 0 id, the largest being z0 = 2131493108.
     */
    public static final int primaryC0 = 2131493112;
    public static final int primaryC1 = 2131493198;

    /* Upper case 'D' Resource Ids */
    public static final int primaryD = 2131493024;
    public static final int primaryD0 = 2131493113;
    /**
     * The 1-suffixed upper-case ids spread widely, from A1 = 2131493195 to Z1 = 2131493348. Large
     * jumps appear, such as U1 = 2131493263 to V1 = 2131493332, so gaps here say nothing about the
     * order of the letters.
     */
    public static final int primaryD1 = 2131493208;

    /* Upper case 'E' Resource Ids */
    public static final int primaryE = 2131493025;
    public static final int primaryE0 = 2131493114;
    public static final int primaryE1 = 2131493209;

    /* Upper case 'F' Resource Ids */
    public static final int primaryF = 2131493026;
    public static final int primaryF0 = 2131493115;
    public static final int primaryF1 = 2131493210;

    /* Upper case 'G' Resource Ids */
    public static final int primaryG = 2131493027;
    public static final int primaryG0 = 2131493116;
    public static final int primaryG1 = 2131493212;

    /* Upper case 'H' Resource Ids */
    public static final int primaryH = 2131493028;
    public static final int primaryH0 = 2131493117;
    public static final int primaryH1 = 2131493221;

    /* Upper case 'I' Resource Ids */
    public static final int primaryI = 2131493029;
    public static final int primaryI0 = 2131493118;
    public static final int primaryI1 = 2131493236;

    /* Upper case 'J' Resource Ids */
    public static final int primaryJ = 2131493030;
    public static final int primaryJ0 = 2131493119;
    public static final int primaryJ1 = 2131493237;

    /* Upper case 'K' Resource Ids */
    public static final int primaryK = 2131493031;
    public static final int primaryK0 = 2131493120;
    public static final int primaryK1 = 2131493238;

    /* Upper case 'L' Resource Ids */
    public static final int primaryL = 2131493032;
    public static final int primaryL0 = 2131493121;
    public static final int primaryL1 = 2131493239;

    /* Upper case 'M' Resource Ids */
    public static final int primaryM = 2131493033;
    public static final int primaryM0 = 2131493122;
    public static final int primaryM1 = 2131493240;

    /* Upper case 'N' Resource Ids */
    public static final int primaryN = 2131493034;
    public static final int primaryN0 = 2131493123;
    public static final int primaryN1 = 2131493241;

    /* Upper case 'O' Resource Ids */
    public static final int primaryO = 2131493035;
    public static final int primaryO0 = 2131493124;
    public static final int primaryO1 = 2131493242;

    /* Upper case 'P' Resource Ids */
    public static final int primaryP = 2131493036;
    /**
     * P0 = 2131493126 follows O0 = 2131493124, skipping one value. The 0 ids are not strictly
     * consecutive either.
     */
    public static final int primaryP0 = 2131493126;
    public static final int primaryP1 = 2131493243;

    /* Upper case 'Q' Resource Ids */
    public static final int primaryQ = 2131493037;
    /**
     * Q0 = 2131493131 is five above P0. Any lookup that assumes the upper-case 0 ids are evenly
     * spaced would land on the wrong entry.
     */
    public static final int primaryQ0 = 2131493131;
    public static final int primaryQ1 = 2131493245;

    /* Upper case 'R' Resource Ids */
    public static final int primaryR = 2131493045;
    public static final int primaryR0 = 2131493132;
    public static final int primaryR1 = 2131493246;

    /* Upper case 'S' Resource Ids */
    public static final int primaryS = 2131493056;
    public static final int primaryS0 = 2131493140;
    public static final int primaryS1 = 2131493247;

    /* Upper case 'T' Resource Ids */
    public static final int primaryT = 2131493057;
    public static final int primaryT0 = 2131493141;
    public static final int primaryT1 = 2131493259;

    /* Upper case 'U' Resource Ids */
    public static final int primaryU = 2131493058;
    public static final int primaryU0 = 2131493142;
    public static final int primaryU1 = 2131493263;

    /* Upper case 'V' Resource Ids */
    public static final int primaryV = 2131493059;
    public static final int primaryV0 = 2131493143;
    public static final int primaryV1 = 2131493332;

    /* Upper case 'W' Resource Ids */
    public static final int primaryW = 2131493060;
    public static final int primaryW0 = 2131493144;
    public static final int primaryW1 = 2131493333;

    /* Upper case 'X' Resource Ids */
    public static final int primaryX = 2131493063;
    public static final int primaryX0 = 2131493145;
    public static final int primaryX1 = 2131493346;

    /* Upper case 'Y' Resource Ids */
    public static final int primaryY = 2131493065;
    public static final int primaryY0 = 2131493146;
    public static final int primaryY1 = 2131493347;

    /* Upper case 'Z' Resource Ids */
    public static final int primaryZ = 2131493066;
    public static final int primaryZ0 = 2131493147;
    public static final int primaryZ1 = 2131493348;

    /* Lower case 'a' Resource Ids */
    public static final int primaryLowerA = 2131492895;
    /**
     * Lower-case ids form separate ranges placed before the upper-case ones of the same suffix.
     * Plain a to z is 2131492895 to 2131493019, immediately below plain A = 2131493020. Lower-case
     * 0 ids run from 2131493067 to 2131493108, and lower-case 1 ids from 2131493157 to 2131493193.
     */
    public static final int primaryLowerA0 = 2131493067;
    /**
     * The six ranges in this class never overlap. In ascending order they are: plain lower, plain
     * upper, 0 lower, 0 upper, 1 lower, 1 upper. Code that sorts or bins these ids by range relies
     * on that layout.
     */
    public static final int primaryLowerA1 = 2131493157;

    /* Lower case 'b' Resource Ids */
    public static final int primaryLowerB = 2131492898;
    public static final int primaryLowerB0 = 2131493068;
    public static final int primaryLowerB1 = 2131493158;

    /* Lower case 'c' Resource Ids */
    public static final int primaryLowerC = 2131492899;
    public static final int primaryLowerC0 = 2131493069;
    public static final int primaryLowerC1 = 2131493160;

    /* Lower case 'd' Resource Ids */
    public static final int primaryLowerD = 2131492900;
    public static final int primaryLowerD0 = 2131493070;
    public static final int primaryLowerD1 = 2131493161;

    /* Lower case 'e' Resource Ids */
    public static final int primaryLowerE = 2131492904;
    public static final int primaryLowerE0 = 2131493071;
    public static final int primaryLowerE1 = 2131493162;

    /* Lower case 'f' Resource Ids */
    public static final int primaryLowerF = 2131492906;
    public static final int primaryLowerF0 = 2131493075;
    public static final int primaryLowerF1 = 2131493163;

    /* Lower case 'g' Resource Ids */
    public static final int primaryLowerG = 2131492919;
    public static final int primaryLowerG0 = 2131493076;
    public static final int primaryLowerG1 = 2131493165;

    /* Lower case 'h' Resource Ids */
    public static final int primaryLowerH = 2131492921;
    public static final int primaryLowerH0 = 2131493077;
    public static final int primaryLowerH1 = 2131493168;

    /* Lower case 'i' Resource Ids */
    public static final int primaryLowerI = 2131492923;
    public static final int primaryLowerI0 = 2131493078;
    public static final int primaryLowerI1 = 2131493169;

    /* Lower case 'j' Resource Ids */
    public static final int primaryLowerJ = 2131492924;
    public static final int primaryLowerJ0 = 2131493080;
    public static final int primaryLowerJ1 = 2131493170;

    /* Lower case 'k' Resource Ids */
    public static final int primaryLowerK = 2131492933;
    public static final int primaryLowerK0 = 2131493081;
    public static final int primaryLowerK1 = 2131493175;

    /* Lower case 'l' Resource Ids */
    public static final int primaryLowerL = 2131492934;
    public static final int primaryLowerL0 = 2131493082;
    public static final int primaryLowerL1 = 2131493177;

    /* Lower case 'm' Resource Ids */
    public static final int primaryLowerM = 2131492936;
    public static final int primaryLowerM0 = 2131493083;
    public static final int primaryLowerM1 = 2131493178;

    /* Lower case 'n' Resource Ids */
    public static final int primaryLowerN = 2131492938;
    public static final int primaryLowerN0 = 2131493084;
    public static final int primaryLowerN1 = 2131493179;

    /* Lower case 'o' Resource Ids */
    public static final int primaryLowerO = 2131492939;
    public static final int primaryLowerO0 = 2131493086;
    public static final int primaryLowerO1 = 2131493180;

    /* Lower case 'p' Resource Ids */
    public static final int primaryLowerP = 2131492986;
    /**
     * Plain p = 2131492986 is 47 above plain o = 2131492939. This is the largest jump among the
     * plain lower-case ids.
     */
    public static final int primaryLowerP0 = 2131493087;
    public static final int primaryLowerP1 = 2131493181;

    /* Lower case 'q' Resource Ids */
    public static final int primaryLowerQ = 2131492993;
    public static final int primaryLowerQ0 = 2131493088;
    public static final int primaryLowerQ1 = 2131493182;

    /* Lower case 'r' Resource Ids */
    public static final int primaryLowerR = 2131492994;
    public static final int primaryLowerR0 = 2131493089;
    public static final int primaryLowerR1 = 2131493183;

    /* Lower case 's' Resource Ids */
    public static final int primaryLowerS = 2131492998;
    public static final int primaryLowerS0 = 2131493098;
    public static final int primaryLowerS1 = 2131493184;

    /* Lower case 't' Resource Ids */
    public static final int primaryLowerT = 2131492999;
    public static final int primaryLowerT0 = 2131493099;
    public static final int primaryLowerT1 = 2131493185;

    /* Lower case 'u' Resource Ids */
    public static final int primaryLowerU = 2131493014;
    public static final int primaryLowerU0 = 2131493103;
    public static final int primaryLowerU1 = 2131493186;

    /* Lower case 'v' Resource Ids */
    public static final int primaryLowerV = 2131493015;
    public static final int primaryLowerV0 = 2131493104;
    public static final int primaryLowerV1 = 2131493187;

    /* Lower case 'w' Resource Ids */
    public static final int primaryLowerW = 2131493016;
    public static final int primaryLowerW0 = 2131493105;
    public static final int primaryLowerW1 = 2131493188;

    /* Lower case 'x' Resource Ids */
    public static final int primaryLowerX = 2131493017;
    public static final int primaryLowerX0 = 2131493106;
    public static final int primaryLowerX1 = 2131493189;

    /* Lower case 'y' Resource Ids */
    public static final int primaryLowerY = 2131493018;
    public static final int primaryLowerY0 = 2131493107;
    public static final int primaryLowerY1 = 2131493190;

    /* Lower case 'z' Resource Ids */
    public static final int primaryLowerZ = 2131493019;
    public static final int primaryLowerZ0 = 2131493108;
    public static final int primaryLowerZ1 = 2131493193;
    public static final int dialog_download = R.layout.dialog_download;
    public static final int fragment_shop_resource = R.layout.fragment_shop_resource;
    public static final int fragment_shop_frame = R.layout.fragment_shop_frame;
    public static final int fragment_shop_frame_pager = R.layout.fragment_shop_frame_pager;
    public static final int item_shop_frame = R.layout.po_item_shop_frame;
    public static final int itemShopResource = R.layout.item_shop_resource;
    public static final int item_tab_title = R.layout.item_tab_title;
    public static final int fragment_shop_layout = R.layout.fragment_shop_layout;
    public static final int item_layout_type = R.layout.item_tab_title;
    public static final int itemShopLayout = R.layout.po_item_shop_layout;
    public static final int itemShopLayoutHeader = R.layout.po_item_shop_layout_header;
    public static final int colorItem = R.layout.color_item;
    public static final int bgMatteItem = R.layout.item_bg_matte;
    public static final int fragmentMosaic = R.layout.fragment_mosaic;
    public static final int itemMosaic = R.layout.layout_mosaic_item;
    public static final int layoutDoodleAdjustType = R.layout.layout_doodle_adjust_type;
    public static final int fragmentCutout = R.layout.fragment_cutout;
    public static final int itemCutoutShape = R.layout.item_cutout_shape;
    public static final int textColorPager = R.layout.sticker_text_color_pager;
    public static final int primary_sticker_text_bubble = R.layout.sticker_text_bubble_page;
    public static final int primary_sticker_text_bubble_color_item = R.layout.sticker_text_bubble_item;
    public static final int freestyle_adjust_pager = R.layout.freestyle_adjust_pager;
    public static final int template_adjust_layout = R.layout.template_adjust_layout;
    public static final int multi_fit_adjust_pager = R.layout.multi_fit_adjust_pager;
    public static final int layout_multi_fit_glitch_menu = R.layout.layout_multi_fit_glitch_menu;
    public static final int multiFitFilterMenu = R.layout.multi_fit_filter_menu;
    public static final int multi_fit_add_menu = R.layout.multi_fit_add_menu;
    public static final int multiFitBorder = R.layout.multi_fit_border;
    public static final int layout_multi_fit_shadow = R.layout.layout_multi_fit_shadow;
    public static final int layout_multi_fit_shadow_size = R.layout.layout_multi_fit_shadow_size;
    public static final int layout_multi_fit_shadow_color = R.layout.layout_multi_fit_shadow_color;
    public static final int layout_multi_fit_size = R.layout.layout_multi_fit_size;
    public static final int library_view_add_photo_menu = R.layout.library_view_add_photo_menu;
    public static final int layout_collage_add_menu = R.layout.layout_collage_add_menu;
    public static final int collage_single_edit_menu = R.layout.collage_single_edit_menu;
    public static final int collage_single_rotate_menu = R.layout.collage_single_rotate_menu;
    public static final int collage_border_menu = R.layout.collage_border_menu;
    public static final int collage_spacing_menu = R.layout.collage_spacing_menu;
    public static final int freestyle_add_menu = R.layout.freestyle_add_menu;
    public static final int layout_multi_fit_bg_group = R.layout.layout_multi_fit_bg_group;
    public static final int item_sticker_group = R.layout.item_sticker_group;
    public static final int item_sticker = R.layout.item_sticker;
    public static final int layoutDraftMenu = R.layout.layout_draft_menu;
}
