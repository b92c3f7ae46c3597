/*
 * Builds the Camera folder path under the shared external DCIM directory, as DCIM/Camera.
 */
package app.storage;

import android.os.Environment;

public class DcimDirectory
{

    /*
     * 获取系统DCIM目录下的Camera路径
     */
    public static String getCameraPath()
    {
        return	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
    }


}
