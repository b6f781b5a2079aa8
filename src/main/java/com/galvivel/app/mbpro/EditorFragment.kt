/*
 * Shows the board editor for one page. onCreateView inflates a BoardView and hands it to the host
 * through BoardViewCreatedListener. If a "pageUuid" argument exists, it then loads that page with
 * LoadPageTask on the data source's dbService and waits for the result before returning the view.
 * onViewCreated then sets the action bar to show only an up button.
 */
package com.galvivel.app.mbpro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvivel.app.mbpro.task.LoadPageTask
import com.galvivel.app.mbpro.view.BoardView
import com.galvivel.app.mbshare.icon.GoBackIconDrawable

class EditorFragment
    : AbstractEditorFragment() {

  // Set in onCreateView; calling getBoardView before that throws
  // UninitializedPropertyAccessException.
  private lateinit var boardView: BoardView
  override fun getBoardView(): BoardView = boardView

  private lateinit var boardViewCreatedListener: BoardViewCreatedListener

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      boardViewCreatedListener = context as BoardViewCreatedListener
    } catch (e: ClassCastException) {
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    boardView = (inflater.inflate(R.layout.view_editor, container, false) as BoardView)
    // Runs before the page is loaded, so the host receives a board with no page set yet.
    boardViewCreatedListener.callbackWhenBoardViewCreated(boardView)
    val pageUuid = requireArguments().getString("pageUuid")
    if (pageUuid != null) {
      val dataSource = boardView.dataSource
      val lpt = LoadPageTask(dataSource, pageUuid)
      // get() waits for the task to finish; any exception leaves the page unset, and the view is
      // still returned.
      val future = dataSource.dbService.submit(lpt)
      try {
        boardView.page = future.get()
      } catch (e: Exception) {
      }
    }

    return boardView
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (activity as MainActivity).supportActionBar?.run {
      setDisplayShowTitleEnabled(false)
      setHomeButtonEnabled(true)
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(GoBackIconDrawable())
      setTitle("")
      setDisplayShowTitleEnabled(false)
      setDisplayShowCustomEnabled(false)
    }

  }

  companion object {
    @JvmStatic
    fun newInstance(
        pageUuid: String
    ) = EditorFragment().apply {
      arguments = Bundle().apply {
        // Read back under the same key in onCreateView.
        putString("pageUuid", pageUuid)
      }
    }

    val TAG = EditorFragment::class.java.simpleName
  }
}
