/*
 * Two-valued sync outcome that ProgressManager.done accepts when reporting completion.
 */
package com.galvivel.app.mbpro.gd

enum class DriveSyncResult {
  OK, NG;
}
