// Stand-in for the calendar range picker's SelectionMode: a tap picks one date (MODE_SINGLE) or the ends of a range.
package com.archit.calendardaterangepicker.models

enum class SelectionMode { MODE_SINGLE, MODE_RANGE }
