/*
 * The SDK's service locator: modules of lazily built singletons keyed by (class, qualifier), one
 * process-wide locator, and the start block that loads the modules and the application context.
 */
package co.vellezo.offerwall.common.di

import android.content.Context
import kotlin.reflect.KClass

/**
 * A set of definitions; each builds its instance once, on the first lookup.
 */
class AOModule {
    internal val definitions = LinkedHashMap<Pair<KClass<*>, String>, () -> Any>()

    fun single(clazz: KClass<*>, qualifier: String = "", definition: () -> Any) {
        definitions[clazz to qualifier] = definition
    }
}

fun aoModule(block: AOModule.() -> Unit): AOModule = AOModule().apply(block)

class AOServiceLocator internal constructor() {
    internal var context: Context? = null
    private val definitions = HashMap<Pair<KClass<*>, String>, () -> Any>()
    private val instances = HashMap<Pair<KClass<*>, String>, Any>()

    /**
     * Replaces everything loaded before, so a failed start can be retried.
     */
    @Synchronized
    internal fun load(context: Context?, modules: List<AOModule>) {
        this.context = context
        definitions.clear()
        instances.clear()
        modules.forEach { definitions.putAll(it.definitions) }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> get(clazz: KClass<T>, qualifier: String = ""): T {
        val key = clazz to qualifier
        return instances.getOrPut(key) {
            val definition = definitions[key]
                ?: error("No definition for ${clazz.qualifiedName} (qualifier \"$qualifier\"); is the SDK initialized?")
            definition()
        } as T
    }

    fun <T : Any> inject(clazz: KClass<T>, qualifier: String = ""): Lazy<T> = lazy { get(clazz, qualifier) }

    inline fun <reified T : Any> inject(qualifier: String = ""): Lazy<T> = inject(T::class, qualifier)
}

object AOServiceLocatorContext {
    /**
     * Exists before the start, so lazy injections can be declared early and resolve later.
     */
    val serviceLocator: AOServiceLocator = AOServiceLocator()
}

class AOServiceLocatorStarter internal constructor() {
    internal var context: Context? = null
    internal val modules = ArrayList<AOModule>()

    fun applicationContext(context: Context) {
        this.context = context
    }

    fun modules(modules: List<AOModule>) {
        this.modules.addAll(modules)
    }
}

fun startAOServiceLocator(block: AOServiceLocatorStarter.() -> Unit): AOServiceLocator {
    val starter = AOServiceLocatorStarter().apply(block)
    return AOServiceLocatorContext.serviceLocator.apply { load(starter.context, starter.modules) }
}

/**
 * The context given to applicationContext(...) at start.
 */
fun aoAndroidContext(): Context =
    AOServiceLocatorContext.serviceLocator.context ?: error("The service locator has no application context")
