/*
 * Produces InterestProfileStore objects for Dagger: the constructor stores a Context provider, and
 * each get call fetches a Context from it and passes it to newInstance, so every call builds a new
 * store.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterestProfileStore_Factory implements Factory<InterestProfileStore> {
  private final Provider<Context> contextProvider;

  public InterestProfileStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InterestProfileStore get() {
    return newInstance(contextProvider.get());
  }

  public static InterestProfileStore_Factory create(Provider<Context> contextProvider) {
    return new InterestProfileStore_Factory(contextProvider);
  }

  public static InterestProfileStore newInstance(Context context) {
    return new InterestProfileStore(context);
  }
}
