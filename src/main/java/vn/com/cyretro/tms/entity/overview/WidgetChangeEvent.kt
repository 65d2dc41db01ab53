/*
 * Declares an empty class that carries no fields or state.
 */
package vn.com.cyretro.tms.entity.overview

class WidgetChangeEvent
