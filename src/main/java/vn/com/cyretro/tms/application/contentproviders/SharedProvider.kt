package vn.com.cyretro.tms.application.contentproviders

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import java.util.HashMap

import vn.com.cyretro.tms.common.MISACommon

class SharedProvider : ContentProvider() {

    companion object{
        private const val PROVIDER_NAME = "com.misa.amis.ml.tms.SharedProvider"
        const val PROVIDER_NAME_ROOM_BOOKING = "com.misa.amis.ml.roombooking.SharedProvider"
        const val PROVIDER_NAME_TMS = "com.misa.amis.ml.tms.SharedProvider"
        const val PROVIDER_NAME_RECRUITMENT = "com.misa.amis.ml.recruitment.SharedProvider"
        const val PROVIDER_PLATFORM = "com.misa.amis.ml.platform.SharedProvider"

        /**
         * Built from PROVIDER_NAME_TMS, which has the same text as the PROVIDER_NAME registered in
         * onCreate, so this URI and its appended IDs match uriCode.
         */
        private const val URL = "content://$PROVIDER_NAME_TMS/cte"
        val CONTENT_URI: Uri = Uri.parse(URL)

        const val uriCode = 1
        var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        /**
         * Maps each exposed column name to itself, and query installs it as the projection map,
         * which limits projections to ID and LoginAccount.
         */
        private val values: HashMap<String, String> = HashMap()


        // Create a table to save information
        const val DATABASE_NAME = "AMIS_TMS"
        const val TABLE_NAME = "LoginObject"
        const val DATABASE_VERSION = 1
        const val CREATE_DB_TABLE = (" CREATE TABLE " + TABLE_NAME
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " LoginAccount TEXT NOT NULL);")
        const val COLUMN_ID: String = "ID"
        const val COLUMN_LOGIN_ACCOUNT: String = "LoginAccount"
    }

    private var db: SQLiteDatabase? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        var count = 0
        try {
            db?.let {
                // An unknown URI throws here, but the catch below turns that into a logged error
                // and a return of 0. A null selection removes every row.
                when (uriMatcher.match(uri)) {
                    uriCode ->
                        count = it.delete(
                            TABLE_NAME, selection, selectionArgs
                        )
                    else -> throw IllegalArgumentException(
                        "Unknown URI $uri"
                    )
                }
                context!!.contentResolver.notifyChange(uri, null)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return count
    }

    override fun getType(uri: Uri): String {
        try {
            when (uriMatcher.match(uri)) {
                uriCode -> return "vnd.android.cursor.dir/cte"
                else -> return ""
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return ""
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri {
        try {
            // The URI is not matched here. rowID is null only when db is null; that case, like any
            // caught exception, ends in the SQLException below. Example: a new row with ID 5
            // returns CONTENT_URI with /5 appended.
            val rowID = db?.insert(TABLE_NAME, "", contentValues)

            // If record is added successfully
            if (rowID != null) {
                val _uri = ContentUris.withAppendedId(CONTENT_URI, rowID)
                context!!.contentResolver.notifyChange(_uri, null)
                return _uri
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        throw SQLException(
            "Failed to add a record into $uri"
        )
    }

    override fun onCreate(): Boolean {
        val context = context
        // Create a matcher
        uriMatcher.addURI(PROVIDER_NAME, "cte", uriCode)
        uriMatcher.addURI(PROVIDER_NAME, "cte/*", uriCode)
        values.put(COLUMN_ID, COLUMN_ID)
        values.put(COLUMN_LOGIN_ACCOUNT, COLUMN_LOGIN_ACCOUNT)
        // When context is null, db stays null and onCreate returns false; delete and update then
        // return 0 without touching data.
        val dbHelper: DatabaseHelper? = context?.let { DatabaseHelper(it) }
        /**
         * Create a write able database which will trigger its
         * creation if it doesn't already exist.
         */
        db = dbHelper?.writableDatabase
        return if (db == null) false else true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        val qb = SQLiteQueryBuilder()
        qb.tables = TABLE_NAME
        // In strict mode, any projection column missing from the projection map makes the builder
        // throw instead of reaching SQL.
        qb.setStrict(true)
        try {
            // For an unmatched URI no projection map is set, and the query still runs against the
            // table.
            if (uriMatcher.match(uri) == uriCode) qb.projectionMap =
                values
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        val c = qb.query(
            db,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )
        // Lets the notifyChange calls in insert, update and delete reach observers of this cursor.
        c.setNotificationUri(context!!.contentResolver, uri)
        return c
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        var count = 0
        // Here values is the ContentValues parameter, which shadows the companion's projection
        // map. Unlike delete there is no try, so the IllegalArgumentException for an unknown URI
        // reaches the caller.
        db?.let {
            when (uriMatcher.match(uri)) {
                uriCode -> count = it.update(
                    TABLE_NAME, values, selection, selectionArgs
                )
                else -> throw IllegalArgumentException(
                    "Unknown URI $uri"
                )
            }
            context!!.contentResolver.notifyChange(uri, null)
        }
        return count
    }

    // Create a database
    class DatabaseHelper(val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL(CREATE_DB_TABLE)
        }

        /**
         * Runs when DATABASE_VERSION is raised above the version stored in the file, and discards
         * every stored login row before the table is rebuilt.
         */
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            // Drop any existing tables
            db?.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")

            // Recreate a table
            onCreate(db)
        }
    }
}
