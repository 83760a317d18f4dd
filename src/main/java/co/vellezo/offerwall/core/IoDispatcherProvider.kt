/*
 * Function object that supplies Dispatchers.IO wherever a dispatcher factory is expected.
 */
package co.vellezo.offerwall.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object IoDispatcherProvider : () -> CoroutineDispatcher {

    override fun invoke(): CoroutineDispatcher = Dispatchers.IO
}
