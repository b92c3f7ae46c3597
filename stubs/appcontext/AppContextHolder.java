// Stands for the beauty engine SDK's holder of the Application, taken from the app's AppContext.
package appcontext;

import android.app.Application;
import com.lb.library.AppContext;

public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Application getApplication() {
        return AppContext.getInstance().getApplication();
    }
}
