/*
 * Swaps full-screen fragments in one container: the finder, the editor, global settings, current
 * theme settings and a loading screen. Each one is pushed onto the back stack, and setMode records
 * which one is showing. Going back to the finder pops the top entry and gives the finder fragment,
 * found by tag, a new start listener. On its first onStart that listener wires the page list,
 * sidebar and preview so that picking a page opens the editor. The activity registers with the
 * application in onCreate and unregisters in onDestroy.
 */
package com.galvivel.app.mbpro

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.galvivel.app.mbpro.db.model.Page
import com.galvivel.app.mbpro.event.BoardViewActionEvent
import com.galvivel.app.mbpro.event.BoardViewActionEventType
import com.galvivel.app.mbpro.event.BoardViewActionListener
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService
import com.galvivel.app.mbpro.view.BoardView
import com.galvivel.app.mbshare.Mode
import com.galvivel.app.mbshare.MyNullPointerException
import com.galvivel.app.mbshare.PageListViewListener
import com.galvivel.app.mbshare.finder.FinderSidebarListener
import com.galvivel.app.mbshare.finder.FinderType
import com.galvivel.app.mbpro.gd.DriveSyncer4
import com.galvivel.app.mbpro.gd.MyAccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AbstractMainActivity() , IMainActivityForFragmentStartListener , BoardViewCreatedListener , IMyApplicationListener{

    /**
     * Uses the search view's window token, and HIDE_NOT_ALWAYS leaves the keyboard up if the user
     * opened it explicitly.
     */
    private fun hideSoftwareKeyboard(){
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Acts only for FINDER: it opens the latest page when its uuid is valid and otherwise the
     * default page. If loading the default page throws MyNullPointerException, no editor is
     * opened; other callers are ignored.
     */
    override fun showEditor(callFrom: CallFrom) {
        when(callFrom){
            CallFrom.FINDER->{
                val pageUuid = latestPageUuid
                if(!isValidPageUuid(pageUuid)){
                    try {
                        val uuid = loadDefaultPage().uuid
                        showEditor(uuid, callFrom)
                    }catch(e:MyNullPointerException){

                    }
                } else {
                    showEditor(pageUuid, callFrom)
                }
            }
            else->{}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with removeListener in onDestroy so the application does not keep calling back
        // into a destroyed activity.
        myApplication.addListener(this@MainActivity)

    }

    override fun onDestroy() {
        super.onDestroy()

        myApplication.removeListener(this@MainActivity)
    }

    /**
     * Lazy, so the cast runs on first use; it throws ClassCastException if the application is of
     * another type.
     */
    private val myApplication :MyMultiDexApplication by lazy{
        application as MyMultiDexApplication
    }

    /**
     * The loading fragment is added to the back stack under its tag, so closeNowLoadingFragment
     * can find it and pop it.
     */
    override fun showNowLoadingFragmentAndDoSyncNow() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                NowLoadingFragment.newInstance(),
                NowLoadingFragment.TAG
            )
            .addToBackStack(NowLoadingFragment.TAG)
            .commit()

        // The sync runs on the IO dispatcher, off the main thread. Without a signed-in account it
        // is skipped, and the loading screen is closed.
        lifecycleScope.launch{
            withContext(Dispatchers.IO){

                //現在の同期対象のアカウントを取得して同期を行う
                val mainData = dataSource.mainData
                val contentProviderClient = mainData.contentProviderClient
                val contentResolver = mainData.contentResolver
                // Null when no Google account has signed in, or when the signed-in entry has no
                // account.
                val account = MyAccountManager
                    .getLastGoogleSignedInAccount(this@MainActivity)
                    ?.account
                if(account != null){
                    DriveSyncer4(
                        this@MainActivity,
                        contentProviderClient,
                        contentResolver,
                        account
                    ).performSync(application as MyMultiDexApplication)
                } else {
                    // Called from the IO thread; closeNowLoadingFragment moves the pop to the main
                    // thread itself.
                    closeNowLoadingFragment()
                }

            }
        }

    }

    override fun setNowLoadingProgressListener(l:INowLoadingProgressListener) {
        myApplication.setNowLoadingProgressListener(l)
    }

    override fun closeNowLoadingFragment() {

        // Pops only when the loading screen is present, so a late or repeated call does not pop
        // the finder or the editor instead. It is looked up on the main thread, after the pending
        // transaction that shows it.
        lifecycleScope.launch{
            withContext(Dispatchers.Main){
                supportFragmentManager.findFragmentByTag(NowLoadingFragment.TAG)?.let{
                    supportFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * For EDITOR, the current editor is popped first so that editors do not pile up on the back
     * stack; for FINDER, the keyboard left by the search view is hidden.
     */
    override fun showEditor(pageUuid: String, callFrom: CallFrom) {

        when(callFrom){
            CallFrom.FINDER->hideSoftwareKeyboard()
            CallFrom.EDITOR->backToFinderFromEditor()
            else->{}
        }

        // Replaces whatever fills the container and pushes an entry tagged with the editor tag, so
        // Back returns to the replaced fragment.
        val f = EditorFragment.newInstance(pageUuid)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, f, EditorFragment.TAG)
                .addToBackStack(EditorFragment.TAG)
                .commit()

        // commit only schedules the transaction, so the mode changes before the editor fragment is
        // attached.
        setMode(Mode.EDITOR)
    }

    /**
     * Applies editor and pen-mode settings to each new board view before hooking its events, then
     * hands off to the superclass.
     */
    override fun callbackWhenBoardViewCreated(bv:BoardView){

        //---------------
        //エディタの設定を適用する
        //---------------

        settingsManager.applyEditorSettings(bv)
        settingsManager.applySpenModeSettings(bv)
        /**
         * ボードビュー用のアクションリスナを追加
         */
        bv.addActionListener(object : BoardViewActionListener {
            override fun actionPerformed(evt: BoardViewActionEvent) {

                when (evt.type) {
                    // The event's penColorButtonIndex picks which pen button the dialog
                    // configures.
                    BoardViewActionEventType.TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED -> {
                        //ペン設定ダイアログを表示する
                        showPenSettingsDialogFragment(evt.penColorButtonIndex)
                    }
                    // The double-tapped group cell from the event is passed on so the dialog
                    // recolours that group; other event types are ignored.
                    BoardViewActionEventType.TYPE_GROUP_DOUBLE_TAP_ACTION -> {
                        //グループセルがダブルタップされた時に起動されるダイアログ
                        showGroupColorChangeDialogFragment(evt.groupCell)
                    }
                    else -> {

                    }
                }
            }
        })
        /**
         * 他の設定も
         */
        super.callbackWhenBoardViewCreated()
    }

    /**
     * Pops one entry, which is expected to be the editor. It then expects the finder fragment to
     * be held under DefaultFinderFragment.TAG; otherwise the cast fails.
     */
    override fun backToFinderFromEditor(){
        supportFragmentManager.popBackStack()
        setMode(Mode.FINDER)
        (supportFragmentManager.findFragmentByTag(DefaultFinderFragment.TAG) as AbstractFinderFragment).let{
            // A new MyFragmentStartListener starts with firstTime true, so the finder's next
            // onStart runs setup again for this fragment.
            it.setListener(
                createFragmentStartListener(
                    it
                )
            )
        }
    }

    override fun backToFinderFromSettings(){
        // Settings are applied before popping. The page list is reloaded once the finder's view is
        // back, so it shows them.
        settingsManager.applyFinderSettings()

        supportFragmentManager.popBackStack()
        setMode(Mode.FINDER)

        (supportFragmentManager.findFragmentByTag(DefaultFinderFragment.TAG) as AbstractFinderFragment).let{
            it.setListener(
                createFragmentStartListener(
                    it
                )
            )

        }
        // popBackStack is asynchronous; this runs the pop now so the finder is in place before its
        // page list is reloaded.
        supportFragmentManager.executePendingTransactions()
        reloadFinderPageList()
    }

    /**
     * Pops the theme settings screen, returns to editor mode and applies the edited theme to the
     * editor.
     */
    override fun backToEditorFromCurrentThemeSettings() {
        supportFragmentManager.popBackStack()
        setMode(Mode.EDITOR)
        applyCurrentThemeSettings()
    }

    /**
     * A MyNullPointerException from this call is swallowed, so the finder keeps its current type.
     */
    override fun switchFinderType(finderType: FinderType) {
        try {
            defaultFinderFragment.changeFinderType(finderType)
        } catch (e: MyNullPointerException) {

        }
    }
    /**
     * Connects a finder fragment's views to the activity once, on the fragment's first onStart.
     */
    class MyFragmentStartListener constructor(
        private val mainActivity: IMainActivityForFragmentStartListener,
        private val finderFragment: AbstractFinderFragment): IFragmentStartListener {
        /**
         * Keeps repeated onStart calls from adding the same listeners again.
         */
        private var firstTime = true
        override fun onStart() {

            if (firstTime) {
                setup()
                firstTime = false
            }

        }

        private fun setup() {
            try {
                // A pre-selected page is shown in the activity's preview. A selected page opens in
                // the editor only for PRIMARY and ARCHIVE, so pages in TRASHCAN do not open.
                finderFragment.pageListView.addListener(object : PageListViewListener {
                    override fun pageItemPreSelected(pageUuid: String) {
                        try {
                            val dataSource = mainActivity.getDataSource()
                            mainActivity.pagePreviewView_2.setPage(
                                dataSource,
                                pageUuid,
                                (mainActivity as MainActivity)
                            )
                        } catch (e: MyNullPointerException) {
                        }
                    }

                    override fun pageItemSelected(pageUuid: String) {
                        when (finderFragment.finderType) {
                            FinderType.PRIMARY -> {
                                try {
                                    // Any preview still loading is cancelled before the editor
                                    // opens; if there is no preview, the MyNullPointerException is
                                    // ignored.
                                    mainActivity.pagePreviewView_2.doCancel()
                                } catch (e: MyNullPointerException) {

                                }
                                mainActivity.showEditor(pageUuid, CallFrom.FINDER)

                            }
                            FinderType.ARCHIVE -> {
                                try {
                                    mainActivity.pagePreviewView_2.doCancel()
                                } catch (e: MyNullPointerException) {

                                }
                                mainActivity.showEditor(pageUuid, CallFrom.FINDER)

                            }
                            else -> {}
                        }
                    }
                })
            } catch (e: Exception) {

            }

            // Each registration has its own try, so a failure wiring one view still lets the
            // others be wired.
            try {
                // Each sidebar button switches the finder to the matching type through the
                // activity.
                finderFragment.finderSidebarView.addListener(object : FinderSidebarListener {
                    override fun primaryFolderButtonTapped() {
                        mainActivity.switchFinderType(FinderType.PRIMARY)
                    }

                    override fun archiveFolderButtonTapped() {
                        mainActivity.switchFinderType(FinderType.ARCHIVE)
                    }

                    override fun trashcanFolderButtonTapped() {
                        mainActivity.switchFinderType(FinderType.TRASHCAN)
                    }
                })
            }catch (e:Exception){

            }
            try {
                // The preview reports a nullable page uuid. Null is ignored, and as with the page
                // list, only PRIMARY and ARCHIVE open the editor.
                finderFragment.pagePreviewView.addListener { s ->
                    if(s != null){
                        when (finderFragment.finderType) {
                            FinderType.PRIMARY -> {
                                mainActivity.showEditor(s, CallFrom.FINDER)
                            }
                            FinderType.ARCHIVE -> {
                                mainActivity.showEditor(s, CallFrom.FINDER)
                            }
                            else -> {}
                        }


                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Pushed onto the back stack; backToFinderFromSettings pops it and applies the finder
     * settings.
     */
    override fun showGlobalSettings(){
        val f = SettingsFragment.newInstance()
        supportFragmentManager.beginTransaction().let{t ->
            t.replace(R.id.fragment_container, f, SettingsFragment.TAG)
            t.addToBackStack(SettingsFragment.TAG)
            t.commit()
        }
        setMode(Mode.GLOBAL_SETTINGS)
    }

    /**
     * Passes the page of the current board view to the callback; the callback runs only when
     * doGetBoardView calls it.
     */
    private fun doGetCurrentPage(cl:(page: Page) -> Unit){
        doGetBoardView{bv ->
            cl(bv.page)
        }
    }
    override fun showCurrentThemeSettings(){
        // Does nothing outside editor mode. The current page's theme config is exported to a file
        // before the preferences fragment is shown and the mode becomes CURRENT_THEME_SETTINGS.
        if (isEditorMode) {

            doGetCurrentPage{page ->
                CurrentThemeConfigService.exportThemeConfitToFile(
                    externalStorageUtilsForM,
                    page
                )
                val f = CurrentThemeSettingsPreferencesFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, f, CurrentThemeSettingsPreferencesFragment.TAG)
                    .addToBackStack(CurrentThemeSettingsPreferencesFragment.TAG)
                    .commit()
                setMode(Mode.CURRENT_THEME_SETTINGS)
            }
        }
    }
    /**
     * Used by both back-to-finder methods, so each return builds a new listener with firstTime set
     * to true.
     */
    override fun createFragmentStartListener(finderFragment: AbstractFinderFragment): IFragmentStartListener {
        return MyFragmentStartListener(this, finderFragment)
    }

}
