package vn.com.cyretro.tms.common

/**
 * Điều hướng màn hình: dùng chung Navigator của misapoint
 */
typealias Navigator = vn.com.cyretro.misapoint.common.Navigator
