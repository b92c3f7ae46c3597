/*
 * Turns the configured server addresses into an ordered list of config requests, then parses the
 * XML reply into a GiftVersion. buildTasks visits the primary, secondary and tertiary URLs in that
 * order. parse reads one response stream with a pull parser, copying known tag values into the
 * GiftVersion and collecting one ClassifyInterval per ad_num tag. Both rely on the context and
 * installChannel held by ConfigLoader.
 */
package elbevan.config;

import android.text.TextUtils;
import android.util.Xml;

import com.prisario.appwall.AppWallContext;
import com.lb.library.ObjectUtil;

import app.ads.ClassifyInterval;
import app.gift.GiftVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ElbeVanConfigLoader extends ConfigLoader<GiftVersion> {

    public ElbeVanConfigLoader(AppWallContext context, String installChannel) {
        super(context, installChannel);
    }

    @Override
    public List<ConfigRequest> buildTasks() {
        List<ConfigRequest> tasks =
                new ArrayList<>();
        int index = 0;
        // A channel counts as other only when it is non-empty and not "default"; with "default",
        // each configured URL yields exactly one request.
        boolean isOtherChannel =
                !TextUtils.isEmpty(this.installChannel) && !"default".equals(this.installChannel);
        if (!TextUtils.isEmpty(this.context.getPrimaryUrl())) {
            // When the channel is non-default and enabled for this URL, the request passed true is
            // added just before the one passed false, so it gets the lower index; with all three
            // URLs set and enabled, indices run 0 to 5.
            if (isOtherChannel && this.context.isPrimaryChannelEnabled()) {
                tasks.add(createRequest(index, this.context.getPrimaryUrl(), "appgiftconfig.xml", this.installChannel, true));
                index++;
            }
            tasks.add(createRequest(index, this.context.getPrimaryUrl(), "appgiftconfig.xml", this.installChannel, false));
            index++;
        }
        if (!TextUtils.isEmpty(this.context.getSecondaryUrl())) {
            if (isOtherChannel && this.context.isSecondaryChannelEnabled()) {
                tasks.add(createRequest(index, this.context.getSecondaryUrl(), "appgiftconfig.xml", this.installChannel, true));
                index++;
            }
            tasks.add(createRequest(index, this.context.getSecondaryUrl(), "appgiftconfig.xml", this.installChannel, false));
            index++;
        }
        if (!TextUtils.isEmpty(this.context.getTertiaryUrl())) {
            if (isOtherChannel && this.context.isTertiaryChannelEnabled()) {
                tasks.add(createRequest(index, this.context.getTertiaryUrl(), "appgiftconfig.xml", this.installChannel, true));
                index++;
            }
            // No increment follows here, since index is not read again.
            tasks.add(createRequest(index, this.context.getTertiaryUrl(), "appgiftconfig.xml", this.installChannel, false));
        }
        return tasks;
    }

    @Override
    public GiftVersion parse(InputStream inputStream, String str) throws IOException, XmlPullParserException {
        GiftVersion giftVersion = new GiftVersion();
        XmlPullParser newPullParser = Xml.newPullParser();
        newPullParser.setInput(inputStream, str);
        int eventType = newPullParser.getEventType();
        // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so the loop looks at every
        // start tag until the document ends and skips unknown tags.
        while (eventType != 1) {
            if (eventType == 2) {
                String name = newPullParser.getName();
                int i;
                if ("cur_ver".equals(name)) {
                    // nextText reads the element's text and leaves the parser on its end tag,
                    // which the following call to next moves past.
                    giftVersion.setVersion(newPullParser.nextText());
                } else if ("Interval".equals(name)) {
                    // value is given in days
                    giftVersion.setInterval(ObjectUtil.parseInt(newPullParser.nextText(), 1) * 24 * 3600 * 1000);
                } else if ("Interval_h".equals(name)) {
                    // A value of -1 marks a missing or unreadable number, so a negative hour count
                    // leaves the earlier interval untouched; for "6" the interval becomes 6 * 3600
                    // * 1000 = 21,600,000 ms. Interval and Interval_h both set the interval, so
                    // whichever tag appears later wins.
                    int hours = ObjectUtil.parseInt(newPullParser.nextText(), -1);
                    if (hours >= 0) {
                        giftVersion.setInterval(hours * 3600 * 1000);
                    }
                } else if ("SubInterval".equals(name)) {
                    // With the fallback of 12 hours, this gives 12 * 3600 * 1000 = 43,200,000 ms.
                    giftVersion.setSubInterval(ObjectUtil.parseInt(newPullParser.nextText(), 12) * 3600 * 1000);
                } else if ("dialog_style".equals(name)) {
                    giftVersion.setDialogShowStyle(ObjectUtil.parseInt(newPullParser.nextText(), 0));
                } else if ("reopen_dialog_interval".equals(name)) {
                    giftVersion.setSizeLimit(ObjectUtil.parseInt(newPullParser.nextText(), 40000));
                } else if ("dialog_interval".equals(name)) {
                    giftVersion.setIndex(ObjectUtil.parseInt(newPullParser.nextText(), -1));
                } else if ("max_click_count".equals(name)) {
                    giftVersion.setPageCount(ObjectUtil.parseInt(newPullParser.nextText(), 3));
                } else if ("ad_num".equals(name)) {
                    // Each ad_num tag makes a new ClassifyInterval, so duplicate tags add separate
                    // entries; a repeated attribute overwrites the earlier value, and unknown
                    // attributes are ignored.
                    ClassifyInterval classifyInterval = new ClassifyInterval();
                    for (i = 0; i < newPullParser.getAttributeCount(); i++) {
                        String attributeName = newPullParser.getAttributeName(i);
                        String attributeValue = newPullParser.getAttributeValue(i);
                        if ("classify".equals(attributeName)) {
                            classifyInterval.setClassify(attributeValue);
                        } else if ("main".equals(attributeName)) {
                            classifyInterval.setMainCount(ObjectUtil.parseInt(attributeValue, 5));
                        } else if ("extra".equals(attributeName)) {
                            classifyInterval.setExtraCount(ObjectUtil.parseInt(attributeValue, 3));
                        } else if ("banner".equals(attributeName)) {
                            classifyInterval.setBanner(attributeValue);
                        } else if ("interstitial_enable".equals(attributeName)) {
                            classifyInterval.setFlags(ObjectUtil.parseInt(attributeValue, -1));
                        }
                    }
                    giftVersion.addClassifyInterval(classifyInterval);
                }
            }
            eventType = newPullParser.next();
        }
        return giftVersion;
    }
}
