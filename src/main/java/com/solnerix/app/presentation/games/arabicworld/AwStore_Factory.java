/*
 * Supplies AwStore objects to the Dagger graph: get() asks each provider for its current value and
 * hands both to the AwStore constructor through newInstance.
 */
package com.solnerix.app.presentation.games.arabicworld;

import android.content.Context;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwStore_Factory implements Factory<AwStore> {
  private final Provider<Context> contextProvider;

  private final Provider<LearnProgressStore> learnProvider;

  public AwStore_Factory(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    this.contextProvider = contextProvider;
    this.learnProvider = learnProvider;
  }

  @Override
  public AwStore get() {
    // Both providers are read on every call, so whether two stores share a Context or
    // LearnProgressStore depends on how those providers are scoped.
    return newInstance(contextProvider.get(), learnProvider.get());
  }

  public static AwStore_Factory create(Provider<Context> contextProvider,
      Provider<LearnProgressStore> learnProvider) {
    return new AwStore_Factory(contextProvider, learnProvider);
  }

  public static AwStore newInstance(Context context, LearnProgressStore learn) {
    return new AwStore(context, learn);
  }
}
