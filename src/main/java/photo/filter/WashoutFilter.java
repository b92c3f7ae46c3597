/*
 * Defines a filter that DownloadableFilter builds from the local path of a downloaded item, chosen
 * as entry 3 of DownloadConfig.FILTER_NAMES.
 */
package photo.filter;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import photo.filter.base.DownloadableFilter;

public class WashoutFilter extends DownloadableFilter {

    public WashoutFilter(Context context, int intensity) {
        super(DownloadManager.getFilePath(DownloadConfig.FILTER_NAMES[3]), context);
        this.intensity = intensity;
    }

    @Override
    public String getResourceName() {
        // Same entry as the constructor's path, so name and file match.
        return DownloadConfig.FILTER_NAMES[3];
    }

    /**
     * 返回滤镜名称
     */
    @Override
    public String getFilterName() {
        return "Washout";
    }
}
