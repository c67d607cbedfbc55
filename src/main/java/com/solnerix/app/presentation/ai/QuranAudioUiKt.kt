/*
 * Keeps five composable lambdas as single shared instances. Each is built once, when the object is
 * first used, by passing a stateless INSTANCE body to composableLambdaInstance and casting the
 * result to a plain function type. Callers read them through the fields or the matching getters,
 * so every read yields the same object rather than a new lambda.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$QuranAudioUiKt` {
    /**
     * This lambda takes a RowScope receiver before the Composer and Int, so the caller must supply
     * a RowScope, as a Row content slot does. The other four take only Composer and Int.
     */
    @JvmField
    internal var lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-305411326, false, `ComposableSingletons$QuranAudioUiKt$1`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    internal var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1209696548, false, `ComposableSingletons$QuranAudioUiKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    internal var lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1394025509, false, `ComposableSingletons$QuranAudioUiKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    internal var lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-553851502, false, `ComposableSingletons$QuranAudioUiKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    internal var lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1121823725, false, `ComposableSingletons$QuranAudioUiKt$5`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Each getter returns its field directly. Because the fields are mutable JvmField vars, any
     * reassignment is seen by later getter calls.
     */
    internal fun getLambda_1(): Function3<RowScope, Composer, Int, Unit> = lambda_1

    internal fun getLambda_2(): Function2<Composer, Int, Unit> = lambda_2

    internal fun getLambda_3(): Function2<Composer, Int, Unit> = lambda_3

    internal fun getLambda_4(): Function2<Composer, Int, Unit> = lambda_4

    internal fun getLambda_5(): Function2<Composer, Int, Unit> = lambda_5
}
