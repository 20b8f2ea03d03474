package app.norsanor.domain.util

import app.norsanor.domain.model.norsanor.ProductPage.TagCondition

/** Whether these product tags meet [condition]; tags are compared ignoring case. */
fun List<String>.doTagsSatisfyCondition(condition: TagCondition): Boolean {
    val tags = map { it.lowercase() }.toSet()
    val wanted = condition.tags.map { it.lowercase() }
    return when (condition.rule) {
        TagCondition.Rule.ANY -> wanted.any { it in tags }
        TagCondition.Rule.ALL -> wanted.all { it in tags }
        TagCondition.Rule.NONE -> wanted.none { it in tags }
    }
}
