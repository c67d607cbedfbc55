/*
 * Click handler for an activity entry that opens the entry's reel through the view model.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.data.session.ActivityEntry
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

internal class ActivityEntryOpen(private val vm: SettingsViewModel, private val entry: ActivityEntry, private val onOpen: (String) -> Unit) : () -> Unit {
                                    override fun invoke() {
                                        // onOpen is not called here directly; it goes to openReel
                                        // wrapped in ReelViewerOpen, together with the entry's
                                        // reel id.
                                        vm.openReel(
                                            entry.reelId,
                                            ReelViewerOpen(onOpen)
                                        )
                                    }
                                }
