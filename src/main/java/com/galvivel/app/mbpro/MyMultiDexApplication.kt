/*
 * Application object that forwards loading progress to one progress listener and, when the close
 * flag is passed, tells every registered application listener to close the now-loading fragment.
 */
package com.galvivel.app.mbpro

import androidx.multidex.MultiDexApplication

class MyMultiDexApplication : MultiDexApplication() {

    private var nowLoadingProgressListener: INowLoadingProgressListener? = null

    private val myApplicationListenerList = mutableListOf<IMyApplicationListener>()

    fun addListener(li: IMyApplicationListener) {
        myApplicationListenerList.add(li)
    }

    fun removeListener(li: IMyApplicationListener) {
        myApplicationListenerList.remove(li)
    }

    fun setNowLoadingProgressListener(l: INowLoadingProgressListener) {
        nowLoadingProgressListener = l
    }

    /**
     * Progress is forwarded before the flag is checked, so the closing call still delivers its
     * final value.
     */
    fun callbackSyncProgress(value: Float, nowLoadingFragmentCloseFlg: Boolean) {
        nowLoadingProgressListener?.setProgress(value)
        if (nowLoadingFragmentCloseFlg) {
            myApplicationListenerList.forEach { it.closeNowLoadingFragment() }
        }
    }

}
