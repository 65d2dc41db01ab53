/*
 * Adds involved members to several tasks at once, pairing each chosen member with each task. It
 * stores the resulting parameters on the fragment as relateListParam and has the presenter insert
 * them in one call.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.InvolvesUpdateParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class InsertRelateMembersLambda(
    private val tasks: ArrayList<TaskDetailEntity?>,
    private val fragment: ListFragment
) : (ArrayList<Member>) -> Unit {
    override fun invoke(list: ArrayList<Member>) {
        // An empty member list sends no request and leaves relateListParam as it was.
        if (list.size > 0) {
            val listRelate = ArrayList<InvolvesUpdateParam>()
            for (task in tasks) {
                for (member in list) {
                    val param = InvolvesUpdateParam()
                    param.email = member?.email
                    param.userID = member?.userID
                    param.fullName = member?.fullName
                    param.jobPositionName = member?.jobPositionName
                    // A null task yields a parameter whose taskID is null.
                    param.taskID = task?.taskID
                    listRelate.add(param)
                }
            }
            fragment.relateListParam = listRelate
            fragment.mPresenter.insertRelateMultipleTask(listRelate)
        }
    }

}
