/*
 * An empty model type that AddCommentPresenter creates for its base presenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import vn.com.cyretro.tms.base.BaseModel

class AddCommentModel  : BaseModel() {
}
