/*
 * Robolectric tests that start the app, open its first page on BoardView, and drive it with
 * hand-built finger and stylus MotionEvents, then read pages, nodes and strokes back from the
 * store to check what was saved. open() must run first in each test because it fills bv, page and
 * node, which every helper reads. Each gesture starts with begin(), which advances the main looper
 * a second and records the shared down time that event() stamps on every event of that gesture.
 * Writes go through the board's data source, so waitDb() runs before anything is read back.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.dialog;
import static com.galvivel.app.mbpro.AppTestSupport.find;
import static com.galvivel.app.mbpro.AppTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.pen.MyToggleButton;
import com.galvivel.app.mbpro.pen.PenConfigView;
import com.galvivel.app.mbpro.toolbar.PenToolbarController;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.button.ToolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The page editor opened from MainActivity, driven by finger and stylus MotionEvents, read back
 * from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class EditorTest {

	/**
	 * Tool type for map pans, pinches and taps; STYLUS is used for drawing, long presses and
	 * hovering.
	 */
	private static final int FINGER = MotionEvent.TOOL_TYPE_FINGER;
	private static final int STYLUS = MotionEvent.TOOL_TYPE_STYLUS;

	/**
	 * Set by open(); data(), waitDb() and all gesture helpers go through it.
	 */
	private BoardView bv;
	/**
	 * A fresh load taken right after opening, so it holds the values from before the test's
	 * gestures, which later stored values are compared against.
	 */
	private Page page;
	/**
	 * The page's main centre node; long presses target its cell and strokes are loaded for it.
	 */
	private Node node;
	/**
	 * Down time shared by every event of the current gesture; begin() sets it and event() reads
	 * it.
	 */
	private long down;

	@Test
	public void openPageShowsItsNodesOnTheMap() throws Exception {
		open();
		assertTrue(bv.isMapMode());
		assertEquals(page.getUuid(), bv.getPage().getUuid());
		final List<String> uuids = Node.getUuidList(data(), page);
		assertFalse(uuids.isEmpty());
		for (String uuid : uuids) {
			assertNotNull(bv.getMapViewController().findNodeCell(uuid));
		}
	}

	@Test
	public void panAndZoomAreStoredOnThePage() throws Exception {
		open();
		// One-finger drag from (400,900) to (520,980) pans the map before the pinch.
		final long t = begin();
		send(FINGER, MotionEvent.ACTION_DOWN, t, 400, 900);
		for (int i = 1; i <= 4; i++) {
			send(FINGER, MotionEvent.ACTION_MOVE, t + 20 * i, 400 + 30 * i, 900 + 20 * i);
		}
		send(FINGER, MotionEvent.ACTION_UP, t + 100, 520, 980);
		final long t2 = begin();
		// Moves pointer index 1 into the action bits, so ACTION_POINTER_DOWN | second reports the
		// second finger going down.
		final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		send(FINGER, MotionEvent.ACTION_DOWN, t2, 200, 900);
		send(FINGER, MotionEvent.ACTION_POINTER_DOWN | second, t2, 200, 900, 600, 900);
		for (int i = 1; i <= 4; i++) {
			// Fingers close in 40 px each per step, so the gap shrinks from 400 to 80 after four
			// steps; the pinch lowers the scale, as checked below.
			send(FINGER, MotionEvent.ACTION_MOVE, t2 + 20 * i, 200 + 40 * i, 900, 600 - 40 * i, 900);
		}
		send(FINGER, MotionEvent.ACTION_POINTER_UP | second, t2 + 100, 360, 900, 440, 900);
		send(FINGER, MotionEvent.ACTION_UP, t2 + 110, 360, 900);
		final ICanvasMatrix cm = bv.getMapViewController().getCanvasMatrix();
		final float[] now = { cm.getScale(), cm.getObjectTranslation().getDx(), cm.getObjectTranslation().getDy() };
		// The test expects the map's canvas matrix to be written to the page when the editor is
		// entered, so the store is waited on before reloading.
		enterEditor();
		waitDb();
		final Page stored = Page.load(data(), page.getUuid());
		assertArrayEquals(now, new float[] { stored.getCanvasScale(), stored.getCanvasDx(), stored.getCanvasDy() }, 0);
		assertTrue(now[0] < page.getCanvasScale());
		// A delta of 1 means the pan must have moved each offset by more than a pixel.
		assertNotEquals(page.getCanvasDx(), now[1], 1);
		assertNotEquals(page.getCanvasDy(), now[2], 1);
	}

	@Test
	public void nodeEditorOpensOnANodeAndGoesBackToTheMap() throws Exception {
		spenMode(true);
		open();
		final float[] c = nodeCenter();
		longPress(c[0], c[1]);
		assertTrue(bv.isNodeEditorMode());
		assertEquals(node.getUuid(), bv.getNodeEditorViewController().getNode().getUuid());
		doubleTap(200, 900);
		assertTrue(bv.isMapMode());
		// Two single taps on the node, each one second after the last, not a double tap; the test
		// expects them to open the node editor.
		tap(c[0], c[1]);
		tap(c[0], c[1]);
		assertTrue(bv.isNodeEditorMode());
		// A point 36 px in from the top-right corner; the test expects the control there to return
		// to the map.
		tap(bv.getWidth() - 36, 36);
		assertTrue(bv.isMapMode());
	}

	@Test
	public void strokeOfEachPenIsSavedWithItsColourAndWidthSimplified() throws Exception {
		open();
		enterEditor();
		for (int k = 0; k < 3; k++) {
			tapButton(pens(), "mPenButton" + k);
			// Rows at y = 300, 500 and 700, 200 px apart, so the row of a saved stroke tells which
			// pen drew it.
			final float y = 300 + 200 * k;
			// The middle point (350,y) lies on the straight run from 300 to 400 and (400,y+50) on
			// the vertical run, so simplification should keep only the three corner points checked
			// below.
			draw(300, y, 350, y, 400, y, 400, y + 50, 400, y + 100);
		}
		final List<Stroke> list = strokes();
		assertEquals(3, list.size());
		final ICanvasMatrix cm = bv.getNodeEditorViewController().getCanvasMatrix();
		final int[] colors = { page.getPen0Color(), page.getPen1Color(), page.getPen2Color() };
		final float[] widths = { page.getPen0StrokeWidth(), page.getPen1StrokeWidth(), page.getPen2StrokeWidth() };
		for (Stroke s : list) {
			final float y = cm.virtualToDeviceY(s.getPts()[1]);
			// Maps the stroke's first device Y back to its pen, e.g. y = 500 gives round(200 /
			// 200) = 1.
			final int k = Math.round((y - 300) / 200);
			assertEquals(colors[k], s.getColor());
			assertEquals(widths[k], s.getWidth(), 0);
			assertArrayEquals(new float[] { cm.deviceToVirtualX(300), cm.deviceToVirtualY(y), cm.deviceToVirtualX(400),
					cm.deviceToVirtualY(y), cm.deviceToVirtualX(400), cm.deviceToVirtualY(y + 100) }, s.getPts(), 0.01f);
		}
	}

	@Test
	public void eraserRemovesAStroke() throws Exception {
		open();
		enterEditor();
		draw(300, 400, 400, 400);
		assertEquals(1, strokes().size());
		tapButton(pens(), "mEraserButton");
		// The eraser path from (380,300) to (420,500) passes through (400,400), the end of the
		// stroke drawn before.
		draw(380, 300, 400, 400, 420, 500);
		assertEquals(0, strokes().size());
	}

	@Test
	public void undoRemovesTheLastStrokeAndRedoBringsItBack() throws Exception {
		open();
		enterEditor();
		draw(300, 400, 400, 400);
		draw(300, 600, 400, 600);
		assertEquals(2, strokes().size());
		tapButton(editToolbar(), "undoToolButton");
		final List<Stroke> left = strokes();
		assertEquals(1, left.size());
		// The stroke left after undo is the first one, drawn at device y = 400; half a pixel
		// allows for the round trip through virtual coordinates.
		assertEquals(400, bv.getNodeEditorViewController().getCanvasMatrix().virtualToDeviceY(left.get(0).getPts()[1]), 0.5);
		tapButton(editToolbar(), "redoToolButton");
		assertEquals(2, strokes().size());
	}

	@Test
	public void penToolbarSwitchesModesAndTheStylusButtonCycles() throws Exception {
		spenMode(false);
		open();
		enterEditor();
		final PenToolbarController pt = pens();
		tapButton(pt, "mEraserButton");
		assertTrue(pt.isEraserMode());
		tapButton(pt, "mSelectButton");
		assertTrue(pt.isSelectMode());
		tapButton(pt, "mPenButton1");
		assertTrue(pt.isPenMode());
		assertEquals(page.getPen1Color(), pt.getCurrentSelectedPenConfig().getColor());
		final List<Integer> modes = new ArrayList<>();
		// A hover with the secondary button pressed followed by one with no buttons acts as one
		// press and release of the stylus button; starting in pen mode, four presses are expected
		// to pass through four modes and wrap around.
		for (int i = 0; i < 4; i++) {
			final long t = begin();
			bv.onHoverEvent(event(STYLUS, MotionEvent.ACTION_HOVER_MOVE, t, MotionEvent.BUTTON_SECONDARY, 400, 400));
			bv.onHoverEvent(event(STYLUS, MotionEvent.ACTION_HOVER_MOVE, t + 50, 0, 400, 400));
			modes.add(pt.getMode());
		}
		assertEquals(Arrays.asList(2, 3, 0, 1), modes);
	}

	@Test
	public void penSettingsAreSavedOnThePageAndShownInTheToolbar() throws Exception {
		open();
		enterEditor();
		final float[] b = buttonCenter(pens(), "mPenButton1");
		// A double tap on a pen button opens its settings dialog, found by the fragment's tag.
		doubleTap(b[0], b[1]);
		final AlertDialog dialog = dialog((MainActivity) bv.getContext(), PenSettingsDialogFragment.Companion.getTAG());
		final PenConfigView v = find(dialog.getWindow().getDecorView(), PenConfigView.class);
		// Full seek bar, so the saved width must differ from the page's starting one.
		v.getSeekBar().setProgress(v.getSeekBar().getMax());
		MyToggleButton pick = null;
		for (MyToggleButton tb : v.getMyToggleButtonGroup().getMyToggleButtonList()) {
			// Ends on the last toggle that is not checked, so the chosen colour differs from the
			// current one.
			pick = tb.isChecked() ? pick : tb;
		}
		pick.performClick();
		// The positive button applies the settings; the page write is then waited on.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitDb();
		final Page stored = Page.load(data(), page.getUuid());
		assertEquals((int) pick.getPenColor(), stored.getPen1Color());
		assertNotEquals(page.getPen1StrokeWidth(), stored.getPen1StrokeWidth(), 0);
		assertEquals(stored.getPen1Color(), pens().getCurrentSelectedPenConfig().getColor());
		assertEquals(stored.getPen1StrokeWidth(), pens().getCurrentSelectedPenConfig().getStrokeWidth(), 0);
	}

	// ---- helpers ----

	/** Opens the app's first page in the editor; the surface size stands for the device's. */
	private void open() throws Exception {
		final MainActivity activity = AppTestSupport.startApp();
		// Opens the editor as if called from the finder screen, then runs queued main-thread work
		// so the board is laid out.
		activity.showEditor(CallFrom.FINDER);
		idle();
		bv = activity.findViewById(R.id.board_view);
		// Called by hand with the view's laid-out size so the board gets its surface dimensions
		// under Robolectric.
		bv.surfaceChanged(bv.getHolder(), PixelFormat.RGB_565, bv.getWidth(), bv.getHeight());
		waitDb();
		page = Page.load(data(), bv.getPage().getUuid());
		node = Node.loadMainCenterNode(data(), page);
	}

	/** As the first start's stylus detection would set it. */
	private static void spenMode(boolean on) {
		// Both settings are written before open() starts the app.
		SettingsUtils.setSpenAutoDetectionPerformed(AppTestSupport.context(), true);
		SettingsUtils.setSpenMode(AppTestSupport.context(), on);
	}

	private XMainData data() {
		return bv.getMainData();
	}

	private void waitDb() throws Exception {
		AppTestSupport.waitDb(bv.getDataSource());
	}

	private List<Stroke> strokes() throws Exception {
		waitDb();
		final List<Stroke> list = new ArrayList<>();
		// Each stored stroke of the node is handed to the callback and collected in load order.
		Stroke.loadStrokeList(data(), node, list::add);
		return list;
	}

	private float[] nodeCenter() {
		final ICanvasMatrix cm = bv.getMapViewController().getCanvasMatrix();
		// The node cell's bounds, offset by the map's object translation, are mapped from virtual
		// to device pixels so the cell can be tapped.
		final RectF r = cm.virtualToDevice(bv.getMapViewController().findNodeCell(node.getUuid())
				.getBounds(cm.getObjectTranslation()));
		return new float[] { r.centerX(), r.centerY() };
	}

	private void enterEditor() {
		final float[] c = nodeCenter();
		longPress(c[0], c[1]);
		assertTrue(bv.isNodeEditorMode());
	}

	private PenToolbarController pens() {
		return bv.getNodeEditorViewController().getPenToolbarController();
	}

	private Object editToolbar() throws Exception {
		// Reads a private field of BaseEditorViewController by name; renaming that field makes the
		// undo and redo tests fail.
		final Field f = BaseEditorViewController.class.getDeclaredField("_nodeEditToolBarController");
		f.setAccessible(true);
		return f.get(bv.getNodeEditorViewController());
	}

	/** Where the toolbar laid the button out. */
	private static float[] buttonCenter(Object toolbar, String name) throws Exception {
		// getDeclaredField looks only at the toolbar's runtime class, not at its superclasses.
		final Field f = toolbar.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The button's bounds are used directly as touch coordinates on the board.
		final RectF r = ((ToolButton) f.get(toolbar)).getBounds();
		return new float[] { r.centerX(), r.centerY() };
	}

	private void tapButton(Object toolbar, String name) throws Exception {
		final float[] c = buttonCenter(toolbar, name);
		tap(c[0], c[1]);
	}

	private MotionEvent event(int tool, int action, long time, int buttons, float... xy) {
		// The varargs are x,y pairs, one per pointer; integer division drops an odd trailing
		// value.
		final int n = xy.length / 2;
		final MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		final MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, so pointer 1 matches the index encoded in the pointer
			// actions.
			pp[i].id = i;
			pp[i].toolType = tool;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
			pc[i].pressure = 1;
			pc[i].size = 1;
		}
		// After the coordinates come meta state 0, the given button state, x and y precision 1,
		// then device id, edge flags, source and flags all 0.
		return MotionEvent.obtain(down, time, action, n, pp, pc, 0, buttons, 1, 1, 0, 0, 0, 0);
	}

	private void send(int tool, int action, long time, float... xy) {
		bv.dispatchTouchEvent(event(tool, action, time, 0, xy));
	}

	/** Each gesture starts a second after the last one. */
	private long begin() {
		// Advancing the clock a second lets pending tap and long-press timers expire, so events of
		// separate gestures are not joined into one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		down = SystemClock.uptimeMillis();
		return down;
	}

	private void tap(float x, float y) {
		final long t = begin();
		send(FINGER, MotionEvent.ACTION_DOWN, t, x, y);
		send(FINGER, MotionEvent.ACTION_UP, t + 50, x, y);
		idle();
	}

	private void doubleTap(float x, float y) {
		final long t = begin();
		send(FINGER, MotionEvent.ACTION_DOWN, t, x, y);
		send(FINGER, MotionEvent.ACTION_UP, t + 50, x, y);
		// The second down comes 150 ms after the first, inside the double-tap window, while tap()
		// leaves a full second between taps.
		send(FINGER, MotionEvent.ACTION_DOWN, t + 150, x, y);
		send(FINGER, MotionEvent.ACTION_UP, t + 200, x, y);
		idle();
	}

	private void longPress(float x, float y) {
		final long t = begin();
		send(STYLUS, MotionEvent.ACTION_DOWN, t, x, y);
		// Holding the stylus down while the clock moves a second lets the long-press timeout fire
		// before the up arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		send(STYLUS, MotionEvent.ACTION_UP, t + 1000, x, y);
		idle();
	}

	/** A stylus stroke through the given device points. */
	private void draw(float... xy) {
		final long t = begin();
		send(STYLUS, MotionEvent.ACTION_DOWN, t, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			// Times step by 10 ms per coordinate, e.g. the first move goes at t + 20.
			send(STYLUS, MotionEvent.ACTION_MOVE, t + 10 * i, xy[i], xy[i + 1]);
		}
		// The up goes at the last point, timed after every move.
		send(STYLUS, MotionEvent.ACTION_UP, t + 10 * xy.length, xy[xy.length - 2], xy[xy.length - 1]);
		idle();
	}

	/** A batched stylus move keeps its historical point as well as its current one. */
	@Test
	public void batchedStylusMoveKeepsItsHistoricalAndCurrentPoints() throws Exception {
		open();
		enterEditor();
		final long t = begin();
		send(STYLUS, MotionEvent.ACTION_DOWN, t, 300, 400);
		final MotionEvent move = event(STYLUS, MotionEvent.ACTION_MOVE, t + 10, 0, 400, 400);
		final MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = 400;
		c.y = 500;
		c.pressure = 1;
		c.size = 1;
		// addBatch makes (400,500) the current point and turns (400,400) into the historical one,
		// so the stroke should have four points: down, historical, current and up.
		move.addBatch(t + 20, new MotionEvent.PointerCoords[] { c }, 0);
		bv.dispatchTouchEvent(move);
		send(STYLUS, MotionEvent.ACTION_UP, t + 30, 300, 500);
		idle();
		final ICanvasMatrix cm = bv.getNodeEditorViewController().getCanvasMatrix();
		assertArrayEquals(new float[] { cm.deviceToVirtualX(300), cm.deviceToVirtualY(400), cm.deviceToVirtualX(400),
				cm.deviceToVirtualY(400), cm.deviceToVirtualX(400), cm.deviceToVirtualY(500), cm.deviceToVirtualX(300),
				cm.deviceToVirtualY(500) }, strokes().get(0).getPts(), 0.01f);
	}

	/** Leaving the editor stores the zoom on the node that was left, even when another node is set before the save runs. */
	@Test
	public void leavingTheEditorStoresTheLeftNodesZoom() throws Exception {
		open();
		enterEditor();
		final NodeEditorViewController editor = bv.getNodeEditorViewController();
		editor.getCanvasMatrix().setScale(2.5f);
		final CountDownLatch busy = new CountDownLatch(1);
		// Holds the db service's queue so the save queued by onGoBackToMap cannot run until after
		// setNode has swapped in another node.
		bv.getDbService().submit(() -> {
			busy.await();
			return null;
		});
		editor.onGoBackToMap();
		editor.setNode(Node.getInstanceAsDefault(page.getUuid(), node.getUuid()));
		busy.countDown();
		waitDb();
		// The scale set before leaving must land on the node that was left, not on the one set
		// afterwards.
		assertEquals(2.5f, Node.load(data(), node.getUuid()).getCanvasScale(), 0.001f);
	}
}
