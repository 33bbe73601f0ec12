/*
 * Empty generic base type extended by the callback list classes.
 */
package com.allator.guide.observer;

public abstract class CallbackBase<T> {
}
