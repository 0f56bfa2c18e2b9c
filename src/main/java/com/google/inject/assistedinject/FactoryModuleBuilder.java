package com.google.inject.assistedinject;

public final class FactoryModuleBuilder {
    /**
     * FactoryModuleBuilder$1.configure reads this and passes it to FactoryProvider2.
     */
    BindingCollector bindings = new BindingCollector();
}
