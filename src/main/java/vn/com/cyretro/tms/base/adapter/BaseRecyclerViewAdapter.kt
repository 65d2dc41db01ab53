/*
 * Base RecyclerView adapter that keeps items in mData and binds each through
 * BaseViewHolder.binData, with holder creation left to subclasses. Index edits (add at i, delete,
 * moveEntity) notify the RecyclerView; addAll, clear, append-only add and setData only change the
 * list.
 */
package vn.com.cyretro.tms.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.common.MISACommon

abstract class BaseRecyclerViewAdapter<E>(var context: Context) : RecyclerView.Adapter<BaseViewHolder<E>>(), Filterable {
    var mInflater: LayoutInflater = LayoutInflater.from(context)
    var mData: ArrayList<E> = ArrayList()

    interface IViewDetailListener<E> {
        fun onViewDetail(item: E, position: Int)
    }

    /**
     * Returns null, so no filter is supplied unless a subclass overrides this.
     */
    override fun getFilter(): Filter? {
        return null
    }

    interface IOnChangedData {
        fun onChangedData(size: Int)
    }

    private fun getLocation(data: List<E>, entity: E): Int {
        for (i in data.indices) {
            if (entity == data[i]) {
                return i
            }
        }
        return -1
    }

    private fun move(data: MutableList<E>, fromIndex: Int, toIndex: Int) {
        data.add(toIndex, data.removeAt(fromIndex))
    }

    fun add(i: Int, entity: E) {
        mData.add(i, entity)
        notifyItemInserted(i)
    }

    fun addAll(data: List<E>) {
        mData.addAll(data)
    }

    fun clear() {
        mData.clear()
    }

    fun delete(i: Int) {
        mData.removeAt(i)
        notifyItemRemoved(i)
    }

    fun getData(): ArrayList<E> {
        return mData
    }

    fun getItem(position: Int): E {
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Removes at i and reinserts at loc, reporting it as one notifyItemMoved.
     */
    fun moveEntity(i: Int, loc: Int) {
        move(mData, i, loc)
        notifyItemMoved(i, loc)
    }

    /**
     * Keeps the caller's list itself, so later changes through either reference are shared, and
     * sends no notification.
     */
    fun setData(data: ArrayList<E>) {
        mData = data
    }

    /**
     * Exceptions from binding are caught and handed to MISACommon.handleException instead of
     * leaving onBindViewHolder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<E>, @SuppressLint("RecyclerView") position: Int) {
        try {
            holder.binData(getItem(position), position)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun add(entity: E) {
        mData.add(entity)
    }

    /**
     * String-typed holder whose view lookup and bind steps are empty, so its view shows as
     * inflated.
     */
    inner class LoadingViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun findViewByID(itemView: View) {}
        override fun binData(entity: String, position: Int) {
        }
    }

    abstract fun onCreateViewHolder_2(parent: ViewGroup, viewType: Int): BaseViewHolder<E>

}
