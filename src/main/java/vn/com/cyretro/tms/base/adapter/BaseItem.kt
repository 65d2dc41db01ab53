/*
 * Abstract base whose subclasses each report an integer view type.
 */
package vn.com.cyretro.tms.base.adapter

abstract class BaseItem {
    abstract fun getItemViewType(): Int
}
