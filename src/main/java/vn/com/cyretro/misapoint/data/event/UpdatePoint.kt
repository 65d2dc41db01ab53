/*
 * Declares an empty class with no fields or methods, so only its type identifies it.
 */
package vn.com.cyretro.misapoint.data.event

class UpdatePoint
