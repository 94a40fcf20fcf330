/*
 * Content provider that holds no data: creating it marks AppInitState as initialized, and query,
 * getType, insert, delete and update all return null or zero.
 */
package com.dorlavan.store.yandexmetrica

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import appinit.AppInitState

class YandexMetricaContentProvider : ContentProvider() {
    /**
     * Android creates providers before Application.onCreate, so the flag is set early in process
     * start; returning true reports a successful launch.
     */
    override fun onCreate(): Boolean {
        AppInitState.initialized = true
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
