package com.melranor.reference.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.melranor.reference.R
import com.melranor.reference.activity.MainDashboardActivity

/**
 * Base of the content screens. The screen shown in the dashboard's fragment_placeholder puts its
 * title into the action bar (through the activity title) when it starts.
 *
 * State protocol: on every view creation onRestoreState gets the bundle filled by onSaveState when
 * the previous view was destroyed (or the saved instance state), an empty bundle when there is
 * none; onFirstTimeLaunched follows on the first view of a fresh fragment only.
 */
abstract class BasicContentFragment : Fragment() {

    protected abstract val title: String?

    private var customTitle: String? = null
    private var state: Bundle? = null
    private var stateRestored = false
    private var launched = false

    protected val dashboardActivity: MainDashboardActivity
        get() = activity as MainDashboardActivity

    /** Replaces the title for the rest of this fragment's life. */
    protected fun setTitle(title: String) {
        customTitle = title
        showTitle()
    }

    /** True when the back press was handled here. */
    open fun onBackPressed(): Boolean = false

    protected open fun getContentView(): View? = null

    protected open fun getProgressView(): View? = null

    protected open fun onSaveState(outState: Bundle) {}

    protected open fun onRestoreState(savedInstanceState: Bundle) {}

    protected open fun onFirstTimeLaunched() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getProgressView()?.visibility = View.GONE
        getContentView()?.visibility = View.VISIBLE
        onRestoreState(state ?: savedInstanceState?.getBundle(STATE_KEY) ?: Bundle())
        stateRestored = true
        if (!launched && savedInstanceState == null) {
            onFirstTimeLaunched()
        }
        launched = true
    }

    override fun onStart() {
        super.onStart()
        showTitle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val current = if (stateRestored) Bundle().also { onSaveState(it) } else state
        current?.let { outState.putBundle(STATE_KEY, it) }
    }

    override fun onDestroyView() {
        if (stateRestored) {
            state = Bundle().also { onSaveState(it) }
            stateRestored = false
        }
        super.onDestroyView()
    }

    private fun showTitle() {
        if (id == R.id.fragment_placeholder) {
            activity?.title = customTitle ?: title
        }
    }

    private companion object {
        const val STATE_KEY = "BasicContentFragment.state"
    }
}
