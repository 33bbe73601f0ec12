/*
 * Binds the generic server response wrapper to LauncherBody for caching and deserialization.
 */
package com.allator.launcher.model

import com.allator.core.model.repository.ServerResponse

public class LauncherServerResponse : ServerResponse<LauncherBody>()
