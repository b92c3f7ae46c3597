/*
 * Parses the watermark list XML into groups of downloadable items, supplying online, asset and
 * local locations to the OnlineConfigLoader base. The root tag may override the server base URL,
 * from which the thumbnail and zip prefixes are built. Later watermark tags use those prefixes to
 * form each item's URLs.
 */
package app.watermark;

import android.util.Xml;

import app.config.OnlineConfigLoader;

import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkItem;
import com.lb.library.DebugConfig;
import com.lb.library.StorageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WatermarkListLoader extends OnlineConfigLoader<List<WatermarkGroup>> {
    /**
     * Default base used unless the root tag carries a "server" attribute.
     */
    private String getBaseUrl() {
        if (DebugConfig.TEST_MODE) {
            return "http://203.0.113.10:9090/files/camera_watermark/";
        }
        return "https://assets.example/watermark/";
    }

    @Override
    protected String getOnlineUrl() {
        if (DebugConfig.TEST_MODE) {
            return "http://203.0.113.10:9090/files/camera_watermark/camera_sweet_makeup_version_v1.xml";
        }
        return "https://assets.example/watermark/camera_sweet_makeup_version_v1.xml";
    }

    @Override
    protected String getAssetName() {
        return "watermark/camera_sweet_makeup_version_v1.xml";
    }

    @Override
    protected String getLocalPath() {
        return (DebugConfig.TEST_MODE ? StorageUtils.getDataPath() + "watermark_test/" : StorageUtils.getDataPath() + "watermark/") + "camera_sweet_makeup_version_v1.xml";
    }

    @Override
    protected List<WatermarkGroup> parseStream(InputStream inStream) throws IOException, XmlPullParserException {
        List<WatermarkGroup> watermarkGroups = new ArrayList<>();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inStream, "utf-8");
        int event = xmlPullParser.getEventType();
        WatermarkGroup group = null;
        String thumbUrl = null;
        String zipUrl = null;
        String rootStr = getBaseUrl();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    if ("root".equals(name)) {
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            // The last non-null "server" attribute wins and replaces the default
                            // base for this parse only.
                            if ("server".equals(attrName) && attrValue != null) {
                                rootStr = attrValue;
                            }
                        }

                        thumbUrl = rootStr + "image_r22/thumb";
                        zipUrl = rootStr + "zip/mark";
                    } else if ("group".equals(name)) {
                        group = new WatermarkGroup();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            if ("name".equals(attrName)) {
                                group.setName(attrValue);
                            } else if ("type".equals(attrName)) {
                                group.setType(attrValue);
                            }
                        }
                        watermarkGroups.add(group);
                    } else if ("watermark".equals(name)) {
                        // a watermark outside of any group is skipped
                        if (group == null) {
                            break;
                        }
                        WatermarkItem item = new WatermarkItem();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            // For id "7" the item gets thumb prefix+"7", zip prefix+"7.zip",
                            // numeric id 7, mark id "7" and name "mark7". A non-numeric id makes
                            // Integer.parseInt throw NumberFormatException out of parseStream.
                            if ("id".equals(attrName)) {
                                item.setThumbUrl(thumbUrl + attrValue);
                                item.setDownloadUrl(zipUrl + attrValue + ".zip");
                                item.setId(Integer.parseInt(attrValue));
                                item.setMarkId(attrValue);
                                item.setName("mark" + attrValue); // the download name: zip/markN.zip
                            } else if ("format".equals(attrName)) {
                                item.setFormatted(true);
                            }
                        }
                        group.addItem(item);
                    }
                    break;
                }
            }
            event = xmlPullParser.next();
        }
        return watermarkGroups;
    }
}
