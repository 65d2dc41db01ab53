/*
 * Turns a logged repeat rule into a localized sentence. The rule is a Text kind plus its Param
 * fields. getStringData matches Text against the ETypeRepeatText values and formats the Param
 * fields through string resources. For week, month and year, the formatted part is then wrapped in
 * logrepeat_datacommon, while a day rule uses logrepeat_dataday alone. Param values that are
 * turned into titles must be exact ETypeRepeatValue constant names.
 */
package vn.com.cyretro.tms.entity.tasks

import android.content.Context
import vn.com.cyretro.tms.R

data class RepeatObjLog (
    var Text: String? = null,
    var Param: ParamRepeatObjLog? = null
){

    /**
     * Returns null when context is null, because every string comes from its resources, and also
     * when Text matches no kind. valueOf runs only with a non-null context, and it throws
     * IllegalArgumentException when a Param value is not a constant name.
     */
    fun getStringData(context: Context?): String?{
        return when (this.Text) {
            ETypeRepeatText.DAY.value -> {
                context?.resources?.getString(R.string.logrepeat_dataday, this.Param?.number ?: "")
            }
            ETypeRepeatText.WEEK.value -> {
                var data = ""
                // Weekday titles are taken from number2 through number7 and then number, in that
                // order. A field is added only when it is non-empty, and the titles are joined
                // with no separator.
                if (this.Param?.number2?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number2?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number3?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number3?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number4?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number4?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number5?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number5?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number6?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number6?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number7?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number7?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }
                if (this.Param?.number?.isNotEmpty() == true) data += context?.let { ctx -> this.Param?.number?.let { ETypeRepeatValue.valueOf(it).getTitle(ctx) } }

                context?.resources?.getString(R.string.logrepeat_datacommon, data)
            }
            ETypeRepeatText.MONTH.value -> {
                var data = context?.resources?.getString(R.string.logrepeat_datamonth1, this.Param?.number ?: "")

                // When number2 is null or empty, number1 is passed raw into logrepeat_datamonth2.
                // Otherwise number1 and number2 are both read as ETypeRepeatValue names, and their
                // titles fill logrepeat_datamonth3.
                data += if(this.Param?.number2.isNullOrEmpty()){
                    context?.resources?.getString(R.string.logrepeat_datamonth2, this.Param?.number1)
                }else{
                    val firstTitle = this.Param?.number1?.let { number -> context?.let { ETypeRepeatValue.valueOf(number).getTitle(it) } }
                    val secondTitle = this.Param?.number2?.let { number -> context?.let { ETypeRepeatValue.valueOf(number).getTitle(it) } }
                    context?.resources?.getString(R.string.logrepeat_datamonth3, firstTitle, secondTitle)
                }

                context?.resources?.getString(R.string.logrepeat_datacommon, data)
            }
            ETypeRepeatText.YEAR.value -> {
                // number and number1 fill the first year part. number3 then picks the second part
                // the same way number2 does for months, using fields shifted one step up.
                var data = context?.resources?.getString(R.string.logrepeat_datayear1, this.Param?.number ?: "", this.Param?.number1 ?: "")

                data += if(this.Param?.number3.isNullOrEmpty()){
                    context?.resources?.getString(R.string.logrepeat_datayear2, this.Param?.number2)
                }else{
                    val firstTitle = context?.let { ctx -> this.Param?.number2?.let { ETypeRepeatValue.valueOf(it) }?.getTitle(ctx) }
                    val secondTitle = context?.let { ctx -> this.Param?.number3?.let { ETypeRepeatValue.valueOf(it) }?.getTitle(ctx) }
                    context?.resources?.getString(R.string.logrepeat_datayear3, firstTitle, secondTitle)
                }

                context?.resources?.getString(R.string.logrepeat_datacommon, data)
            }
            else -> null
        }
    }
}
