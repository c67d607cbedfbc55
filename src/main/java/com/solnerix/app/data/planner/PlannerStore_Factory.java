/*
 * Builds PlannerStore for Dagger from four dependencies: a Context plus the salah, dua and tasbih
 * stores. The constructor only stores the four providers. get() resolves each of them in argument
 * order, and newInstance passes the results to the PlannerStore constructor, so each call returns
 * a new PlannerStore.
 */
package com.solnerix.app.data.planner;

import android.content.Context;

import com.solnerix.app.data.dua.DuaStore;
import com.solnerix.app.data.salah.SalahStore;
import com.solnerix.app.data.tasbih.TasbihStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlannerStore_Factory implements Factory<PlannerStore> {
  private final Provider<Context> contextProvider;

  private final Provider<SalahStore> salahProvider;

  private final Provider<DuaStore> duaProvider;

  private final Provider<TasbihStore> tasbihProvider;

  public PlannerStore_Factory(Provider<Context> contextProvider,
      Provider<SalahStore> salahProvider, Provider<DuaStore> duaProvider,
      Provider<TasbihStore> tasbihProvider) {
    this.contextProvider = contextProvider;
    this.salahProvider = salahProvider;
    this.duaProvider = duaProvider;
    this.tasbihProvider = tasbihProvider;
  }

  @Override
  public PlannerStore get() {
    // The providers are resolved left to right, Context first and tasbih last. If one of them
    // throws, construction stops and the later providers are never asked.
    return newInstance(contextProvider.get(), salahProvider.get(), duaProvider.get(), tasbihProvider.get());
  }

  public static PlannerStore_Factory create(Provider<Context> contextProvider,
      Provider<SalahStore> salahProvider, Provider<DuaStore> duaProvider,
      Provider<TasbihStore> tasbihProvider) {
    return new PlannerStore_Factory(contextProvider, salahProvider, duaProvider, tasbihProvider);
  }

  /**
   * The argument order must match the PlannerStore constructor: context, salah, dua, tasbih.
   */
  public static PlannerStore newInstance(Context context, SalahStore salah, DuaStore dua,
      TasbihStore tasbih) {
    return new PlannerStore(context, salah, dua, tasbih);
  }
}
