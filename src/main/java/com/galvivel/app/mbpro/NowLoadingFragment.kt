/*
 * Loading screen fragment that strips the action bar to a plain white bar, then registers itself
 * with the hosting activity as the progress listener so each reported value is drawn on its
 * NowLoadingView.
 */
package com.galvivel.app.mbpro

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galvivel.app.mbpro.view.NowLoadingView

class NowLoadingFragment : AbstractFragment(R.layout.fragment_nowloading), INowLoadingProgressListener {
    private lateinit var nowLoadingView: NowLoadingView

    companion object {
        val TAG: String = "NowLoadingFragment"

        @JvmStatic
        fun newInstance(): NowLoadingFragment {
            val fragment = NowLoadingFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The action bar is styled here, before the view exists; the cast requires the host to be an
     * AppCompatActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 0f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setProgress reads this lateinit field, so it is assigned before the fragment is handed
        // to the activity as a listener.
        nowLoadingView = view.findViewById(R.id.now_loading_view)!!

        (activity as MainActivity).setNowLoadingProgressListener(this)
    }

    override fun setProgress(value: Float) {
        nowLoadingView.setProgress(value)
    }
}
