// Stand-in for the analytics SDK's client object (the service itself can't be had here).
package analytics

import android.app.Application

class Analytics(val application: Application?, val apiKey: String)
