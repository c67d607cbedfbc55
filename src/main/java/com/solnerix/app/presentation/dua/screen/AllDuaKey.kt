package com.solnerix.app.presentation.dua.screen

import com.solnerix.app.data.dua.Dua

// stable lazy-list key for an item of the all-duas list; captures nothing
internal val allDuaKey: (Dua) -> Any = { "all_${it.id}" }
