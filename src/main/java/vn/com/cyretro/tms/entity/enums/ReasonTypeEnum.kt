/*
 * Pairs each reason code 0 to 7 with a string resource for its label, and turns a stored integer
 * back into a reason through enumOf.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class ReasonTypeEnum(val value: Int, val resource: Int) {
    ReasonOther(0, R.string.nps_reason_other),
    ProductNotGood(1, R.string.nps_reason_not_meet_the_need),
    ProductError(2, R.string.nps_reason_a_lot_of_bug),
    SupportServiceNotGood(3, R.string.nps_reason_bad_support),
    HighPrice(4, R.string.nps_reason_expensive),
    UseConvenient(5, R.string.nps_reason_utility),
    SlowProcessingSpeed(6, R.string.nps_reason_slow_process),
    SecurityNotGood(7, R.string.nps_reason_bad_software);

    companion object {
        fun enumOf(codeInt: Int?): ReasonTypeEnum {
            for (enum in values()) {
                if (enum.value == codeInt) return enum
            }
            // Any unknown or null code falls back to ReasonOther, so a label is always found;
            // enumOf(9) and enumOf(null) both give the same result as enumOf(0).
            return ReasonOther
        }
    }
}
