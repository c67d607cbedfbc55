/*
 * Produces ActivityLogStore objects for Dagger: get fetches a Context from the stored provider on
 * each call and hands it to newInstance, so every call builds a new store.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLogStore_Factory implements Factory<ActivityLogStore> {
  private final Provider<Context> contextProvider;

  public ActivityLogStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityLogStore get() {
    return newInstance(contextProvider.get());
  }

  public static ActivityLogStore_Factory create(Provider<Context> contextProvider) {
    return new ActivityLogStore_Factory(contextProvider);
  }

  public static ActivityLogStore newInstance(Context context) {
    return new ActivityLogStore(context);
  }
}
