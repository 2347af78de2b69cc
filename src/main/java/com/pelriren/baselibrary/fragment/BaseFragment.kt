/*
 * Defers UI refreshes for hidden fragments. refreshUI stores the data and, when the fragment is
 * not visible, sets a mark so onResume calls refreshUI again with that data and then clears the
 * mark. Overrides need to call super so the data is kept.
 */
package com.pelriren.baselibrary.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    private var refreshData: Any? = null
    private var shouldRefreshUIWhenResume = false
    var excOne = true

    open fun refreshUI(data: Any?){
        refreshData = data
        shouldRefreshUIWhenResume = !isVisible
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefreshUIWhenResume){
            refreshUI(refreshData)
            shouldRefreshUIWhenResume = false
        }
    }
    open fun beforePageChanged(){

    }

    open fun afterPageChanged(){

    }
}
