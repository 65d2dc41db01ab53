/*
 * Intro presenter with no members beyond its IIntroPresenter contract.
 */
package vn.com.cyretro.tms.viewcontroller.intro

class IntroPresenter : IIntroContact.IIntroPresenter {

}
