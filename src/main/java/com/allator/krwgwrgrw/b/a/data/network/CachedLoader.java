/*
 * Serves one cached ExpiringData value backed by a RemoteLoader and a serialized file in the app's
 * files directory. The constructor loads the stored copy, or the preference's default, as the
 * fallback. refreshIfExpired either starts a network load or notifies at once. Load results are
 * written to the file and exposed through get(), which prefers the loaded value over the fallback.
 * Each listener runs once per notification and is then removed.
 */
package com.allator.krwgwrgrw.b.a.data.network;

import android.os.Handler;

import com.allator.guide.ads.AdsState;
import com.allator.guide.observer.RunnableList;
import com.allator.guide.function.Transformer;
import com.allator.guide.util.ObjectFiles;
import com.allator.krwgwrgrw.b.a.data.model.ExpiringData;
import com.allator.krwgwrgrw.b.a.storage.AppStorage;
import com.allator.krwgwrgrw.b.a.storage.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import retrofit2.Call;

public final class CachedLoader<TData extends ExpiringData> {
	
	public final RunnableList listeners = new RunnableList();
	
	private String key;
	private boolean preferFile;
	
	private TData cachedData;
	/**
	 * Built with the creating thread's Looper, so this loader must be constructed on a Looper
	 * thread; retries are posted here.
	 */
	private Handler handler = new Handler();
	private TData currentData;
	private TData fallbackData;
	private long retryDelay = 1000;
	
	private RemoteLoader<TData> loader;
	private Preference<TData> preference;
	
	public CachedLoader(Preference<TData> preference, String key, Transformer<Call<TData>, ApiService> loaderFactory) {
		this.preference = preference;
		preferFile = true;
		
		// The stored copy wins over the default value
		Serializable defaultData = preference.defaultSupplier.supply();
		Serializable storedData = ObjectFiles.readObject(AppStorage.INSTANCE.filesDir + File.separator + preference.key);
		// Reading the file needs AppStorage.filesDir, so AppStorage must have run onInit first.
		fallbackData = (TData) (storedData != null ? storedData : defaultData);
		
		this.key = key;
		loader = new RemoteLoader<>(key, loaderFactory);
		loader.listeners.items.add(this::onLoadStateChanged);
	}
	
	private void onLoadStateChanged(RemoteLoader.LoadState loadState) {
		boolean fileExists;
		
		// A failed load is accepted only when a stored copy exists; otherwise it is retried
		if (!preferFile || loadState == RemoteLoader.LoadState.SUCCESS) {
			fileExists = true;
		} else {
			fileExists = new File(AppStorage.INSTANCE.filesDir + File.separator + preference.key).exists();
		}
		
		if (fileExists) {
			TData data;
			
			// Only a new response is written to the file. A null loader.data, which is an error
			// before any success, is passed on as null.
			if (loader.data != null && loader.data != fallbackData) {
				data = loader.data;
				String path = AppStorage.INSTANCE.filesDir + File.separator + preference.key;
				try {
					File file = new File(path);
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fileStream = new FileOutputStream(path);
					ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
					objectStream.writeObject(data);
					objectStream.flush();
					objectStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Reached on an error with a stored file but no response yet; data is then null,
				// and get() falls back to fallbackData.
				data = loader.data;
			}
			
			cachedData = data;
			notifyListeners();
		} else {
			// With no stored file after an error, the same request is retried after retryDelay
			// (1000 ms). This repeats until a load succeeds or cancel clears the handler.
			handler.postDelayed(loader::load, retryDelay);
		}
	}
	
	private void notifyListeners() {
		listeners.runAll();
		// Clearing after running makes each listener one-shot.
		listeners.runnables.clear();
	}
	
	/**
	 * The first non-null result is kept in currentData, so a value loaded after the first call
	 * never replaces it.
	 */
	public TData get() {
		if (currentData == null)
			currentData = cachedData;
		
		if (currentData == null) {
			currentData = fallbackData;
		}
		
		return currentData;
	}
	
	public void refreshIfExpired() {
		// A fallback stored under another key, or the default whose key is null, always counts as
		// expired and triggers a load.
		if (fallbackData.isExpired(AdsState.getLastShownTime(), key)) {
			loader.load();
		} else {
			// For fresh data the listeners run synchronously here, and get() then returns the
			// stored fallback.
			notifyListeners();
		}
	}
	
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		// The cancelled call still reports a failure; with no listener left it starts no retry.
		loader.listeners.items.clear();
		loader.cancel();
		listeners.runnables.clear();
	}
}
