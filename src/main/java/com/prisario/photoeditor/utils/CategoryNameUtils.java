/*
 * Maps an English category name to its translated text from string resources, and falls back to
 * the given name when no resource is known for it. The lookup is one exact-match switch, so the
 * set of translatable names is exactly the set of case labels. Adding a category means adding a
 * case label and a matching string resource. Several labels share one resource, and the text is
 * resolved through the supplied Context, so it follows that context's current locale.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import app.resources.StringRes;

/**
 * Static helper with no fields, so calls share no state and need no instance.
 */
public class CategoryNameUtils {
    /**
     * The name must be non-null, because switching on a null String throws NullPointerException
     * before any label is compared. The context is read only when a label matches, so for an
     * unknown name it goes unused. If a matched id has no string, getString throws
     * Resources.NotFoundException.
     */
    public static String getLocalizedName(Context context, String name) {
        // Left unassigned here: every label sets it before break, and the default branch returns
        // early, so definite assignment guarantees it is set when read at the end.
        int resId;
        // A String switch compares with equals, so matching is exact and case-sensitive. "abs",
        // "Abs " and "ABS" all miss and fall to default. For example, "Autumn" hits its label,
        // picks StringRes.autumn and breaks to the getString call.
        switch (name) {
            // Labels are not in strict alphabetical order; for example, "Animation" sits between
            // "Abs" and "Accessories". Order has no effect on matching, so a new label can go
            // anywhere as long as it is not a duplicate, since duplicate case labels fail to
            // compile.
            case "Abs":
                resId = StringRes.abs;
                break;
            case "Animation":
                resId = StringRes.animation;
                break;
            case "Accessories":
                resId = StringRes.accessories;
                break;
            case "Afternoon Tea":
                resId = StringRes.afternoon_tea;
                break;
            case "Animal":
                resId = StringRes.animal;
                break;
            // Matching is on the whole string, so a longer name that starts with a shorter label,
            // such as this one after "Animal", gets its own resource rather than the shorter
            // one's.
            case "Animal Family":
                resId = StringRes.animal_family;
                break;
            case "Animal Print":
                resId = StringRes.animal_print;
                break;
            case "Autumn":
                resId = StringRes.autumn;
                break;
            case "Baby":
                resId = StringRes.baby;
                break;
            case "Beard":
                resId = StringRes.beard;
                break;
            case "Birthday":
                resId = StringRes.birthday;
                break;
            case "Brazil":
                resId = StringRes.brazil;
                break;
            case "Cartoon":
                resId = StringRes.cartoon;
                break;
            // These two labels fall through to one resource, so "Cat" and "Cat 2" both show the
            // same translated text.
            case "Cat":
            case "Cat 2":
                resId = StringRes.cat;
                break;
            case "Celebration":
                resId = StringRes.celebration;
                break;
            case "Chests":
                resId = StringRes.chests;
                break;
            // Labels with an apostrophe match only the exact character used here. A name written
            // with a different apostrophe character falls to default and is shown untranslated.
            case "Children's Day":
                resId = StringRes.childrens_day;
                break;
            case "Choker":
                resId = StringRes.choker;
                break;
            case "Christmas":
                resId = StringRes.christmas;
                break;
            case "Christmas Day":
                resId = StringRes.christmas_day;
                break;
            case "Christmas Gifts":
                resId = StringRes.christmas_gifts;
                break;
            case "Cloth Pattern":
                resId = StringRes.cloth_pattern;
                break;
            case "Cloud":
                resId = StringRes.cloud;
                break;
            case "Color Cartoon":
                resId = StringRes.color_cartoon;
                break;
            case "Colorful World":
                resId = StringRes.colorful_world;
                break;
            case "Comic Face":
                resId = StringRes.comic_face;
                break;
            case "Confession":
                resId = StringRes.confession;
                break;
            case "Cute Expression":
                resId = StringRes.cute_expression;
                break;
            case "Cute":
                resId = StringRes.cute;
                break;
            case "Daily":
                resId = StringRes.daily;
                break;
            case "Dazzle":
                resId = StringRes.dazzle;
                break;
            case "Delicious Food":
                resId = StringRes.delicious_food;
                break;
            case "Dreamy":
                resId = StringRes.dreamy;
                break;
            case "Emoji":
                resId = StringRes.emoji;
                break;
            // Kept apart from "Emoji", so the two names resolve to two different resources.
            case "Emoji #2":
                resId = StringRes.emoji_2;
                break;
            case "Family":
                resId = StringRes.family;
                break;
            case "Fashion":
                resId = StringRes.fashion;
                break;
            case "Father's Day":
                resId = StringRes.fathers_day;
                break;
            case "Festival":
                resId = StringRes.festival;
                break;
            case "Fireworks Show":
                resId = StringRes.fireworks_show;
                break;
            case "Flash":
                resId = StringRes.flash;
                break;
            case "Food":
                resId = StringRes.food;
                break;
            case "Flower":
                resId = StringRes.flower;
                break;
            case "Frame":
                resId = StringRes.frame;
                break;
            case "Fruit":
                resId = StringRes.fruit;
                break;
            case "Geometric Collage":
                resId = StringRes.geometric_collage;
                break;
            case "Gradient":
                resId = StringRes.gradient;
                break;
            case "Graffiti":
                resId = StringRes.graffiti;
                break;
            case "Graphics":
                resId = StringRes.graphics;
                break;
            case "Groovy":
                resId = StringRes.groovy;
                break;
            case "Hairstyle":
                resId = StringRes.hairstyle;
                break;
            case "Halloween":
                resId = StringRes.halloween;
                break;
            case "Hot":
                resId = StringRes.hot;
                break;
            case "Happy Day":
                resId = StringRes.happy_day;
                break;
            case "Happy Halloween":
                resId = StringRes.happy_halloween;
                break;
            case "Happy New Year":
                resId = StringRes.happy_new_year;
                break;
            case "Happy Valentine's Day":
                resId = StringRes.happy_valentines_day;
                break;
            case "Heart":
                resId = StringRes.heart;
                break;
            case "Holo":
                resId = StringRes.holo;
                break;
            case "I Love U":
                resId = StringRes.i_love_u;
                break;
            case "India":
                resId = StringRes.india;
                break;
            case "International":
                resId = StringRes.international;
                break;
            case "Jewellery Box":
                resId = StringRes.jewellery_box;
                break;
            case "Japan":
                resId = StringRes.japan;
                break;
            case "Kitten":
                resId = StringRes.kitten;
                break;
            case "Life":
                resId = StringRes.life;
                break;
            case "Line":
                resId = StringRes.line;
                break;
            case "Love":
                resId = StringRes.love;
                break;
            case "Love Diary":
                resId = StringRes.love_diary;
                break;
            // The label and the resource name are spelled differently. Lookup goes by the label,
            // so only the exact string "Love Latter" reaches StringRes.love_letter.
            case "Love Latter":
                resId = StringRes.love_letter;
                break;
            case "Love Story":
                resId = StringRes.love_story;
                break;
            case "Love's Gift":
                resId = StringRes.loves_gift;
                break;
            case "Macaroon":
                resId = StringRes.macaroon;
                break;
            case "Marble":
                resId = StringRes.marble;
                break;
            case "Masquerade Ball":
                resId = StringRes.masquerade_ball;
                break;
            case "Memphis":
                resId = StringRes.memphis;
                break;
            case "Metallic Feel":
                resId = StringRes.metallic_feel;
                break;
            case "Mexico":
                resId = StringRes.mexico;
                break;
            case "Mood":
                resId = StringRes.mood;
                break;
            case "Mother's Day":
                resId = StringRes.mothers_day;
                break;
            case "Movie":
                resId = StringRes.movie;
                break;
            case "Neon":
                resId = StringRes.neon;
                break;
            case "New Year":
                resId = StringRes.new_year;
                break;
            case "New Year Party":
                resId = StringRes.new_year_party;
                break;
            case "Normal":
                resId = StringRes.normal;
                break;
            case "Other":
                resId = StringRes.other;
                break;
            case "Panda":
                resId = StringRes.panda;
                break;
            case "Painting":
                resId = StringRes.painting;
                break;
            case "Paper":
                resId = StringRes.paper;
                break;
            case "Pink Heart":
                resId = StringRes.pink_heart;
                break;
            case "Polaroid":
                resId = StringRes.polaroid;
                break;
            case "Raindrop":
                resId = StringRes.raindrop;
                break;
            case "Recent":
                resId = StringRes.recent;
                break;
            case "Retro Dots":
                resId = StringRes.retro_dots;
                break;
            case "Shining":
                resId = StringRes.shining;
                break;
            case "Simple":
                resId = StringRes.simple;
                break;
            case "Spring":
                resId = StringRes.spring;
                break;
            case "Spring Prelude":
                resId = StringRes.spring_prelude;
                break;
            case "Story":
                resId = StringRes.story;
                break;
            case "Summer":
                resId = StringRes.summer;
                break;
            case "Sunny Doll":
                resId = StringRes.sunny_doll;
                break;
            case "Tags":
                resId = StringRes.tags;
                break;
            case "Tattoo":
                resId = StringRes.tattoo;
                break;
            case "Texture":
                resId = StringRes.texture;
                break;
            case "Thanksgiving":
                resId = StringRes.thanksgiving;
                break;
            case "True Love":
                resId = StringRes.true_love;
                break;
            case "Trick Treat":
                resId = StringRes.trick_treat;
                break;
            case "Travel":
                resId = StringRes.travel;
                break;
            case "Valentine's Day":
                resId = StringRes.valentines_day;
                break;
            case "Valentine":
                resId = StringRes.valentine;
                break;
            case "Weather":
                resId = StringRes.weather;
                break;
            // A name that contains a number must carry that exact number; any other number misses
            // this label and comes back untranslated.
            case "Welcome 2024":
                resId = StringRes.welcome_2024;
                break;
            case "Winter":
                resId = StringRes.winter;
                break;
            case "Winter Holiday":
                resId = StringRes.winter_holiday;
                break;
            // Any name without a label, including an empty string, returns here with resId still
            // unset, so unknown categories are shown in their original form instead of failing.
            default:
                return name;
        }
        // Reached only after a label has set resId. The id is resolved against the context's
        // resources, so the same name can yield different text under different locales.
        return context.getString(resId);
    }
}
