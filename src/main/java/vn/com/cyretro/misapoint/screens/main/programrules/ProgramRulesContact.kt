/*
 * Pairs an empty view contract and presenter contract on the base contract.
 */
package vn.com.cyretro.misapoint.screens.main.programrules

import vn.com.cyretro.misapoint.base.IBaseContact

interface ProgramRulesContact : IBaseContact {

	interface View : IBaseContact.IView {

	}

	interface Presenter : IBaseContact.IPresenter<View> {

	}
}
