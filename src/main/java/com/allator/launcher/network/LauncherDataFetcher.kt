/*
 * Loads the launcher configuration from a fixed URL through the response repository and keeps the
 * last body in a volatile field. Because dataUpToDate is true, the condition holds on every
 * subscription, so each one fetches again and replaces the stored body. The result is logged and
 * then emitted.
 */
package com.allator.launcher.network

import com.allator.util.log.Logger
import com.allator.network.response.ResponseRepository
import com.allator.launcher.model.LauncherBody
import com.allator.launcher.model.LauncherServerResponse
import com.allator.launcher.LauncherRepository
import io.reactivex.Single

public class LauncherDataFetcher(private val url: String,
                                 private val serverRepository: ResponseRepository<LauncherServerResponse>): LauncherRepository {

    @Volatile private var cachedLauncherData: LauncherBody? = null

    public override fun fetchLauncherData(): Single<LauncherBody> {
        return Single.fromCallable {

            val dataUpToDate = true

            if (cachedLauncherData == null || dataUpToDate) {
                // blockingGet runs the repository fetch on the subscribing thread, and its errors
                // fail this Single.
                cachedLauncherData = serverRepository.fetch(url).blockingGet().body
            }

            Logger.log(cachedLauncherData.toString())

            // Throws NullPointerException, failing the Single, if the fetched body was null.
            return@fromCallable cachedLauncherData!!
        }
    }
}
