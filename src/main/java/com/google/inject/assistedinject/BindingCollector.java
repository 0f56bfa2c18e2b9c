/*
 * Keeps a mutable map from binding keys to type literals, and callers only ever get a read-only
 * view of it.
 */
package com.google.inject.assistedinject;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class BindingCollector {
    
    private Map<Key<?>, TypeLiteral<?>> bindings = new HashMap<Key<?>, TypeLiteral<?>>();
		
   public Map<Key<?>, TypeLiteral<?>> getBindings() {
    	return Collections.unmodifiableMap(bindings);
    }
}
