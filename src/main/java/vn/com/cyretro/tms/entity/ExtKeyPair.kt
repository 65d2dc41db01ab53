/*
 * Extends Model with a key, an int or text value, and centering and selection flags that start as
 * false.
 */
package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.customview.recyclerviews.Model

class ExtKeyPair(
    var key: String? = null,
    var valueInt: Int? = null,
    var textValue: String? = null,
    var isGravityCenter: Boolean = false,
    var isSelected: Boolean = false
) : Model()
