/*
 * Saves the SDK state (process id, app id, uid, gender, birth year, inventory) into the activity's
 * instance-state bundle, then restores it when the activity is recreated. Restoration happens only
 * when the saved process id differs from the current one, meaning the process was restarted and
 * the in-memory SDK state is gone. The steps run in a fixed order: the subclass's
 * restoreInitializeVellezo first, then user info, then inventory, then the optional
 * restoreAfterSdkInitialized hook.
 */
package co.vellezo.offerwall.base

import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.AdBirthYearFilter
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.model.enums.AOGender

/**
 * Base activity that saves the Vellezo SDK state and restores it
 * when the activity is recreated in a new process.
 */
abstract class AORestoreActivity : AppCompatActivity() {
    companion object {
        private const val KEY_PID = "pid"
        private const val KEY_APP_ID = "appId"
        private const val KEY_UID = "uid"
        private const val KEY_GENDER = "gender"
        private const val KEY_BIRTH_YEAR = "birthYear"
        private const val KEY_INVENTORY = "inventory"
    }

    /**
     * Only read in onSaveInstanceState, to store the current app id.
     */
    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator
        .inject(ParameterRepository::class, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on a first launch, so restoration only runs when the activity is
        // recreated.
        savedInstanceState?.apply {
            restoreVellezo(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current process id is stored so that restoreVellezo can tell whether the process was
        // restarted in between.
        outState.putInt(KEY_PID, Process.myPid())
        outState.putString(KEY_APP_ID, parameterRepository.appId)
        outState.putString(KEY_UID, VellezoBase.uid)
        outState.putString(KEY_GENDER, VellezoBase.gender.name)
        outState.putInt(KEY_BIRTH_YEAR, VellezoBase.birthYear)
        outState.putString(KEY_INVENTORY, VellezoBase.inventory)
    }

    private fun restoreVellezo(savedInstanceState: Bundle) {
        // Same process: the SDK state is still in memory
        if (savedInstanceState.getInt(KEY_PID, -1) == Process.myPid()) {
            // A bundle without the key yields -1, so the restore steps below still run.
            return
        }
        restoreAppId(savedInstanceState)
        restoreUserInfo(savedInstanceState)
        restoreInventory(savedInstanceState)
        restoreAfterSdkInitialized(savedInstanceState)
    }

    private fun restoreAppId(savedInstanceState: Bundle) {
        // With no saved app id, restoreInitializeVellezo is not called at all.
        val appId = savedInstanceState.getString(KEY_APP_ID) ?: return
        restoreInitializeVellezo(appId)
    }

    private fun restoreUserInfo(savedInstanceState: Bundle) {
        val uid = savedInstanceState.getString(KEY_UID)
        val genderName = savedInstanceState.getString(KEY_GENDER) ?: "UNKNOWN"
        val birthYear = savedInstanceState.getInt(KEY_BIRTH_YEAR, AdBirthYearFilter.UNSET_BIRTH_YEAR)
        // The uid must be written before gender and birth year, because the uid setter resets both
        // of them to defaults whenever the uid changes.
        VellezoBase.uid = uid
        // A stored name that matches no AOGender constant makes valueOf throw; runCatching turns
        // that into UNKNOWN.
        VellezoBase.gender =
            runCatching { AOGender.valueOf(genderName) }
                .getOrDefault(AOGender.UNKNOWN)
        VellezoBase.birthYear = birthYear
    }

    private fun restoreInventory(savedInstanceState: Bundle) {
        // A missing inventory leaves the current value untouched.
        val inventory = savedInstanceState.getString(KEY_INVENTORY) ?: return
        VellezoBase.inventory = inventory
    }

    abstract fun restoreInitializeVellezo(appId: String)

    /**
     * Optional
     */
    open fun restoreAfterSdkInitialized(savedInstanceState: Bundle) {}
}
