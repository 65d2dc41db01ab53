/*
 * Holds a mutable item list for a RecyclerView and leaves view holder creation and binding to
 * subclasses. Single-item edits by index notify the RecyclerView, but addAll, clear and
 * append-only add change mData silently, so callers must notify. setData reconciles mData with a
 * new list through those notifying edits.
 */
package vn.com.cyretro.tms.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<V, K : RecyclerView.ViewHolder?>(var context: Context) : RecyclerView.Adapter<K>(), Filterable {

    var mData: MutableList<V> = ArrayList()
    var mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Removes the item at fromIndex and reinserts it at toIndex, shifting the items between.
     */
    private fun move(data: MutableList<V>, fromIndex: Int, toIndex: Int) {
        data.add(toIndex, data.removeAt(fromIndex))
    }

    fun add(i: Int, entity: V) {
        mData.add(i, entity)
        notifyItemInserted(i)
    }
    fun addAll(data : List<V>) {
        mData.addAll(data)
    }

    fun clear() {
        mData.clear()
    }

    /**
     * Only an empty list is skipped; an out-of-range index still throws.
     */
    fun delete(i: Int) {
        if (mData.isNotEmpty()) {
            mData.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    fun getData(): List<V>? {
        return mData
    }

    fun getItem(position: Int): V {
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun getItemCountAdapter(): Int {
        return mData.size
    }

    fun getPosition(data: List<V>, entity: V): Int {
        for (i in 0 until data.size) {
            if (entity == data[i]) {
                return i
            }
        }
        return -1
    }

    fun moveEntity(i: Int, loc: Int) {
        move(mData, i, loc)
        notifyItemMoved(i, loc)
    }

    /**
     * Walks mData backward so deletions don't shift indices still to visit, removing items equal
     * to none in data, then for each index i of data inserts missing items or moves existing ones
     * to i. Example: mData [A,B,C], data [C,A]: B is deleted giving [A,C], C moves from 1 to 0
     * giving [C,A], A already sits at 1.
     */
    fun setData(data: List<V>?) {
        var i = mData.size - 1
        while (i >= 0) {
            if (getPosition(data!!, mData[i]) < 0) {
                delete(i)
            }
            i--
        }
        for (i in data!!.indices) {
            val entity = data[i]
            val curPosition = getPosition(mData, entity)
            if (curPosition < 0) {
                add(i, entity)
            } else if (curPosition != i) {
                moveEntity(curPosition, i)
            }
        }
    }

    fun setNewData(items: List<V>?) {
        mData.clear()
        mData.addAll(items ?: mutableListOf())
        notifyDataSetChanged()

    }

    /**
     * Appends to the current items without clearing them, unlike setNewData.
     */
    fun setNewDataList(items: MutableList<V>?) {
        if (items != null) {
            mData.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun addAll(position: Int, data: List<V>) {
        mData.addAll(position, data)
    }

    fun add(entity: V) {
        mData.add(entity)
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K

    abstract override fun onBindViewHolder(holder: K, position: Int)
}
