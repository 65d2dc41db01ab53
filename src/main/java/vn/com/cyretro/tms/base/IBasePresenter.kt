/*
 * Declares an empty interface, so implementers take on no required members.
 */
package vn.com.cyretro.tms.base

interface IBasePresenter {
}
