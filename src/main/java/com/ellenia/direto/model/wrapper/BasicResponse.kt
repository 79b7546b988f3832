package com.ellenia.direto.model.wrapper

/**
 * An answer that carries no data.
 */
class BasicResponse : BaseResponseOld()
