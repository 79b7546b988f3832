package com.ellenia.direto.jobs

import com.ellenia.direto.activities.MainActivity
import org.junit.Test

/**
 * The app's start: MainActivity against the backend stand-in, and what its first screen shows.
 * Run alone with -Dtest=Start.
 */
class Start : AppStartTest() {

    @Test
    fun start() {
        // Makes no assertions. It only prints the first screen's texts to the test output.
        val main = launch(MainActivity::class.java)
        println("First screen of ${main.javaClass.simpleName}:")
        texts(main).forEach { println("  $it") }
    }
}
