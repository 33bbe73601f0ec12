/*
 * Sets up the application's global singletons once per process, before any activity runs. On a
 * crash, the default uncaught-exception handler is wrapped so the cache directory is deleted
 * before the usual crash handling runs. Rx errors that cannot be delivered go through
 * RxErrorHandler, which logs network and interruption failures and sends everything else to the
 * thread's handler. Startup also clears the cache when the stored version code changes. It then
 * wires the launcher and tutorial repositories, which keep disc caches under cacheDir, plus ads,
 * localization, GDPR, analytics and the activity interceptor.
 */
package com.allator.gravity

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.allator.analytics.Analytics
import com.allator.core.analytics.tracking.engine.AmplitudeEngine
import com.allator.core.analytics.tracking.engine.CompositeEngine
import com.allator.core.analytics.tracking.engine.YandexEngine
import com.allator.core.model.localization.LocalizedText
import com.allator.resources.storage.cache.disc.SimpleTimeoutDiscCache
import com.allator.network.response.ResponseRepository
import com.allator.core.ui.activity.BaseActivity
import com.allator.util.googlePlayUrl
import com.allator.gdpr.GdprManager
import com.allator.gravity.prefs.AppStartCounter
import com.allator.gravity.prefs.RateAppPrefs
import com.allator.gravity.util.AdController
import com.allator.gravity.util.DataStore
import com.allator.tutorial.dto.HowToDrawTypeToken
import com.allator.tutorial.TutorialManager
import com.allator.mapper.local.LockedStatusStore
import com.allator.mapper.remote.RemoteHowToDrawRepository
import com.allator.guide.ads.AdsFacade
import com.allator.launcher.model.LauncherServerResponse
import com.allator.launcher.LauncherDataManager
import com.allator.launcher.network.LauncherDataFetcher
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException

public class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so instance is non-null for the rest of onCreate and for anything that
        // runs after it.
        instance = this

        val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // If no default handler exists, nothing is wrapped, so the cache is not wiped on a crash.
        if (defaultExceptionHandler != null) {

            Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
                override fun uncaughtException(t: Thread, e: Throwable) {

                    try {
                        // Any failure while deleting is swallowed, so the crash still reaches the
                        // original handler below.
                        cacheDir.deleteRecursively()
                    } catch (ignored: Throwable) {
                    }

                    // Delegating keeps the platform's normal crash behaviour after the cache wipe.
                    defaultExceptionHandler.uncaughtException(t, e)
                }
            })
        }

        RxJavaPlugins.setErrorHandler(RxErrorHandler)

        // The cache is cleared whenever the stored version code differs from the current one
        val appPrefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // Example: on first launch the stored value is missing and reads as 0, which differs from
        // 3, so the cache is wiped and 3 is saved; later launches read 3 and skip the wipe.
        // apply() writes asynchronously.
        if (3 != appPrefs.getInt("versionCode", 0)) {
            cacheDir.deleteRecursively()
            appPrefs.edit().putInt("versionCode", 3).apply()
        }

        AppStartCounter.init(getSharedPreferences("APP_START_COUNTER", Context.MODE_PRIVATE))
        RateAppPrefs.init(getSharedPreferences("UserPrefs", Context.MODE_PRIVATE))

        // The URL can be overridden with the launcher.url system property. Responses are cached on
        // disc under cacheDir, which the version check above may already have emptied.
        LauncherDataManager.setLauncherRepository(
                LauncherDataFetcher(System.getProperty("launcher.url", "https://www.content.example/launcher.json"),
                        ResponseRepository(SimpleTimeoutDiscCache(
                                "$cacheDir/LauncherRepositoryCache", LauncherServerResponse::class),
                                LauncherServerResponse::class))
        )

        // Tutorials come from a disc-cached remote repository, while locked status is kept in its
        // own preferences file.
        TutorialManager.setRepositories(
                RemoteHowToDrawRepository(
                        ResponseRepository(SimpleTimeoutDiscCache(
                                "$cacheDir/HowToDrawRepositoryNetworkCache",
                                HowToDrawTypeToken::class
                        ), HowToDrawTypeToken::class)),
                LockedStatusStore(getSharedPreferences("LOCKED_DATA_PREFERENCES", Context.MODE_PRIVATE)))

        AdsFacade.setProvider(AdController())

        LocalizedText.setConfiguration(resources.configuration)
        LocalizedText.setCurrentLanguage("en")

        GdprManager.init(this,
                DataStore("$cacheDir/GDPR_cache"),
                googlePlayUrl(),
                arrayOf("pub-0000000000000000"))

        val pref = getSharedPreferences("InterstitialDispatcher", Context.MODE_PRIVATE)
        SharedPrefsHolder.initialize(pref)

        // CompositeEngine combines both engines into the single listener that Analytics accepts.
        val listener = CompositeEngine()
        listener.addEngine(YandexEngine(this, "YOUR_APPMETRICA_API_KEY"))
        listener.addEngine(AmplitudeEngine(this, ""))

        Analytics.setListener(listener)

        BaseActivity.setInterceptor(MainActivityRedirector())
    }

    /**
     * Errors that are not UndeliverableException are always forwarded. An undeliverable one is
     * only logged when its cause chain contains an IOException or an InterruptedException.
     */
    private object RxErrorHandler : Consumer<Throwable> {

        @Suppress("DUPLICATED_CODE")
        override fun accept(e: Throwable) {

            if (e !is UndeliverableException) {
                ErrorForwarder.forwardToUncaughtHandler(e)
                return
            }

            // Undeliverable network or interruption errors are only logged, anything else is forwarded
            var eRef: Throwable? = e
            // Walks the cause chain from e itself and stops at the first IOException. eRef ends as
            // null when there is none.
            while (eRef != null && eRef !is IOException) {
                eRef = eRef.cause
            }
            if (eRef == null) {

                eRef = null
                // Example: an UndeliverableException wrapping an IllegalStateException matches
                // neither loop, so it is forwarded. If it wraps an InterruptedException, this loop
                // finds it and the error is only logged.
                var ref: Throwable? = e
                while (ref != null) {
                    if (ref is InterruptedException) {
                        eRef = ref
                        break
                    }
                    ref = ref.cause
                }

                if (eRef == null) {
                    ErrorForwarder.forwardToUncaughtHandler(e)
                    return
                }
            }

            // Logs the outer exception, not the matching cause found above.
            Analytics.logError(e)
        }
    }

    private object ErrorForwarder {

        fun forwardToUncaughtHandler(e: Throwable) {
            // Uses the current thread's handler; if it is null, the ?. skips the call and the
            // error is dropped.
            Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    public companion object {
        /**
         * Null until onCreate runs; only App itself can assign it.
         */
        public var instance: App? = null
            private set
    }
}
