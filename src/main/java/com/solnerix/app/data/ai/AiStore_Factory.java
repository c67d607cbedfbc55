/*
 * Supplies AiStore objects through Dagger's Factory contract. Each get() asks the provider for a
 * Context and hands it to the AiStore constructor through newInstance.
 */
package com.solnerix.app.data.ai;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiStore_Factory implements Factory<AiStore> {
  private final Provider<Context> contextProvider;

  public AiStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AiStore get() {
    return newInstance(contextProvider.get());
  }

  public static AiStore_Factory create(Provider<Context> contextProvider) {
    return new AiStore_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build an AiStore without going through a provider.
   */
  public static AiStore newInstance(Context context) {
    return new AiStore(context);
  }
}
