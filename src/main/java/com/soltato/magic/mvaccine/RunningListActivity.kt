/*
 * Reads the stored running list once in onCreate and shows it in a RecyclerView, one data-bound
 * row per caller. Before the adapter receives the list, each app caller gets its label and icon
 * looked up from the PackageManager. Web callers keep those fields unset.
 */
package com.soltato.magic.mvaccine

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.soltato.magic.mvaccine.databinding.ActivityRunningListBinding
import com.soltato.magic.mvaccine.databinding.LayoutRunningListBinding
import com.soltato.magic.mvaccine.utils.RunningListManager

/**
 * Lists the protected callers: an app by its name and logo, a web page by its host.
 */
class RunningListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("called")

        val binding = DataBindingUtil.setContentView<ActivityRunningListBinding>(this, R.layout.activity_running_list)

        val list = RunningListManager.getInfoList(this)
        // Only app callers have a package name to look up.
        for (info in list.filter { it.calledPlatformType == PlatformType.App }) {
            // A package that is no longer installed makes getApplicationInfo throw; runCatching
            // skips that entry, leaving its name and logo null.
            runCatching {
                val appInfo = packageManager.getApplicationInfo(info.calledPlatformId, 0)
                info.appName = packageManager.getApplicationLabel(appInfo).toString()
                info.appLogo = packageManager.getApplicationIcon(appInfo)
            }
        }

        binding.arlRv.layoutManager = LinearLayoutManager(this)
        binding.arlRv.adapter = RunningListAdapter(list)
    }

    private class RunningListAdapter(private val list: List<RunningVaccineInfo>) : RecyclerView.Adapter<RunningListHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RunningListHolder(LayoutRunningListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RunningListHolder, position: Int) {
            // executePendingBindings applies the new info at once, so a recycled row does not
            // briefly show the previous caller while scrolling.
            holder.binding.info = list[position]
            holder.binding.executePendingBindings()
        }

        override fun getItemCount() = list.size
    }

    private class RunningListHolder(val binding: LayoutRunningListBinding) : RecyclerView.ViewHolder(binding.root)
}
