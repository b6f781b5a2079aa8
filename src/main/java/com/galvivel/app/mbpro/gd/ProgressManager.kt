/*
 * Tracks a counter capped at maxCountValue and reports each change to the application as a
 * fraction with the done flag false; done then reports 1 with the flag true.
 */
package com.galvivel.app.mbpro.gd

import com.galvivel.app.mbpro.MyMultiDexApplication

class ProgressManager(
  val maxCountValue: Int,
  private val myApplication:MyMultiDexApplication
) {
  private var cnt = 0
  fun getCurrentCountValue():Int = cnt
  fun countUp() {
    cnt++
    if (cnt > maxCountValue) {
      cnt = maxCountValue
    }
    // With maxCountValue 4 and cnt 3, the float division gives 0.75 rather than integer 0.
    myApplication.callbackSyncProgress(cnt.toFloat() / maxCountValue, false)
  }
  fun countUp(value:Int) {
    cnt += value
    if (cnt > maxCountValue) {
      cnt = maxCountValue
    }
    myApplication.callbackSyncProgress(cnt.toFloat() / maxCountValue, false)
  }
  fun setProgress50() {
    myApplication.callbackSyncProgress(0.5f, false)
    cnt = (maxCountValue * 0.5f).toInt()
  }
  fun setProgress100() {
    // Stays below 1, which only done reports, together with true.
    myApplication.callbackSyncProgress(0.99f, false)
    cnt = maxCountValue
  }
  fun done(r: DriveSyncResult) {
    myApplication.callbackSyncProgress(1f, true)
  }
}
