package com.solnerix.app.presentation.dua.screen
