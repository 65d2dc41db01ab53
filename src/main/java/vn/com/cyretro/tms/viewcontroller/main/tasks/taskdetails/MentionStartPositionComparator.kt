/*
 * Orders members by ascending startPosition using compareValues, with nulls first.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.project.member.Member

class MentionStartPositionComparator: Comparator<Member>{
    override fun compare(o1: Member, o2: Member): Int {
        return compareValues(o1.startPosition, o2.startPosition)
    }
}
