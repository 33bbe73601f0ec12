/*
 * Loads the how-to-draw catalogue from the server and keeps the mapped HowToDrawEntity in a
 * volatile field. On subscription, the Single returns the cached entity. If nothing is cached yet,
 * or if force is true, it first blocks on the server call, maps every category DTO and stores the
 * result.
 */
package com.allator.mapper.remote

import com.allator.tutorial.dto.HowToDrawTypeToken
import com.allator.mapper.MapperHolder
import com.allator.network.response.ResponseRepository
import com.allator.tutorial.HowToDrawRepository
import com.allator.tutorial.model.HowToDrawEntity
import io.reactivex.Single

class RemoteHowToDrawRepository(
    private val serverRepository: ResponseRepository<HowToDrawTypeToken>
) : HowToDrawRepository {

    private val mappers = MapperHolder()
    @Volatile
    private var cachedHowToDrawEntity: HowToDrawEntity? = null

    override fun fetchHowToDraw(path: String, force: Boolean): Single<HowToDrawEntity> {
        return Single.fromCallable {
            when {
                cachedHowToDrawEntity == null || force -> {
                    // The blocking call runs on whatever scheduler the caller subscribes on. A
                    // null body or null categories throws before the assignment, so the earlier
                    // cached value is kept.
                    cachedHowToDrawEntity = serverRepository.fetch(path)
                        .blockingGet()
                        .body!!
                        .run {
                            HowToDrawEntity(
                                categories!!.map {
                                    mappers.categoryMapper.toCategory(it)
                                }
                            )
                        }
                }
            }
            cachedHowToDrawEntity!!
        }
    }

}
