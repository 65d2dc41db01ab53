/*
 * Serializable holder for a token and a product ID, both nullable.
 */
package vn.com.cyretro.misapoint.data

import java.io.Serializable

class DataMain : Serializable{
    var Token : String? = null
    var ProductID : String? = null
}
