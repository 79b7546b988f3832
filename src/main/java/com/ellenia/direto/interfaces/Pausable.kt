/*
 * A contract for objects that can be paused and later resumed.
 */
package com.ellenia.direto.interfaces

interface Pausable {
    fun pause()

    fun resume()
}
