/*
 * A tappable status row that shows when notes were last synced and starts a Google Drive sync
 * through WorkManager. A tap first checks that no sync is running and that a network exists. It
 * then closes the shared NotesDatabase helper and either hands an account that already has the
 * Drive app-data scope to the sign-in manager's callback, or launches sign-in. While attached,
 * this view is that callback: onAccountReady enqueues the unique sync_worker job, and onSyncError
 * restores the status text. Detaching cancels the job. The last sync time comes from default
 * shared preferences and is shown as today, yesterday or a weekday date.
 */
package com.dorlavan.notepadpic.sync

import android.accounts.Account
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.dorlavan.notepadpic.R
import com.google.android.material.snackbar.Snackbar
import drive.auth.DriveAccount
import drive.auth.GoogleSignInManager
import notes.storage.NotesDatabase
import listeners.SyncCallback
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import dates.DateFormats
import serialization.ObjectSerializer
import messages.MessageHelper

/**
 * A custom layout to show sync status and allow manual synchronization
 */
class SyncLayout : LinearLayout, SyncCallback {
    /**
     * Created in code, not inflated. init adds progressCircle before this view, so the circle
     * comes first in the row.
     */
    private val syncTimeView: TextView = TextView(context)
    val progressCircle: ProgressCircle = ProgressCircle(context)
    /**
     * Its callback points at this view only between onAttachedToWindow and onDetachedFromWindow. A
     * tap while no callback is set reaches no onAccountReady.
     */
    var syncHelper = GoogleSignInManager(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        syncTimeView.gravity = Gravity.CENTER
        // Ten dp of left padding, converted with the system display density. At density 2.75 that
        // is 27.5, truncated to 27 px.
        syncTimeView.setPadding((10 * Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0)
        // Property initializers run before this init block, so syncTimeView already exists when
        // setSyncTime writes to it.
        loadLastSyncTime()
        progressCircle.visibility = GONE
        addView(progressCircle)
        addView(syncTimeView)
        // Only a first WorkInfo in the RUNNING state stops a tap. An ENQUEUED or finished job lets
        // it through, and onAccountReady's REPLACE policy then supersedes the queued one.
        setOnClickListener {
            // If a synchronization is already running, do nothing
            if (WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync_worker")
                    .get()
                    .let { it.isNotEmpty() && it.first().state == WorkInfo.State.RUNNING }
            ) return@setOnClickListener
            // Check the internet connection
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only Wi-Fi, cellular or Ethernet transports count as online, so a network using any
            // other transport is treated as offline. This tests that a transport exists, not that
            // a server is reachable.
            val hasInternet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            } else {
                @Suppress("DEPRECATION")
                val activeNetwork = cm.activeNetworkInfo
                @Suppress("DEPRECATION")
                activeNetwork != null && activeNetwork.isConnected
            }

            if (!hasInternet) {
                // Show a message if there's no internet connection
                Snackbar.make(
                    this,
                    context.getString(R.string.sync_no_internet),
                    Snackbar.LENGTH_LONG
                ).apply {
                    // setSingleLine(false) removes the message's line limit so long text wraps.
                    // The safe call skips this if the id is not found.
                    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.setSingleLine(false)
                }.show()
            } else {
                // Start the synchronization process
                progressCircle.setValue(0)
                // Within this class, only onSyncError hides the circle again.
                progressCircle.visibility = VISIBLE
                syncTimeView.setText(R.string.sync_running)
                // Close the open database helper
                synchronized(NotesDatabase::class.java) {
                    val helper = NotesDatabase.instance
                    if (helper != null) {
                        helper.close()
                        NotesDatabase.instance = null
                    }
                }
                // Use the signed-in account if it has Drive app data access, otherwise ask to sign in
                val manager = syncHelper
                val lastSignedInAccount: GoogleSignInAccount? =
                    GoogleSignIn.getLastSignedInAccount(manager.signInClient.applicationContext)
                // The account is used directly only if it was granted the Drive app-data scope and
                // carries an Account. Otherwise sign-in is launched, and nothing happens if
                // signInLauncher is null.
                if (lastSignedInAccount != null && lastSignedInAccount.grantedScopes
                        .contains(Scope("https://www.googleapis.com/auth/drive.appdata"))
                    && lastSignedInAccount.account != null
                ) {
                    val callback = manager.callback
                    if (callback != null) {
                        // account is a Java getter, so Kotlin cannot smart-cast it after the null
                        // check above. The !! relies on that check.
                        val account: Account = lastSignedInAccount.account!!
                        callback.onAccountReady(DriveAccount(account.name, account.type))
                    }
                } else {
                    manager.signInLauncher?.launch(manager.signInClient.signInIntent)
                }
            }
        }
    }

