/*
 * Loads a catalog of border items once from the bundled "border.xml" asset and keeps it in a
 * static list that the singleton shares. The first getInstance call builds the instance, whose
 * constructor calls loadBorders. parseBorders walks the XML with a pull parser: each layout start
 * tag begins a new item, its child elements fill the fields, and the layout end tag finishes the
 * item by deriving local paths and prefixing remote ones with the base URL. getBorders then hands
 * out the list, which is null if loading or parsing failed.
 */
package app.border;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.utils.FileUtils;

import a8.BorderItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BorderRepository {
    private static BorderRepository instance;
    /**
     * Static, so every caller sees the same list; loadBorders is public and replaces it when
     * called again.
     */
    private static List<BorderItem> borders;

    private BorderRepository(Context context) {
        loadBorders(context);
    }

    public static BorderRepository getInstance(Context context) {
        if (instance == null) {
            // The context is used only during construction to read assets; the instance keeps no
            // reference to it.
            instance = new BorderRepository(context.getApplicationContext());
        }
        return instance;
    }

    public static void loadBorders(Context context) {
        try {
            // If the asset cannot be opened, the IOException is caught and the list keeps its
            // previous value, which is null on first load.
            InputStream stream = context.getAssets().open("border.xml");
            borders = parseBorders(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on malformed XML or a read error, discarding any items already parsed.
     */
    private static List<BorderItem> parseBorders(InputStream in) {
        List<BorderItem> borders = new ArrayList<>();
        BorderItem border = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(in, "utf-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        String name = xpp.getName();
                        if (name != null && name.equals("layout")) {
                            // A new item starts at every layout tag, and child tags met before the
                            // first layout are ignored because of the border null check.
                            border = new BorderItem();
                        }
                        if (name != null && name.equals("sort") && border != null) {
                            // nextText reads the element's text; non-numeric text makes parseInt
                            // throw NumberFormatException, which the catch below does not handle.
                            border.setSort(Integer.parseInt(xpp.nextText().trim()));
                        }
                        if (name != null && name.equals("downloadPath") && border != null) {
                            border.setDownloadPath(xpp.nextText().trim());
                        }
                        if (name != null && name.equals("previewIcon") && border != null) {
                            border.setPreviewIcon(xpp.nextText().trim());
                        }
                        if (name != null && name.equals("frame") && border != null) {
                            border.setFrame(xpp.nextText().trim());
                        }
                        if (name != null && name.equals("mask") && border != null) {
                            border.setMask(xpp.nextText().trim());
                        }
                        break;
                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals("layout")) {
                            String uri = DownloadConfig.BORDER_DIR;
                            border.setFilePath(uri + FileUtils.getFileName(border.getDownloadPath(), true));
                            border.setFolderPath(uri + FileUtils.getFileName(border.getDownloadPath(), false));
                            border.setDownloadPath(DownloadConfig.BASE_URL + border.getDownloadPath());
                            border.setPreviewIcon(DownloadConfig.BASE_URL + border.getPreviewIcon());
                            borders.add(border);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        return borders;
    }

    public List<BorderItem> getBorders() {
        // Both branches yield the same shared list, so callers receive the live static list, or
        // null when nothing was loaded.
        return borders == null ? null : borders;
    }

}
