package co.vellezo.offerwall.core

import android.content.Context

// Replaces each {package.name} placeholder with 1.0 or 0.0 depending on whether
// the package is installed, then requires the expression to evaluate to 1.0
internal fun String.isConditionMet(context: Context): Boolean {
    // An empty or blank condition always passes.
    if (isBlank()) return true

    val regex = "\\{[a-zA-Z0-9_]+([.a-zA-Z0-9_])*\\}".toRegex()
    try {
        var expression = this
        val matcher = regex.toPattern().matcher(this)
        while (matcher.find()) {
            val placeholder = matcher.group()
            // Strips the braces, e.g. {com.example.app} becomes com.example.app.
            val packageName = placeholder.replace("{", "").replace("}", "")
            val isInstalled = runCatching {
                // Any lookup failure, including a missing package, counts as not installed.
                context.packageManager.getPackageInfo(packageName, 0).packageName == packageName
            }.getOrDefault(false)
            expression = expression.replace(placeholder, if (isInstalled) "1.0" else "0.0")
        }
        return ExpressionEvaluator.evaluate(expression) == 1.0
    } catch (e: Exception) {
        // A malformed expression or evaluator error makes the condition fail.
        return false
    }
}
