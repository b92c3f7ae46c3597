package app.camera;

public interface FocusListener {

    /**
     *
     * @param success 是否调焦成功
     */
    void onCameraFocus(boolean success, boolean lifted);
}
