package com.ellenia.direto.core

/**
 * Settings that belong to the build rather than to the brand.
 */
object BuildTypeConfig {

    // The postal service's search, where the user can look up a zip code by street
    @JvmStatic
    fun findZipCodeUrl(): String = "https://buscacepinter.correios.com.br/app/endereco/index.php"
}
