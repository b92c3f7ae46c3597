/*
 * Parses the sticker config XML and returns the items of the group matching a keyword, or an empty
 * list when no group matches.
 */
package app.velmetro;

import app.beauty.StickerListHelper;

import com.prisario.face.entity.StickerItem;
import com.lb.library.ListUtil;

import effect.StickerGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerTagLoader extends VelmeTroConfigLoader<List<StickerItem>> {
    private final String keyword;

    public StickerTagLoader(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected List<StickerItem> parseStream(InputStream inputStream) {
        List<StickerGroup> data = StickerXmlParser.parseStickers(inputStream, -1);
        int i = StickerListHelper.indexOfSticker(data, keyword);
        // An invalid index yields a fresh empty list rather than null, so callers need no null
        // check.
        if (ListUtil.isInvalidIndex(data, i)) {
            return new ArrayList<>();
        }
        return data.get(i).getItems();
    }
}
