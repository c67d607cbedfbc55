/*
 * Produces UserSession objects for Dagger: get looks up a Context through the stored provider on
 * each call and passes it to newInstance, so each call builds a new session.
 */
package com.solnerix.app.data.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSession_Factory implements Factory<UserSession> {
  private final Provider<Context> contextProvider;

  public UserSession_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSession get() {
    return newInstance(contextProvider.get());
  }

  public static UserSession_Factory create(Provider<Context> contextProvider) {
    return new UserSession_Factory(contextProvider);
  }

  public static UserSession newInstance(Context context) {
    return new UserSession(context);
  }
}
