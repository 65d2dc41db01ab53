// Stand-in for RxPermissions' Permission: the answer for one permission, or for several combined (granted only
// when every one of them is).
package com.tbruyelle.rxpermissions2

class Permission(@JvmField val name: String, @JvmField val granted: Boolean)
