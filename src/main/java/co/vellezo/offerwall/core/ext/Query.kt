/*
 * The SQL of a DAO method, read at run time by QueryInvocationHandler.
 */
package co.vellezo.offerwall.core.ext

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class Query(val value: String)
