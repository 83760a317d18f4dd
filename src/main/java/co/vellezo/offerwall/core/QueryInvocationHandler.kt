package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.ext.Query

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

private class QueryInvocationHandler(
    private val queryHolder: QueryHolder,
) : InvocationHandler {
    override fun invoke(
        proxy: Any,
        method: Method,
        args: Array<out Any?>?,
    ): Any? {
        val query =
            checkNotNull(method.getAnnotation(Query::class.java)) {
                "@Query annotation not founded."
            }
        var sql = query.value
        // Names go into a set, so a repeated placeholder counts once, in order of first
        // appearance. In "a = :id OR b = :id AND c = :name", args[0] fills both :id and args[1]
        // fills :name.
        val matchResult =
            """:[a-zA-Z_][a-zA-Z0-9_]*"""
                .toRegex()
                .findAll(sql)
                .map { matchResult -> MatchValueTrimmer(matchResult) }
                .toSet()
        // The argument count must equal the number of distinct placeholders. Null args fail even
        // when there are no placeholders.
        if (args != null && args.size == matchResult.size) {
            matchResult
                .forEachIndexed { index, value ->
                    // A name is replaced only where no longer name goes on from it, so :id
                    // leaves :idx alone.
                    sql =
                        sql.replace(
                            Regex(":$value(?![a-zA-Z0-9_])"),
                            Regex.escapeReplacement(SqlValueFormatter.toSqlLiteral(args[index])),
                        )
                }
        } else {
            error("Invalid number of arguments. Expected ${matchResult.size} but got ${args?.size ?: 0}.")
        }
        // The SQL is only stored on the holder, never run. A non-void return type needs a public
        // no-arg constructor.
        queryHolder.query = sql
        return when (method.returnType) {
            Void.TYPE,
            Void::class.java,
            Unit::class.java,
            -> Unit
            else -> method.returnType.getDeclaredConstructor().newInstance()
        }
    }
}
