/*
 * Creates DuaStore instances for the dependency graph: get() asks the Context provider for a value
 * when it is called, then newInstance wraps that value in a new DuaStore.
 */
package com.solnerix.app.data.dua;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuaStore_Factory implements Factory<DuaStore> {
  private final Provider<Context> contextProvider;

  public DuaStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DuaStore get() {
    // The Context is looked up here, on each call, rather than when the factory is constructed.
    return newInstance(contextProvider.get());
  }

  public static DuaStore_Factory create(Provider<Context> contextProvider) {
    return new DuaStore_Factory(contextProvider);
  }

  public static DuaStore newInstance(Context context) {
    return new DuaStore(context);
  }
}
