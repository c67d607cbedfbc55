/*
 * Builds AiClient objects for Dagger: get() takes an AiStore from the held provider and passes it
 * to newInstance, which calls the AiClient constructor directly.
 */
package com.solnerix.app.data.ai;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiClient_Factory implements Factory<AiClient> {
  private final Provider<AiStore> storeProvider;

  public AiClient_Factory(Provider<AiStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public AiClient get() {
    // This factory caches nothing, so each get() call constructs a fresh AiClient.
    return newInstance(storeProvider.get());
  }

  public static AiClient_Factory create(Provider<AiStore> storeProvider) {
    return new AiClient_Factory(storeProvider);
  }

  public static AiClient newInstance(AiStore store) {
    return new AiClient(store);
  }
}
