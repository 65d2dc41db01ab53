/*
 * Wraps a list of PeopleInvolvedParams under the serialized key ListUsers, and its companion
 * builds that list from members for one task.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.entity.project.member.Member

data class PeopleInvolvedBody(
    var ListUsers : ArrayList<PeopleInvolvedParams> ? = null
){
    companion object {
        /**
         * Keeps the members' order, and an empty member list gives an empty result.
         */
        fun buildPeopleInvolvedParams(
            member : ArrayList<Member>,
            taskID : Int
        ) : ArrayList<PeopleInvolvedParams> {
            val listPeopleInvolvedParams = arrayListOf<PeopleInvolvedParams>()
            member.forEach {
                // Each entry copies the member's user ID, name and email, takes the given taskID,
                // sets State to 1 and leaves TaskPeopleInvolvedID null.
                listPeopleInvolvedParams.add(
                    PeopleInvolvedParams(
                        TaskPeopleInvolvedID = null,
                        UserID = it?.userID,
                        FullName = it?.fullName,
                        email = it?.email,
                        State = 1,
                        TaskID = taskID
                    )
                )
            }
            return listPeopleInvolvedParams
        }
    }
}
