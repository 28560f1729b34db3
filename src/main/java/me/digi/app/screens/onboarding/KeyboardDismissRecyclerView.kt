/*
 * Default three-second throttle window and scheduler source for KeyboardDismissAdapter's
 * constructor.
 */
package me.digi.app.screens.onboarding

import java.util.concurrent.TimeUnit

import kotlin.Pair

import me.digi.app.modules.RxSchedulers
import me.digi.app.modules.RxSchedulersImpl

internal val DEFAULT_THROTTLE_DURATION = Pair(3L, TimeUnit.SECONDS)
internal val DEFAULT_EXECUTOR: RxSchedulers = RxSchedulersImpl
