/*
 * Gives Dagger SalahStore instances built from a Context: get() resolves the provider when called
 * and newInstance runs the constructor, so each call returns a new object.
 */
package com.solnerix.app.data.salah;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalahStore_Factory implements Factory<SalahStore> {
  private final Provider<Context> contextProvider;

  public SalahStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SalahStore get() {
    return newInstance(contextProvider.get());
  }

  public static SalahStore_Factory create(Provider<Context> contextProvider) {
    return new SalahStore_Factory(contextProvider);
  }

  /**
   * This lets a caller that already holds a Context skip the provider.
   */
  public static SalahStore newInstance(Context context) {
    return new SalahStore(context);
  }
}
