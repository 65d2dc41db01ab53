/*
 * Declares an empty class with no fields or behaviour.
 */
package vn.com.cyretro.misapoint.data

class EventObject
