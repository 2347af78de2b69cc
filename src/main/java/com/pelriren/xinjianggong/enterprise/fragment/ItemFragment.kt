/*
 * Shows one user-info string in a fragment's text view. newInstance stores the string in the
 * fragment's arguments, onCreateView reads it back into userInfo and displays it, and the onStart
 * and onPause logs include it.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelriren.xinjianggong.enterprise.R

class ItemFragment : Fragment() {
    private val TAG: String = ItemFragment::class.java.simpleName
    private var userInfo: String = ""

    companion object {
        /**
         * The "userInfo" key must match the one read in onCreateView. Passing the value through
         * arguments rather than a constructor keeps it when the system recreates the fragment.
         */
        fun newInstance(userInfo: String): ItemFragment {
            val fragment = ItemFragment()
            val bundle = Bundle()
            bundle.putString("userInfo", userInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i(TAG, "${javaClass.simpleName} :onCreateView")
        val view: View = inflater.inflate(R.layout.item_fragment, container, false)
        // If there are no arguments or no string, userInfo falls back to "" and the text view
        // shows nothing.
        userInfo = arguments?.getString("userInfo") ?: ""

        view.findViewById<TextView>(R.id.tv_user_info)
            .run {
                text = userInfo
            }
        return view
    }

    override fun onStart() {
        super.onStart()
        // userInfo is only filled in onCreateView, so it is set by the time this runs.
        Log.i(TAG, "${javaClass.simpleName} $userInfo:onStart")
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "${javaClass.simpleName} $userInfo:onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "${javaClass.simpleName} :onDestory")
    }
}
