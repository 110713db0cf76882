/*
 * Shows the error carried by a MagicExceptionManager extra through data binding and gives the
 * single button one action chosen by the error code; every branch ends by closing the screen.
 */
package com.soltato.magic.mvaccine

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.soltato.magic.mvaccine.databinding.ActivityNoticeBinding
import com.soltato.magic.mvaccine.results.MagicExceptionManager
import com.soltato.magic.mvaccine.utils.ConstValueUtil

/**
 * Shows why the vaccine could not be created. The button reinstalls (the app's store page),
 * retries (VaccineAppService again) or confirms (closes), as its text says.
 */
class NoticeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("called")

        val binding = DataBindingUtil.setContentView<ActivityNoticeBinding>(this, R.layout.activity_notice)
        // The extra may be absent, so manager is nullable; a null manager, or a code outside the
        // two groups below, makes the button only close the screen.
        val manager = intent.getSerializableExtra(ConstValueUtil.EXTRA_MAGIC_EXCEPTION_MANAGER) as MagicExceptionManager?
        binding.manager = manager

        binding.anBtn.setOnClickListener {
            when (manager?.errorCode) {
                // 앱 재설치
                8703, 8704, 8705 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                // 재시도
                8706, 8707, 8708 -> {
                    val serviceIntent = Intent(this, VaccineAppService::class.java)
                    // The caller's original options are passed on unchanged, so the retried
                    // service run answers the same caller; if that extra is missing, null is
                    // forwarded.
                    serviceIntent.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, intent.getSerializableExtra(ConstValueUtil.EXTRA_CALL_VACCINE))
                    startService(serviceIntent)
                }
            }
            // Runs after either branch, so retrying or opening the store page also leaves this
            // screen.
            finish()
        }
    }
}
