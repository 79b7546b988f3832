/*
 * Sign-up answer carrying login data; the constants are code values for an already used document
 * or e-mail.
 */
package com.ellenia.direto.model.wrapper

class SignUpResponse : BaseResponse<LoginResponse.Data>() {

    companion object {
        const val CODE_DUPLICATE_DOCUMENT = "DUPLICATE_DOCUMENT"
        const val CODE_DUPLICATE_EMAIL = "DUPLICATE_EMAIL"
    }
}
