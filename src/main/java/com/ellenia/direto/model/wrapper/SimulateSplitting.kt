package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Splitting
import com.google.gson.annotations.SerializedName

/**
 * The installments a total can be split into.
 */
class SimulateSplitting(
    @SerializedName("splittings")
    var splittings: List<Splitting> = emptyList(),
    @SerializedName("max_number_of_installments")
    var maxNumberOfInstallments: Int = 0,
    @SerializedName("text_to_reach_maximum_installments")
    var textToReachMaximumInstallments: String? = null
)
