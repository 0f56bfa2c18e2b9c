/*
 * Guice module that makes SportClientService the implementation injected wherever an ISportClient
 * is requested.
 */
package com.lormeno.tennis;

import com.google.inject.AbstractModule;
import com.lormeno.tennis.service.ISportClient;
import com.lormeno.tennis.service.SportClientService;

public class GuiceConfigurationModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(ISportClient.class).to(SportClientService.class);
    }

}
