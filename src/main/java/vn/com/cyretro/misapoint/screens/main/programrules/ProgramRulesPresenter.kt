/*
 * Keeps the view passed to attach and clears it on detach, and does no other work, so after detach
 * the presenter has no view.
 */
package vn.com.cyretro.misapoint.screens.main.programrules

import vn.com.cyretro.misapoint.common.MISACommon

class ProgramRulesPresenter: ProgramRulesContact.Presenter {

	private var view: ProgramRulesContact.View? = null

	override fun detach() {
		try {
			view = null
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun attach(view: ProgramRulesContact.View) {
		try {
			this.view = view
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

}
