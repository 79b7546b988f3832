/*
 * Password reset answer: only status, code and message, no data.
 */
package com.ellenia.direto.model.wrapper

class ResetPasswordResponse : BaseResponseOld()
