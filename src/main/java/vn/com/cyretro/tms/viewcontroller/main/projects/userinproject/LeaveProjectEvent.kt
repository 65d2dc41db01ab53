/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

class LeaveProjectEvent
