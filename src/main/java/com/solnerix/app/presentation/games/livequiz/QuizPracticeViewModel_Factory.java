/*
 * Builds QuizPracticeViewModel objects for Dagger from a single LearnProgressStore provider. Each
 * get() call reads the provider and passes its value to newInstance, which calls the view model
 * constructor. The static create() wraps the provider in a new factory.
 */
package com.solnerix.app.presentation.games.livequiz;

import com.solnerix.app.data.learn.LearnProgressStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizPracticeViewModel_Factory implements Factory<QuizPracticeViewModel> {
  private final Provider<LearnProgressStore> walletProvider;

  public QuizPracticeViewModel_Factory(Provider<LearnProgressStore> walletProvider) {
    this.walletProvider = walletProvider;
  }

  @Override
  public QuizPracticeViewModel get() {
    // A value is requested from the provider on every call. Whether a shared store is returned
    // depends on that provider's binding.
    return newInstance(walletProvider.get());
  }

  public static QuizPracticeViewModel_Factory create(Provider<LearnProgressStore> walletProvider) {
    return new QuizPracticeViewModel_Factory(walletProvider);
  }

  public static QuizPracticeViewModel newInstance(LearnProgressStore wallet) {
    return new QuizPracticeViewModel(wallet);
  }
}
