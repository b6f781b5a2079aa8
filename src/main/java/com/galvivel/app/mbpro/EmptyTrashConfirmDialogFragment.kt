/*
 * Shows a Yes/No confirmation dialog whose title and message come from its arguments, with the
 * message rendered through HtmlUtils.toHtml. The fragment is the click handler for both buttons,
 * and only Yes reports back, through the host's EmptyTrashConfirmDialogFragmentListener. The host
 * is captured as the listener in onAttach, so it must implement that interface.
 */
package com.galvivel.app.mbpro

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvivel.app.mbshare.utils.HtmlUtils

class EmptyTrashConfirmDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

  private lateinit var listener: EmptyTrashConfirmDialogFragmentListener

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val title = requireArguments().getString("title")
    val msg = requireArguments().getString("msg")
    // Throws if the fragment is not attached to an activity.
    val builder = AlertDialog.Builder(activity!!)
    builder.setTitle(title)
    builder.setMessage(HtmlUtils.toHtml(msg))
    builder.setPositiveButton(R.string.yes_button_label, this)
    builder.setNegativeButton(R.string.no_button_label, this)
    return builder.create()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener = context as EmptyTrashConfirmDialogFragmentListener
    } catch (e: ClassCastException) {

    }
  }

  override fun onClick(
      df: DialogInterface?,
      which: Int
  ) {
    // No is not forwarded; the dialog just closes.
    if (which == AlertDialog.BUTTON_POSITIVE) {
      listener.resultEmptyTrashConfirmDialogFragment()
    }
  }

  companion object {

    @JvmStatic
    fun newInstance(
        title: String,
        msg: String
    ) = EmptyTrashConfirmDialogFragment().apply {
      arguments = Bundle().apply {
        // These keys must match the ones read in onCreateDialog.
        putString("title", title)
        putString("msg", msg)
      }
    }

    val TAG = EmptyTrashConfirmDialogFragment::class.java.simpleName
  }
}
