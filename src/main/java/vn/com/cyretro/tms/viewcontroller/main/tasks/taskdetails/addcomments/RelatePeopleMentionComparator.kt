package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import vn.com.cyretro.tms.entity.project.member.Member

/**
 * Sắp xếp những người liên quan được nhắc đến theo vị trí trong bình luận
 */
class RelatePeopleMentionComparator : Comparator<Member> {
    override fun compare(o1: Member, o2: Member): Int {
        return compareValues(o1.startPosition, o2.startPosition)
    }
}
