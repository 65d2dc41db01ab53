/*
 * Request callback in which only onSuccess and onFail(Int?) must be implemented. All other hooks
 * are no-ops, except onError, which logs the message when there is one.
 */
package vn.com.cyretro.misapoint.base

import android.util.Log

interface ICallbackResponse<V> {
    fun onSuccess(response: V?)
    fun onStart(){}
    fun onFinish(){}
    fun onErrorNetwork(){}
    fun onError(e: Throwable){
        e.message?.let {
            Log.d("Error", it)
        }
    }
    fun onFail(error: Int?)
    /**
     * A non-null Int argument picks this overload over onFail(Int?).
     */
    fun onFail(error: Int){}
    fun onFailSystemMessage(systemMessage:String?){

    }
    fun onHandleSubCode(subCode: Int){

    }

}
