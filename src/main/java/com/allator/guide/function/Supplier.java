/*
 * Generic zero-argument source that yields a value of type T.
 */
package com.allator.guide.function;

public interface Supplier<T> {

    T supply();
}
