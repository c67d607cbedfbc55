/*
 * Sets the six dependencies a SolneRixApp instance needs after it has been constructed. Each value
 * comes from its own Provider, which is only called inside injectMembers, and is handed to a
 * public static setter that assigns the field directly. The setters can also be called one at a
 * time when a value is already in hand.
 */
package com.solnerix.app;

import com.solnerix.app.data.dua.DuaStore;
import com.solnerix.app.data.firebase.FirebaseUserRepository;
import com.solnerix.app.data.salah.SalahStore;
import com.solnerix.app.data.session.AccountSettingsRepository;
import com.solnerix.app.data.session.UserSession;
import com.solnerix.app.util.SoundPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SolneRixApp's injected fields by assigning them directly, so those fields must stay
 * non-private.
 */
public final class SolneRixApp_MembersInjector implements MembersInjector<SolneRixApp> {
  /**
   * One Provider per injected field; because get is called only in injectMembers, objects are
   * obtained at injection time, not when this injector is built.
   */
  private final Provider<UserSession> userSessionProvider;

  private final Provider<FirebaseUserRepository> userRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<SalahStore> salahStoreProvider;

  private final Provider<DuaStore> duaStoreProvider;

  private final Provider<AccountSettingsRepository> accountSettingsProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public SolneRixApp_MembersInjector(Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<SalahStore> salahStoreProvider,
      Provider<DuaStore> duaStoreProvider, Provider<AccountSettingsRepository> accountSettingsProvider) {
    this.userSessionProvider = userSessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.salahStoreProvider = salahStoreProvider;
    this.duaStoreProvider = duaStoreProvider;
    this.accountSettingsProvider = accountSettingsProvider;
  }

  /**
   * Same as calling the constructor, with the same argument order.
   */
  public static MembersInjector<SolneRixApp> create(
      Provider<UserSession> userSessionProvider,
      Provider<FirebaseUserRepository> userRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<SalahStore> salahStoreProvider,
      Provider<DuaStore> duaStoreProvider, Provider<AccountSettingsRepository> accountSettingsProvider) {
    return new SolneRixApp_MembersInjector(userSessionProvider, userRepositoryProvider, soundPlayerProvider, salahStoreProvider, duaStoreProvider, accountSettingsProvider);
  }

  /**
   * Assigns all six fields in the order written; if one provider's get throws, the fields after it
   * stay unset. Whether get returns a shared or a new object depends on how that type is bound,
   * not on this class.
   */
  @Override
  public void injectMembers(SolneRixApp instance) {
    injectUserSession(instance, userSessionProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSoundPlayer(instance, soundPlayerProvider.get());
    injectSalahStore(instance, salahStoreProvider.get());
    injectDuaStore(instance, duaStoreProvider.get());
    injectAccountSettings(instance, accountSettingsProvider.get());
  }

  /**
   * Each static injector writes one field with no null check, so passing null leaves that field
   * null.
   */
  public static void injectUserSession(SolneRixApp instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectUserRepository(SolneRixApp instance,
      FirebaseUserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSoundPlayer(SolneRixApp instance, SoundPlayer soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }

  public static void injectSalahStore(SolneRixApp instance, SalahStore salahStore) {
    instance.salahStore = salahStore;
  }

  public static void injectDuaStore(SolneRixApp instance, DuaStore duaStore) {
    instance.duaStore = duaStore;
  }

  public static void injectAccountSettings(SolneRixApp instance,
      AccountSettingsRepository accountSettings) {
    instance.accountSettings = accountSettings;
  }
}
