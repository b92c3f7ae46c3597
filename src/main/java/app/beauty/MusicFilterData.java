/*
 * Builds the music filter list: a first entry with no bundle, then two entries that each pair an
 * effect bundle with an mp3 under musicfilter/.
 */
package app.beauty;

import java.util.ArrayList;

import effect.MusicFilterBean;
import photo.camera.beauty.makeup.camera.R;

public class MusicFilterData {
    public static ArrayList<MusicFilterBean> getMusicFilterItems() {
        ArrayList<MusicFilterBean> list = new ArrayList<>();
        // Only this entry uses the three-argument constructor, with a null bundle.
        list.add(new MusicFilterBean(R.string.more_effect, R.drawable.vector_more_effect, null));
        list.add(new MusicFilterBean(R.string.more_effect1, R.drawable.icon_music_filter01,
                "musicfilter/douyin_01.bundle", "musicfilter/douyin_01.mp3"));
        list.add(new MusicFilterBean(R.string.more_effect2, R.drawable.icon_music_filter02,
                "musicfilter/douyin_02.bundle", "musicfilter/douyin_02.mp3"));
        return list;
    }
}
