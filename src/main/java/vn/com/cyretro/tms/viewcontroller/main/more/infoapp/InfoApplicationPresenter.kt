/*
 * Implements the presenter contract with no members, so this screen's presenter does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.infoapp

class InfoApplicationPresenter : IInfoApplicationContact.IInfoApplicationPresenter{
}
