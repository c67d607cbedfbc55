/*
 * Creates QuranRepository objects for the dependency graph: get() takes a Context from the
 * provider and hands it to newInstance, which calls the constructor.
 */
package com.solnerix.app.data.library;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranRepository_Factory implements Factory<QuranRepository> {
  /**
   * The field holds a provider rather than a Context, so the Context is not looked up until get()
   * runs.
   */
  private final Provider<Context> contextProvider;

  public QuranRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public QuranRepository get() {
    return newInstance(contextProvider.get());
  }

  public static QuranRepository_Factory create(Provider<Context> contextProvider) {
    return new QuranRepository_Factory(contextProvider);
  }

  public static QuranRepository newInstance(Context context) {
    return new QuranRepository(context);
  }
}
