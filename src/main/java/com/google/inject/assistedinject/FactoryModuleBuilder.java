/*
 * Holds a binding collector that a nested module passes to FactoryProvider2 along with a factory
 * key, then binds that key to the resulting provider. FactoryModule keeps a reference to its
 * builder, so the builder's bindings are read when configure runs, not when the module is
 * constructed.
 */
package com.google.inject.assistedinject;

import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.Provider;

public final class FactoryModuleBuilder {
    /**
     * FactoryModule.configure reads this and passes it to FactoryProvider2.
     */
    BindingCollector bindings = new BindingCollector();

    static class FactoryModule extends AbstractModule {
        FactoryModule(Key factoryInterface, FactoryModuleBuilder outer) {
        	super();
            this.factoryInterface = factoryInterface;
            this.outer = outer;
        }
        
        @Override
        protected void configure() {
        	// Each configure call builds a fresh provider instance.
        	Provider provider = new FactoryProvider2(factoryInterface, outer.bindings);
        	bind(factoryInterface).toProvider(provider);
        }
        
        
    	Key factoryInterface;
    	FactoryModuleBuilder outer;
    }
}
