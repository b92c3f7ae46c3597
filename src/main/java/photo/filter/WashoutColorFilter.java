/*
 * Defines a filter that DownloadableFilter builds from the local path of a downloaded item, chosen
 * as entry 4 of DownloadConfig.FILTER_NAMES.
 */
package photo.filter;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import photo.filter.base.DownloadableFilter;

public class WashoutColorFilter extends DownloadableFilter {

    public WashoutColorFilter(Context context, int intensity) {
        super(DownloadManager.getFilePath(DownloadConfig.FILTER_NAMES[4]), context);
        this.intensity = intensity;
    }

    @Override
    public String getResourceName() {
        // Uses index 4, as the constructor does, so resource name and file path match.
        return DownloadConfig.FILTER_NAMES[4];
    }

    /**
     * 返回滤镜名称
     */
    @Override
    public String getFilterName() {
        return "WashoutColor";
    }
}
