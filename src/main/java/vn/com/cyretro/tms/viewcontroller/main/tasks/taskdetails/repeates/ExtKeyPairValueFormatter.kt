/*
 * Gives valueInt as text; a null pair or a null valueInt yields "null".
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import vn.com.cyretro.tms.entity.ExtKeyPair

/** Lấy valueInt dạng chuỗi. */
object ExtKeyPairValueFormatter : (ExtKeyPair?) -> CharSequence {
    override fun invoke(p: ExtKeyPair?): CharSequence = (p?.valueInt).toString()
}
