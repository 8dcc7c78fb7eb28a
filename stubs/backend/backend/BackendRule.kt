/* Runs the backend stand-in (Backend.kt) around a test and points the app at it. */
package backend

import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource

class BackendRule : ExternalResource() {
    lateinit var backend: Backend
    val data get() = backend.data

    override fun before() {
        backend = Backend.startForApp(ApplicationProvider.getApplicationContext())
    }

    override fun after() = backend.stop()
}
