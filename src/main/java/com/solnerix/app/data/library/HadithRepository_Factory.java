/*
 * Supplies HadithRepository instances to Dagger. Their only dependency is a Context, which get()
 * takes from the held provider and passes through newInstance to the constructor.
 */
package com.solnerix.app.data.library;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HadithRepository_Factory implements Factory<HadithRepository> {
  private final Provider<Context> contextProvider;

  public HadithRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HadithRepository get() {
    // Each call builds a new repository, since this factory holds no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static HadithRepository_Factory create(Provider<Context> contextProvider) {
    return new HadithRepository_Factory(contextProvider);
  }

  public static HadithRepository newInstance(Context context) {
    return new HadithRepository(context);
  }
}
