/*
 * Function from an input of type U to a result of type T.
 */
package com.allator.guide.function;

public interface Transformer <T, U> {

    T apply(U u);
}
