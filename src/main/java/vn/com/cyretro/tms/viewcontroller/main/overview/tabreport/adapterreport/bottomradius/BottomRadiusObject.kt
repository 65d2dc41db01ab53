/*
 * Declares an empty class whose instances carry no state or behavior.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomradius

class BottomRadiusObject
