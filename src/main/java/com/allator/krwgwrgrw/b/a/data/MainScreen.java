/*
 * Supplies the guide's settings and main-menu content. Each one comes either from a remote URL
 * through a CachedLoader or from a bundled raw JSON file, and onInit picks the source for each. A
 * loader's one-shot listener later pulls its value into the public config or content field. Each
 * set call also hands the loader, or null on the bundled path, to a trigger whose action is
 * notifyReady. onRelease cancels both loaders and detaches that action.
 */
package com.allator.krwgwrgrw.b.a.data;

import android.content.res.Resources;

import com.google.gson.GsonBuilder;
import com.allator.guide.GuideActivity;
import com.allator.guide.R;
import com.allator.guide.ads.AdsState;
import com.allator.guide.bind.DependsOn;
import com.allator.guide.manager.ViewManager;
import com.allator.guide.util.ThresholdTrigger;
import com.allator.krwgwrgrw.b.a.data.model.Config;
import com.allator.krwgwrgrw.b.a.data.model.Content;
import com.allator.krwgwrgrw.b.a.data.network.ApiService;
import com.allator.krwgwrgrw.b.a.data.network.CachedLoader;
import com.allator.krwgwrgrw.b.a.storage.AppStorage;

import java.io.IOException;
import java.io.InputStreamReader;

import retrofit2.Call;

@DependsOn(dependencies = AppStorage.class)
public final class MainScreen extends ViewManager {
	public static final MainScreen INSTANCE = new MainScreen();
	
	/**
	 * Null until the first load or parse finishes, then replaced each time setContent runs.
	 */
	public Content content;
	public Config config;
	
	private CachedLoader<Config> configLoader;
	private CachedLoader<Content> contentLoader;
	
	private ThresholdTrigger dispatcher;
	
	private static Call<Config> fetchConfig(String url, ApiService apiService) {
		return apiService.fetchConfig(url);
	}
	
	private static Call<Content> fetchContent(String url, ApiService apiService) {
		return apiService.fetchContent(url);
	}
	
	/**
	 * Runs as configLoader's listener; get() latches the first value it returns, so later calls
	 * return that same value.
	 */
	private void refreshConfig() {
		setConfig(configLoader.get());
	}
	
	private void refreshContent() {
		setContent(contentLoader.get());
	}
	
	@Override
	public final void onInit(GuideActivity activity) {
		Resources resources = activity.getResources();
		boolean remoteConfig = AdsState.getGuideSettingsUrl().length() > 0;
		boolean remoteContent = AdsState.getGuideContentUrl().length() > 0;
		
		// Created before the loaders because refreshIfExpired can run listeners synchronously, and
		// setConfig then uses the trigger at once.
		dispatcher = new ThresholdTrigger(this::notifyReady);
		
		// Without a remote URL the bundled raw resource is used instead
		if (remoteConfig) {
			String guideSettingsUrl = AdsState.getGuideSettingsUrl();
			// The URL is also the cache key, so a changed URL makes the stored copy count as
			// expired.
			configLoader = new CachedLoader<>(AppStorage.settings, guideSettingsUrl, apiService -> fetchConfig(guideSettingsUrl, apiService));
			configLoader.listeners.add(this::refreshConfig);
			configLoader.refreshIfExpired();
		} else {
			// The only checked exception here comes from closing the reader; it is rethrown
			// unchecked, so onInit fails rather than running without config.
			try (InputStreamReader configReader = new InputStreamReader(resources.openRawResource(R.raw.bind_config))) {
				setConfig(new GsonBuilder().create().fromJson(configReader, Config.class));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		if (remoteContent) {
			String guideContentUrl = AdsState.getGuideContentUrl();
			contentLoader = new CachedLoader<>(AppStorage.content, guideContentUrl, apiService -> fetchContent(guideContentUrl, apiService));
			contentLoader.listeners.add(this::refreshContent);
			contentLoader.refreshIfExpired();
		} else {
			try (InputStreamReader mainMenuReader = new InputStreamReader(resources.openRawResource(R.raw.bind_main_menu))) {
				setContent(new GsonBuilder().create().fromJson(mainMenuReader, Content.class));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@Override
	public final void onRelease() {
		if (configLoader != null)
			configLoader.cancel();
		if (contentLoader != null)
			contentLoader.cancel();
		
		// Empties the trigger and drops its action, detaching notifyReady from this screen.
		dispatcher.items.clear();
		dispatcher.action = null;
	}
	
	private void setContent(Content content) {
		this.content = content;
		// contentLoader is null when the bundled file was used, so in that case the trigger
		// receives null.
		dispatcher.add(contentLoader);
	}
	
	private void setConfig(Config config) {
		this.config = config;
		dispatcher.add(configLoader);
	}
}
