/*
 * Performs one Retrofit GET for an ExpiringData type and reports the outcome to listeners as
 * SUCCESS or ERROR. load builds a client, gets the Call from the factory and enqueues itself as
 * the callback. onResponse stamps a successful body with the key and the current time before
 * keeping it in data, which CachedLoader reads.
 */
package com.allator.krwgwrgrw.b.a.data.network;

import android.os.Handler;
import android.os.Looper;

import com.allator.guide.observer.ObserverList;
import com.allator.guide.function.Transformer;
import com.allator.krwgwrgrw.b.a.data.HttpClient;
import com.allator.krwgwrgrw.b.a.data.model.ExpiringData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RemoteLoader<TData extends ExpiringData> implements Callback<TData> {
	
	public enum LoadState {
		SUCCESS, ERROR
	}
	
	public final ObserverList<LoadState> listeners = new ObserverList<>();
	
	private String key;
	private Transformer<Call<TData>, ApiService> factory;
	private boolean loading;
	
	/**
	 * Holds the last successful body; an error leaves the previous value in place.
	 */
	TData data;
	private Call<TData> call;
	
	public RemoteLoader(String key, Transformer<Call<TData>, ApiService> factory) {
		this.key = key;
		this.factory = factory;
	}
	
	public void load() {
		loading = true;
		
		// The real address is passed per call through @Url
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://stumb")
				.addConverterFactory(GsonConverterFactory.create())
				.client(HttpClient.getClient())
				// Answers reach the listeners on the main thread
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.build();
		
		ApiService service = retrofit.create(ApiService.class);
		call = factory.apply(service);
		
		call.enqueue(this);
	}
	
	public void cancel() {
		if (call != null)
			call.cancel();
	}
	
	@Override
	public void onFailure(Call<TData> call, Throwable t) {
		loading = false;
		listeners.dispatch(LoadState.ERROR);
	}
	
	@Override
	public void onResponse(Call<TData> call, Response<TData> response) {
		// A non-2xx status or an empty body goes to onFailure with a null Throwable, so listeners
		// see ERROR in either case.
		TData data = response.body();
		
		if (response.isSuccessful() && data != null) {
			loading = false;
			this.data = data;
			
			// These stamps are what isExpired later compares against.
			data.meta.key = key;
			data.meta.timestamp = System.currentTimeMillis();
			data.meta.loaded = true;
			
			listeners.dispatch(LoadState.SUCCESS);
		} else {
			onFailure(call, null);
		}
	}
}