    /**
     * Called when the view is first attached to a window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set this layout as the callback handler for sync events
        syncHelper.callback = this
    }

    /**
     * Called when the view is detached from a window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Remove the callback handler and cancel any ongoing sync work
        syncHelper.callback = null
        // Leaving the screen cancels a running or queued sync. pruneWork then deletes finished
        // work records app-wide, not only this job's.
        WorkManager.getInstance(context).cancelUniqueWork("sync_worker")
        WorkManager.getInstance(context).pruneWork()
    }

    /**
     * Loads the last sync time from shared preferences
     */
    fun loadLastSyncTime() {
        // A stored 0 stands for "never synced", and setSyncTime treats exactly 0L as that case.
        val context = context
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val lastSyncTime =
            sharedPreferences.getLong("last_sync_time", 0) // Default to 0 if not found
        setSyncTime(lastSyncTime) // Update the UI with the last sync time
    }

    /**
     * Handles sync errors reported by the sync callback
     *
     * @param error Error message or null if no error occurred
     */
    override fun onSyncError(error: String?) {
        // Reload last sync time when an error occurs
        loadLastSyncTime()

        // Hide the progress circle
        progressCircle.visibility = GONE

        // If there's an error message, show it to the user
        if (error != null) {
            // With a null error this still reloads the time and hides the circle, which is how a
            // sync that ended without error shows up. The error text is turned into display text
            // by MessageHelper.getMessage.
            Snackbar.make(
                this,
                MessageHelper.getMessage(context, error),
                Snackbar.LENGTH_LONG
            ).apply {
                // Configure TextView within the Snackbar
                view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.setSingleLine(false)
            }.show() // Show the Snackbar
        }
    }

    /**
     * Called when an account is ready for synchronization
     *
     * @param access The DriveAccount object containing account details for synchronization
     */
    override fun onAccountReady(access: DriveAccount) {
        // Build a one-time work request for the SyncWorker, passing the DriveAccount via input data
        val syncWorker = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setInputData(
                Data.Builder().putString(
                    // Serialize DriveAccount to a string
                    "drive_account_extra",
                    ObjectSerializer().serialize(access)
                ).build()
            ).build()

        // Enqueue the work request, replacing any existing work with the same name
        WorkManager.getInstance(context).enqueueUniqueWork(
            "sync_worker",
            ExistingWorkPolicy.REPLACE,  // Replace any existing work
            syncWorker
        )
    }
    companion object {
        const val defaultFlag: Int = 0
    }
    /**
     * Updates the UI to display the time of the synchronization.
     *
     * @param syncTimeMillis The time of the synchronization in milliseconds since the epoch. If it's 0,
     *        a default string is shown.
     */
    fun setSyncTime(syncTimeMillis: Long) {
        // Determine the displayed time string based on the synchronization time
        val displayedTime = if (syncTimeMillis == 0L) {
            // If no sync has occurred, show the default string
            context.getString(R.string.sync_never)
        } else {
            // Create a Calendar instance representing the sync time
            val syncTime = Calendar.getInstance()
            // Worked example: a sync yesterday at 09:05 shows the sync_last string, ": ", the
            // sync_yesterday string, a space, then the short time, such as "9:05 AM" in a US
            // English locale. A sync from an earlier year shows a weekday, the full default date
            // and the time.
            syncTime.timeInMillis = syncTimeMillis

            // Format the time part (excluding seconds)
            val timePart = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(syncTime.time)

            // Determine the date part based on the sync time
            val datePart = if (DateUtils.isToday(syncTime.timeInMillis)) {
                // If the sync occurred today, show "Today"
                context.getString(R.string.sync_today)
            } else if (DateUtils.isToday(syncTime.timeInMillis + DateUtils.DAY_IN_MILLIS)) {
                // If the sync occurred yesterday, show "Yesterday"
                context.getString(R.string.sync_yesterday)
            } else {
                // If the sync occurred on another date, determine if the year differs from the current year
                val isYearDifferent = Calendar.getInstance().get(Calendar.YEAR) != syncTime.get(Calendar.YEAR)

                // Create a date format instance with or without the year depending on the difference
                val dateFormat = DateFormat.getDateInstance() as SimpleDateFormat
                // The year is removed only when the sync falls in the current calendar year, so a
                // sync on 31 December seen on 2 January keeps its year. What remains depends on
                // what DateFormats.YEAR_PATTERN matches in the locale's default pattern.
                if (!isYearDifferent) {
                    val pattern = dateFormat.toPattern()
                    // Remove year pattern if the year is the same
                    val cleanPattern = DateFormats.YEAR_PATTERN.matcher(pattern).replaceAll("")
                    dateFormat.applyPattern(cleanPattern)
                }

                // Add the day of the week to the date format pattern
                val pattern = "EEE, " + dateFormat.toPattern()
                // The weekday is prefixed to whatever pattern is left. If that pattern were "MMM
                // d", a Tuesday sync would format as "Tue, Mar 4".
                val formattedDate = SimpleDateFormat(pattern, Locale.getDefault()).format(syncTime.time)
                formattedDate
            }

            // Combine the date and time parts into the displayed string
            val syncTimeString = "$datePart $timePart"

            // Format the final displayed string with the sync time
            String.format(
                "%s: %s",
                context.getString(R.string.sync_last),
                syncTimeString
            )
        }

        // Update the TextView with the determined displayed time string
        syncTimeView.text = displayedTime
    }

}
