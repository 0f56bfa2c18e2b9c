/*
 * Gives out one shared MainThreadBus, which is created when the class loads.
 */
package com.lormeno.core.otto;

import com.squareup.otto.Bus;

public final class BusProvider {
  private static final Bus BUS = new MainThreadBus();

  public static Bus getInstance() {
    return BUS;
  }
}
