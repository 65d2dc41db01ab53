/*
 * Supplies the add-member screen's list data and a plain base model.
 */
package vn.com.cyretro.tms.viewcontroller.department.addmember

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class AddMemberPresenter(view: IAddMenberContact.IAddMemberView, disposable: CompositeDisposable)
    : BasePresenter<IAddMenberContact.IAddMemberView, BaseModel>(view, disposable),
        IAddMenberContact.IAddMemberPresnter {
    // Sample list: type 1 entries are role headers, type 2 entries are members
    fun DataDummyEntity(): ArrayList<AddMemberEntity> {
        // Each call builds a new list, so selection changes made through the fragment do not carry
        // into later calls.
        return arrayListOf(
                AddMemberEntity("", "", 1, "Toàn quyền",false),
                AddMemberEntity("Tuan", "tuan@mail.example", 2, "",false),
                AddMemberEntity("", "", 1, "Chỉnh sửa",false),
                AddMemberEntity("Mai", "mai@mail.example", 2, "",false),
                AddMemberEntity("Nam", "nam@mail.example", 2, "",false)

        )
    }

    /**
     * Gives the base presenter a default BaseModel; nothing in this class loads data through it.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

}
