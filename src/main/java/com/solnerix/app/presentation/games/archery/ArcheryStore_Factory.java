/*
 * Supplies ArcheryStore objects to Dagger, reading a Context from its provider on each get() and
 * passing it to the ArcheryStore constructor; create() wraps a provider and newInstance() builds a
 * store from a given Context.
 */
package com.solnerix.app.presentation.games.archery;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArcheryStore_Factory implements Factory<ArcheryStore> {
  private final Provider<Context> contextProvider;

  public ArcheryStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ArcheryStore get() {
    return newInstance(contextProvider.get());
  }

  public static ArcheryStore_Factory create(Provider<Context> contextProvider) {
    return new ArcheryStore_Factory(contextProvider);
  }

  public static ArcheryStore newInstance(Context context) {
    return new ArcheryStore(context);
  }
}
