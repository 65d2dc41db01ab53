/*
 * Callback that receives the token string after a refresh succeeds.
 */
package vn.com.cyretro.misapoint.base

interface ICallBackRefreshToken {
    fun refreshSuccess(token:String)
}
