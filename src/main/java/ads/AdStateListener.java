package ads;

/**
 * Callbacks for ad state changes; addListener may call one of them at once.
 */
public interface AdStateListener {

    /**
     * 已加载
     *
     * @param success true表示加载成功，可以用；false表示加载失败，需要重新加载
     */
    void onLoaded(boolean success); // 已加载

    /**
     * 已使用，不再显示
     */
    void onUsed(); // 已使用，不再显示

    /**
     * 加载的广告已经显示
     */
    void onShown(); // 已加载的广告已经显示

    /**
     * 加载的广告已经关闭
     */
    void onClosed(); // 已加载的广告已经关闭
}
