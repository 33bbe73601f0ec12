/*
 * The contract the launcher manager uses to obtain launcher configuration as a Single.
 */
package com.allator.launcher

import com.allator.launcher.model.LauncherBody
import io.reactivex.Single

public interface LauncherRepository {

    public fun fetchLauncherData(): Single<LauncherBody>
}
