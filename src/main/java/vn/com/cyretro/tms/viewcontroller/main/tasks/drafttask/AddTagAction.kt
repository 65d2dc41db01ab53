package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

class AddTagAction(private val task: DialogAddDraftTask) : () -> Unit {
    /**
     * Hiển thị view thêm tag
     */
    override fun invoke() {
        task.showAddTag()
    }
}
