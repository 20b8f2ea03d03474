/*
 * Map-backed ResourceProvider; any id missing from the map returns a fixed fallback text.
 */
package app.norsanor.core

class FakeResourceProvider(private val stringsMap: Map<Int, String>) : ResourceProvider {
    override fun getString(resourceId: Int): String {
        return stringsMap.getOrDefault(resourceId, "Unknown resource")
    }
}
