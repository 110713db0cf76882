/*
 * Collects the permissions needed before the vaccine can run for a caller whose options arrive in
 * the EXTRA_CALL_VACCINE extra. The button starts the runtime request. onRequestPermissionsResult
 * then either fails, detours through the overlay settings screen on Android Q and later, or
 * succeeds. After that detour, onActivityResult checks the whole grant state again. granted
 * forwards the stored caller info to VaccineAppService and denied answers the caller; both close
 * the activity.
 */
package com.soltato.magic.mvaccine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity

import com.soltato.magic.mvaccine.databinding.ActivityReqPermissionBinding
import com.soltato.magic.mvaccine.results.VaccineResult
import com.soltato.magic.mvaccine.utils.ConstValueUtil
import com.soltato.magic.mvaccine.utils.SendResultUtil
import com.soltato.magic.mvaccine.utils.VaccineUtil

/**
 * Asks for the permissions VaccineUtil.checkPermissionGranted checks (from Android Q also the
 * overlay setting), then starts the vaccine for the caller, or answers it PERMISSION_DENIED.
 */
class ReqPermissionActivity : AppCompatActivity() {

    /**
     * Kept from onCreate because the result callbacks arrive later and both outcomes need the
     * caller.
     */
    private var info: RunningVaccineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("called")

        info = intent.getSerializableExtra(ConstValueUtil.EXTRA_CALL_VACCINE) as RunningVaccineInfo?

        val binding = DataBindingUtil.setContentView<ActivityReqPermissionBinding>(this, R.layout.activity_req_permission)
        // Tells the layout whether the overlay step applies, which is the same condition
        // onRequestPermissionsResult uses before opening the overlay settings.
        binding.setIsOverAndroidQ(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

        binding.arpReqPermissionBtn.setOnClickListener {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ConstValueUtil.REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != ConstValueUtil.REQUEST_PERMISSION) {
            return
        }

        // An empty result array is treated as a denial; the platform delivers one when the request
        // is interrupted.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            denied()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
            // The overlay permission cannot be asked for at runtime, so the system settings page
            // is opened; reusing the same request code lets onActivityResult recognise the return.
            startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")),
                ConstValueUtil.REQUEST_PERMISSION)
        } else {
            granted()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ConstValueUtil.REQUEST_PERMISSION) {
            // resultCode is ignored; the outcome depends only on what VaccineUtil reports about
            // the current grants.
            if (VaccineUtil.INSTANCE.checkPermissionGranted(this)) granted() else denied()
        }
    }

    private fun granted() {
        val serviceIntent = Intent(this, VaccineAppService::class.java)
        serviceIntent.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, info)
        startService(serviceIntent)
        finish()
    }

    private fun denied() {
        // With no caller info there is nobody to answer, so the activity just closes.
        info?.let { SendResultUtil.sendResult(this, VaccineResult.PERMISSION_DENIED, it, null) }
        finish()
    }
}
