/*
 * A JUnit run listener that starts a local ad services server once, when the run begins. It puts
 * that server's /ip endpoint into the cas.ip.url system property for the rest of the run.
 */
package adservices

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Points the test run's ad services at the stand-in on this machine before any app starts
 * (surefire's listener), so no test asks the real IP look-up.
 */
class StandInServices : RunListener() {
    override fun testRunStarted(description: Description?) {
        System.setProperty("cas.ip.url", AdServicesServer(null).start().url + "/ip")
    }
}
