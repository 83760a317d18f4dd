package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.VellezoBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A new process: process death, and calls before initialize. The instrumented-package setting only
 * gives each test a class loader of its own, so the SDK it starts (or does not) leaves the other
 * tests' SDK alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["co.vellezo.offerwall.processdeath"])
class ProcessDeathTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aScreenRecreatedAfterProcessDeathReinitializesTheSdk() {
        StandIn.sdk()
        val app = RuntimeEnvironment.getApplication()
        Vellezo.initialize(app, StandIn.APP_ID)
        Vellezo.setUid("user-9")
        Vellezo.showOfferwall(101)
        var show: Intent? = null
        awaitMain { show = shadowOf(app).nextStartedActivity; show != null }
        Robolectric.buildActivity(Class.forName(show!!.component!!.className) as Class<Activity>, show).setup()
        var intent: Intent? = null
        awaitMain { intent = shadowOf(app).nextStartedActivity; intent != null }
        val screen = Class.forName(intent!!.component!!.className) as Class<Activity>
        val saved = Bundle()
        Robolectric.buildActivity(screen, intent).setup().saveInstanceState(saved)
        saved.putInt("pid", -1)

        // A new process: the SDK is not initialized and holds no user.
        VellezoBase::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(VellezoBase, false)
        VellezoBase.uid = null
        Robolectric.buildActivity(screen, intent).setup(saved)
        assertTrue(VellezoBase.isInitialized())
        assertEquals("user-9", VellezoBase.uid)
    }

    @Test
    @Config(instrumentedPackages = ["co.vellezo.offerwall.beforeinitialize"])
    fun showCallsBeforeInitializeReturnSilently() {
        Vellezo.showOfferwall()
        Vellezo.showOfferwall(101)
        Vellezo.showHelp()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
