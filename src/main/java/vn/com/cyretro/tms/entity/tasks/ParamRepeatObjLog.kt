/*
 * Gson model that reads JSON keys "Number" through "Number7" into eight nullable string
 * properties.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON stays null.
 */
data class ParamRepeatObjLog(
    @SerializedName("Number") var number: String? = null,
    @SerializedName("Number1") var number1: String? = null,
    @SerializedName("Number2") var number2: String? = null,
    @SerializedName("Number3") var number3: String? = null,
    @SerializedName("Number4") var number4: String? = null,
    @SerializedName("Number5") var number5: String? = null,
    @SerializedName("Number6") var number6: String? = null,
    @SerializedName("Number7") var number7: String? = null
)
