/*
 * Pairs a storage file name with a supplier of the value to use when no stored copy exists.
 */
package com.allator.krwgwrgrw.b.a.storage;

import com.allator.guide.function.Supplier;

import java.io.Serializable;

public final class Preference<TObject extends Serializable> {
	public String key;
	public Supplier<TObject> defaultSupplier;
	
	Preference(String key, Supplier<TObject> defaultSupplier) {
		this.key = key;
		this.defaultSupplier = defaultSupplier;
	}
}
