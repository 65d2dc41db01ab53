/*
 * Presenter for one setting tab. It is tied to its view and the fragment's composite disposable,
 * and uses a NotifySettingModel as its model.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.notifysetting

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BasePresenter

class NotifySettingPresenter(
	view: INotifySettingView,
	compositeDisposable: CompositeDisposable
) : BasePresenter<INotifySettingView, NotifySettingModel>(view, compositeDisposable) {

	/**
	 * Returns a new model on each call.
	 */
	override fun createModel(): NotifySettingModel {
		return NotifySettingModel()
	}
}
