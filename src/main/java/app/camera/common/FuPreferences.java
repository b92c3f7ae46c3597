/*
 * Process-wide singleton over an MMKV-backed store named fu_data, used through the inherited get
 * and put methods; the MAIN_BANNER key holds the banner rotation string that MainBannerHelper
 * reads and writes.
 */
package app.camera.common;

import app.prefs.MmkvPreferences;
import prefs.LegacyPreferenceImporter;

public class FuPreferences extends LegacyPreferenceImporter {

	private static volatile FuPreferences instance;

	private FuPreferences() {
		super(new MmkvPreferences("fu_data", true));
	}

	public static FuPreferences getInstance() {
		// Double-checked locking on the class creates the instance only once, even when several
		// threads make the first call at the same time.
		if (instance == null) {
			synchronized (FuPreferences.class) {
				if (instance == null) {
					instance = new FuPreferences();
					instance.initialize();
				}
			}
		}
		return instance;
	}

	private void initialize() {
	}

	public String getMainBanner(){
		// Returns null when no rotation has been saved yet.
		return getString("MAIN_BANNER", null);
	}
	public void setMainBanner(String index){
		putString("MAIN_BANNER", index);
	}
}
