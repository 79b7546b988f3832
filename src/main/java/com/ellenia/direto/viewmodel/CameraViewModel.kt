package com.ellenia.direto.viewmodel

/**
 * The card scanner's screen. No card recogniser is part of the app, so it only frames the card.
 */
class CameraViewModel : BaseViewModel()
