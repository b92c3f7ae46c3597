/*
 * Reads the version XML as UTF-8 and takes the version from its first item element.
 */
package app.version;

import android.util.Xml;

import com.lb.library.ObjectUtil;
import com.lb.library.DebugConfig;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import net.ResponseParser;

public class VersionParser implements ResponseParser<VersionInfo> {
    @Override
    public VersionInfo parse(InputStream inputStream, String source) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("item".equals(parser.getName())) {
                            // Stops at the first item start tag and reads its app_version
                            // attribute, with 0 as the default passed to ObjectUtil.parseInt.
                            versionInfo.setVersion(ObjectUtil.parseInt(parser.getAttributeValue(null, "app_version"), 0));
                            return versionInfo;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            DebugConfig.log("UpdateLog","APP更新版本号-解析报错: ");
        }
        // Parse errors are only logged. A failed parse, like a document with no item, yields
        // version 0, which VersionChecker treats as no result.
        return versionInfo;
    }
}
