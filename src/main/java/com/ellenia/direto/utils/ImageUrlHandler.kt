package com.ellenia.direto.utils

/**
 * The address an image is loaded from: none for a missing one, and the https form of a
 * scheme-relative one ("//host/path") as the server may send them.
 */
object ImageUrlHandler {

    @JvmStatic
    fun buildUrl(url: String?): String? {
        val trimmed = url?.trim()
        return when {
            trimmed.isNullOrEmpty() -> null
            trimmed.startsWith("//") -> "https:$trimmed"
            else -> trimmed
        }
    }

    @JvmStatic
    fun getUrl(url: String?): String? = buildUrl(url)

    @JvmStatic
    fun resolve(url: String?): String? = buildUrl(url)

    @JvmStatic
    fun toUrl(url: String?): String? = buildUrl(url)
}
