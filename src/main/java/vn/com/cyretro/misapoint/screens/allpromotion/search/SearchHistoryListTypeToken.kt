package vn.com.cyretro.misapoint.screens.allpromotion.search

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for the stored search history list.
 */
class SearchHistoryListTypeToken : TypeToken<ArrayList<String>>() {

}
