/*
 * Serves responses from an ExpiringCache and refreshes stale ones in the background. fetch returns
 * a Single that, when subscribed, returns the cached value for a path; if that entry is older than
 * its relevantTimeout hours, it still returns it but starts a RefreshTask thread, at most one at a
 * time per repository. A cache miss loads synchronously on the subscribing thread through
 * loadAndCache, which fetches with JsonLoader and stores the result. The refreshing flag is shared
 * across all paths and checked under synchronized on the repository.
 */
package com.allator.network.response

import com.allator.core.model.repository.ServerResponse
import com.allator.resources.storage.cache.api.ExpiringCache
import com.allator.util.log.Logger
import io.reactivex.Single
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class ResponseRepository<T : ServerResponse<*>>
    (internal val timeoutCache: ExpiringCache<String, T>,
     private val serverResponseKClass: KClass<T>) {

    private val loader = JsonLoader<T>()

    /**
     * Кеш с протуханием.
     *
     * Логика:
     *  1. мы смотрим берем данные из кеша, если есть
     *  2. докачиваем в другом потоке, если протухли
     *
     */
    @Volatile
    internal var refreshing = false
        private set

    /**
     * Задача на обновление кеша.
     */
    internal class RefreshTask<T : ServerResponse<*>>(private val repo: ResponseRepository<T>, private val path: String) : Runnable {
        override fun run() {
            // retry while loading fails with an I/O error
            while (true) {
                try {
                    Logger.log("loadDataForFuture, thread = " + Thread.currentThread())
                    loadAndCache(this.repo, path)
                    break
                } catch (ex: IOException) {
                    // I/O errors retry after 5 seconds without limit; any other error ends the
                    // task.
                    Thread.sleep(5000)
                } catch (ex: Throwable) {
                    break
                }
            }
            // Cleared once the loop ends, so a later expired fetch can start a new refresh.
            repo.refreshing = false
        }
    }



    fun fetch(path: String): Single<T> {
        return Single.fromCallable {
            var resp = timeoutCache[path]
            if (null != resp) {
                val cacheTimeout: Float = resp.relevantTimeout
                // relevantTimeout is in hours: 0.5 gives 0.5 × 3,600,000 = 1,800,000 ms.
                val mSecRelevantTimeout = (cacheTimeout * TimeUnit.HOURS.toMillis(1).toDouble()).toLong()
                if (timeoutCache.isExpired(path, mSecRelevantTimeout)) {
                    // async update cache
                    synchronized(this) {
                        if (!refreshing) {
                            refreshing = true
                            val thread = Thread(RefreshTask(this, path))
                            thread.start() // launch not in UI thread
                        }
                    }
                }
                resp!! // or return cache result
            } else {
                resp = loadAndCache(this, path)
            }
            resp
        }
    }

    companion object {
        /** Загружает с сервера и кеширует. */
        fun <T : ServerResponse<*>> loadAndCache(repo: ResponseRepository<T>, path: String): T {
            val resp = repo.loader.fetch(path, repo.serverResponseKClass) as T
            repo.timeoutCache.put(path, resp)
            Logger.log("resp = $resp")
            return resp
        }
    }

}
