/*
 * Declares a single callback, onSuccessRelogin, with no arguments or result.
 */
package vn.com.cyretro.tms.base

interface ICallBackRelogin {
     fun onSuccessRelogin()
}
