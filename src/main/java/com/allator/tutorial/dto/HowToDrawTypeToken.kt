/*
 * Binds ServerResponse to HowToDrawDto as a concrete, non-generic class.
 */
package com.allator.tutorial.dto

import com.allator.core.model.repository.ServerResponse

class HowToDrawTypeToken : ServerResponse<HowToDrawDto>()
