package com.ellenia.direto.interfaces

// Something that can stop following its source for a while (a coordinator behavior during a transition)
interface Pausable {
    fun pause()

    fun resume()
}
