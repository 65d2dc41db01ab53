/*
 * Orders mentions by Member.startPosition; the unchecked casts throw ClassCastException for any
 * element that is not a Member.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import java.util.Comparator
import vn.com.cyretro.tms.entity.project.member.Member

class AllMemberMentionComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as Member).startPosition, (p1 as Member).startPosition)
    }
}
