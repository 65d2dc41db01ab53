/*
 * Holds the rows of a RecyclerView in mData and leaves view creation and binding to subclasses. It
 * offers helpers to insert, remove, move and replace items. Changes to a single position send the
 * matching notifyItem* event, while add(v), both addAll overloads and clear only change the list.
 * setData reconciles the list in place with per-item events, and setNewData swaps all content and
 * refreshes everything. Items are matched with ==, so equals on V decides what counts as the same
 * item.
 */
package vn.com.cyretro.misapoint.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<V, K : RecyclerView.ViewHolder>(var context: Context) :
    RecyclerView.Adapter<K>(), Filterable {
    var mInflater: LayoutInflater
    var mData: MutableList<V> = mutableListOf()
    /**
     * Takes the element out at index to and reinserts it at index from. For example, [A,B,C] with
     * to=0 and from=2 gives [B,C,A].
     */
    private fun move(data: MutableList<V>, to: Int, from: Int) {
        data.add(from, data.removeAt(to))
    }

    fun getItem(position: Int): V = mData[position]
    fun delete(b: Int) {
        if (mData.isNotEmpty()) {
            mData.removeAt(b)
            notifyItemRemoved(b)
        }
    }

    fun deleteEntity(v: V) {
        if (mData.isNotEmpty()) {
            val b = mData.indexOf(v)
            mData.remove(v)
            notifyItemRemoved(b)
        }
    }

    // Thêm vào vị trí cuối
    fun add(v: V) {
        mData.add(v)
    }

    // Thêm vào vị trí b
    fun add(b: Int, v: V) {
        mData.add(b, v)
        // Update lại danh sách
        notifyItemInserted(b)
    }

    fun addAll(data: List<V>, b: Int) {
        mData.addAll(b, data)
    }

    fun addAll(data: List<V>) {
        mData.addAll(data)
    }

    fun moveEntity(a: Int, b: Int) {
        move(mData, a, b)
        notifyItemMoved(a, b)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun getData(): List<V>? {
        return mData
    }

    fun getItemCountAdapter(): Int {
        return mData.size
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K
    abstract override fun onBindViewHolder(holder: K, position: Int)
    fun clear() {
        mData.clear()
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Scans linearly and returns the first index whose item equals object, or -1 if none does.
     * With duplicates, only the first one is found.
     */
    fun getPosition(data: List<V>, `object`: V): Int {
        var i = 0
        while (i < data.size) {
            val entity = data[i]
            if (`object` == entity) {
                return i
            }
            i++
        }
        return -1
    }

    fun setData(data: List<V>?) {
        // Walks backwards so that removing item i does not shift the indices still to be visited.
        var i = mData.size - 1
        while (i >= 0) {
            val entity = mData[i]
            if (getPosition(data!!, entity) < 0) {
                delete(i)
            }
            i--
        }
        // After the removals, every remaining item is in data, so placing data[j] at slot j in
        // turn leaves mData in data's order. For example, [A,B,C] to [C,A,D]: B is deleted, C
        // moves from 1 to 0, A stays, and D is inserted at 2.
        var j = 0
        for (entity in data!!) {
            val b = getPosition(mData, entity)
            if (b < 0) {
                this.add(j, entity)
            } else if (b != j) {
                this.moveEntity(b, j)
            }
            j++
        }
    }

    fun setNewData(items: List<V>?) {
        mData.clear()
        mData.addAll(items ?: ArrayList())
        notifyDataSetChanged()
    }
}
