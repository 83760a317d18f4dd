/*
 * Lazy property helpers for activities and fragments that obtain offerwall ViewModels through the
 * shared `VellezoViewModelFactory` instance. Each helper picks the store and creation extras that
 * set the ViewModel's scope.
 */
package co.vellezo.offerwall.base.presenter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

/**
 * Scoped to the host activity's store and extras, so fragments of one activity share an instance.
 * `requireActivity` throws if the fragment is detached when the lazy value is first read.
 */
internal fun <T : ViewModel> Fragment.vellezoActivityViewModels(modelClass: KClass<T>): Lazy<T> =
    ViewModelLazy(modelClass,
        { requireActivity().viewModelStore },
        { getVellezoViewModelFactory() },
        { requireActivity().defaultViewModelCreationExtras })

internal fun <T : ViewModel> AppCompatActivity.vellezoViewModels(modelClass: KClass<T>): Lazy<T> =
    ViewModelLazy(modelClass,
        { viewModelStore },
        { getVellezoViewModelFactory() },
        { defaultViewModelCreationExtras })

/**
 * Reified form, so callers can write `vellezoViewModels<SomeViewModel>()`.
 */
internal inline fun <reified T : ViewModel> AppCompatActivity.vellezoViewModels(): Lazy<T> =
    vellezoViewModels(T::class)

/**
 * The renamed JVM name keeps this function from clashing with the extension above, which compiles
 * to the same static signature.
 */
@JvmName("vellezoViewModelsOf")
internal fun <T : ViewModel> vellezoViewModels(owner: AppCompatActivity, modelClass: KClass<T>): Lazy<T> =
    owner.vellezoViewModels(modelClass)

internal fun getVellezoViewModelFactory(): ViewModelProvider.Factory =
    VellezoViewModelFactory.instance

/**
 * Scoped to the fragment itself. It uses the fragment's default extras when it implements
 * `HasDefaultViewModelProviderFactory`, and empty extras otherwise.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : ViewModel> Fragment.vellezoViewModels(modelClass: KClass<T>): Lazy<T> {
    val ownerProducer = { this }
    val factoryProducer = { getVellezoViewModelFactory() }
    val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }

    return createViewModelLazy(modelClass, { owner.viewModelStore }, {
        (owner.let {
            it as? HasDefaultViewModelProviderFactory
        })?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }, factoryProducer)
}
