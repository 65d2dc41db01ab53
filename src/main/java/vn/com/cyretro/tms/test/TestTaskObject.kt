/*
 * Mutable holder for one task's completion flag, name, date and avatar.
 */
package vn.com.cyretro.tms.test

class TestTaskObject(var IsComplete : Boolean, var NameTask : String, var date : String, var avatar : String)
