/*
 * Records the app's files and cache directories at init, then reports ready. CachedLoader reads
 * filesDir and the two preferences, whose keys serve as file names in that directory.
 */
package com.allator.krwgwrgrw.b.a.storage;

import com.allator.guide.GuideActivity;
import com.allator.guide.manager.ViewManager;
import com.allator.krwgwrgrw.b.a.data.model.Config;
import com.allator.krwgwrgrw.b.a.data.model.Content;

import java.io.File;

public final class AppStorage extends ViewManager {
	public static final AppStorage INSTANCE = new AppStorage();
	/**
	 * The defaults come from the no-argument constructors, so the Config initializers apply.
	 */
	public static final Preference<Config> settings = new Preference<>("SETTINGS", Config::new);
	public static final Preference<Content> content = new Preference<>("CONTENT", Content::new);
	
	public File filesDir;
	private File cacheDir;
	
	@Override
	public final void onInit(GuideActivity activity) {
		cacheDir = activity.getCacheDir();
		filesDir = activity.getFilesDir();
		
		notifyReady();
	}
	
	@Override
	public final void onRelease() {
	}
}
