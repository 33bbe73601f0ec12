/*
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
package com.allator.guide.function;

/**
 * Single-argument callback with no result; ObserverList passes dispatched values to it.
 */
public interface Callback<T> {

    void execute(T val);
}
