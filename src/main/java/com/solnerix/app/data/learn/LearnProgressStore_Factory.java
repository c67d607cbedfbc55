/*
 * Builds a LearnProgressStore from a Context: get() resolves the Context provider and newInstance
 * calls the constructor, so each get() returns a separate store object.
 */
package com.solnerix.app.data.learn;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearnProgressStore_Factory implements Factory<LearnProgressStore> {
  private final Provider<Context> contextProvider;

  public LearnProgressStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LearnProgressStore get() {
    return newInstance(contextProvider.get());
  }

  public static LearnProgressStore_Factory create(Provider<Context> contextProvider) {
    return new LearnProgressStore_Factory(contextProvider);
  }

  /**
   * This can be called without a provider when a Context is already at hand.
   */
  public static LearnProgressStore newInstance(Context context) {
    return new LearnProgressStore(context);
  }
}
