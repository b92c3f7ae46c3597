/*
 * Turns the sticker config XML into a StickerGroupList whose parsed groups are framed by
 * helper-built categories.
 */
package app.velmetro;

import app.beauty.StickerListHelper;

import com.lb.library.DebugConfig;

import effect.StickerGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerCategoryLoader extends VelmeTroConfigLoader<StickerGroupList> {
    private final int version;

    public StickerCategoryLoader(int version) {
        this.version = version;
    }

    @Override
    protected StickerGroupList parseStream(InputStream inputStream) {
        List<StickerGroup> list = StickerXmlParser.parseStickers(inputStream, version);
        // The order is fixed: the my category, built from the parsed groups, comes first, then the
        // parsed groups, then the custom category, with the test category last only in test mode.
        List<StickerGroup> items = new ArrayList<>();
        items.add(StickerListHelper.createMyCategory(list));
        items.addAll(list);
        items.add(StickerListHelper.createCustomCategory());
        if (DebugConfig.TEST_MODE) {
            items.add(StickerListHelper.createTestCategory());
        }
        return new StickerGroupList(version, items);
    }
}
