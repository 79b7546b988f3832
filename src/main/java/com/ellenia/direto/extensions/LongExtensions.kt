package com.ellenia.direto.extensions

// An id the server gave: set and above zero
val Long?.isValid: Boolean
    get() = this != null && this > 0
