/*
 * Abstract base type with no members, for model classes to extend.
 */
package com.allator.core.model.base

abstract class BaseModel
