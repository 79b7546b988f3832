/*
 * Confirm handler for the invoice document dialog: it records a cart action, shows an error if the
 * text is neither a valid CPF nor a valid CNPJ, and otherwise hands the document to the order
 * presenter and closes the dialog.
 */
package com.ellenia.direto.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.mahaloPoke.R
import com.google.android.material.textfield.TextInputLayout

internal class InvoiceDocumentClickListener(private val fragment: ReviewOrderFragment,
  private val input: CpfOrCnpjInput,
  private val layout: TextInputLayout,
  private val dialog: AlertDialog) : View.OnClickListener {

  override fun onClick(v: View?) {
    ReviewOrderPresenter.trackCartAction(
        fragment.orderPresenter, "add_doc")

    val document = input.text.toString()

    // Empty text skips validation and reaches the presenter with false as the second argument, so
    // a blank field is accepted rather than flagged.
    if (document.isNotEmpty() && !ValidationUtil.isValidCpf(document)
        && !ValidationUtil.isValidCnpj(document)) {
      return layout.setError(
          fragment.getString(R.string.invalid_cpf_cnpj))
    }

    with(fragment.orderPresenter) {
      onChangeInvoiceDocument(document,
          document.isNotEmpty())
    }

    fragment.hideKeyboardAndDismiss(input, dialog)
  }
}
