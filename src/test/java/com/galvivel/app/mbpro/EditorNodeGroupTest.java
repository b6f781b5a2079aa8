/*
 * Robolectric tests of the board editor on an 800x1280 dp screen, covering map nodes, node-editor
 * groups, stylus calibration and undo. Every gesture is a synthetic MotionEvent sent straight to
 * BoardView.onTouchEvent. Toolbar buttons are found by reflection over their controller's fields
 * and tapped at their laid-out bounds. After waitDb, results are read back from the store, and new
 * nodes, strokes or groups are found by diffing uuid lists taken before and after the gesture.
 * openPage sets activity and bv, which all helpers share. The field time is a clock of its own
 * that every event advances.
 */
package com.galvivel.app.mbpro;

import static com.galvivel.app.mbpro.AppTestSupport.idle;
import static com.galvivel.app.mbpro.AppTestSupport.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.controller.BaseEditorViewController;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.pen.MyToggleButton;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.button.ColorButton;
import com.galvivel.app.mbpro.view.button.IBaseButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Node and group jobs of the editor, driven through BoardView's touch callbacks and toolbars,
 * checked in the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class EditorNodeGroupTest {

	/**
	 * In S Pen mode a finger selects, lassos and drags, while the stylus draws strokes.
	 */
	private static final int FINGER = MotionEvent.TOOL_TYPE_FINGER;
	private static final int STYLUS = MotionEvent.TOOL_TYPE_STYLUS;

	private MainActivity activity;
	private BoardView bv;
	/**
	 * Event time for the next MotionEvent. Each event adds 20 ms, and each completed gesture adds
	 * a further second, so separate gestures stay apart.
	 */
	private long time = SystemClock.uptimeMillis();
	/**
	 * Time of the latest ACTION_DOWN, carried by every event of the same gesture.
	 */
	private long downTime;

	// ---- map: nodes (the new page's main centre node is 576x384 at the screen centre 400,608) ----

	@Test
	public void addCentreNodeFromMapToolbar() throws Exception {
		final Node main = openPage();
		tapButton(mapToolbar(), "AddCenterNodeToolButton");
		final List<Node> nodes = nodes();
		assertEquals(2, nodes.size());
		// The two nodes are told apart by uuid, since the listing order is not relied on.
		final Node added = nodes.get(0).getUuid().equals(main.getUuid()) ? nodes.get(1) : nodes.get(0);
		assertTrue(added.isTypeDefaultCenter());
		// the first free probe from the centre in 100 px diagonal steps
		assertEquals(200f, added.getX(), 0.1f);
		assertEquals(200f, added.getY(), 0.1f);
	}

	@Test
	public void addChildNodeFromPlusHandle() throws Exception {
		final Node main = openPage();
		// Dropped at screen (750, 250). With the canvas centred at screen (400, 608) and scale 1,
		// that is virtual (350, -358).
		final Node child = addChild(main, true, 750, 250);
		assertEquals(main.getUuid(), child.getParentNodeUuid());
		assertEquals(350f, child.getX(), 0.1f);
		assertEquals(-358f, child.getY(), 0.1f);
	}

	@Test
	public void selectAndDragNode() throws Exception {
		final Node main = openPage();
		// The main centre node starts at virtual (0, 0), so a drag of (+100, +50) on screen stores
		// (100, 50).
		drag(400, 608, 500, 658, FINGER);
		final Node stored = load(main.getUuid());
		assertEquals(100f, stored.getX(), 0.1f);
		assertEquals(50f, stored.getY(), 0.1f);
	}

	@Test
	public void reparentNodeWithSwHandle() throws Exception {
		final Node main = openPage();
		final Node left = addChild(main, false, 50, 150);
		final Node right = addChild(main, true, 750, 1100);
		// the new node is selected, so its SW handle (in screen coordinates) is shown
		final RectF sw = NodeCell.getNodeSwHandleRect(bv.getMapViewController(), cell(right));
		// The handle is dropped where the left child was placed, making that child the new parent.
		drag(sw.centerX(), sw.centerY(), 50, 150, FINGER);
		assertEquals(left.getUuid(), load(right.getUuid()).getParentNodeUuid());
	}

	@Test
	public void resizeCentreNode() throws Exception {
		final Node main = openPage();
		tap(400, 608, FINGER);
		// bottom-right resize handle at (336, 240), dragged to half its distance from the centre
		drag(736, 848, 568, 728, FINGER);
		final Node stored = load(main.getUuid());
		assertEquals(288f, stored.getWidth(), 0.5f);
		assertEquals(192f, stored.getHeight(), 0.5f);
	}

	@Test
	public void deleteNodeWithSubtree() throws Exception {
		final Node main = openPage();
		final Node child = addChild(main, false, 200, 150);
		final Node grandChild = addChild(child, false, 100, 340);
		// The tap selects the child, so the remove button acts on it and its subtree.
		tapAt(cell(child).getBounds(ot()));
		tapButton(mapToolbar(), "RemoveNodeToolButton");
		assertTrue(load(child.getUuid()).isRemoved());
		assertTrue(load(grandChild.getUuid()).isRemoved());
		assertFalse(load(main.getUuid()).isRemoved());
	}

	@Test
	public void collapseAndExpandNode() throws Exception {
		final Node main = openPage();
		addChild(main, true, 750, 250);
		selectBranch(400, 608);
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		assertTrue(load(main.getUuid()).isCollapsed());
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		assertFalse(load(main.getUuid()).isCollapsed());
	}

	@Test
	public void recolourBranch() throws Exception {
		final Node main = openPage();
		final Node child = addChild(main, true, 750, 250);
		// The third colour button of the branch toolbar; the assertNotEquals below proves it is a
		// different colour, so the branch really changes.
		final ColorButton third = selectBranch(400, 608).get(2);
		tap(third.getBounds().centerX(), third.getBounds().centerY(), FINGER);
		assertNotEquals(main.getBranchColor(), third.getColor());
		assertEquals(third.getColor(), load(main.getUuid()).getBranchColor());
		assertEquals(third.getColor(), load(child.getUuid()).getBranchColor());
	}

	// ---- node editor: groups (S Pen mode: the stylus draws, a finger lassos and drags) ----

	@Test
	public void lassoMakesSavedGroupInClassicMode() throws Exception {
		openEditor(true);
		// Classic mode saves a lassoed group at once.
		final List<String> strokes = strokes(300, 500);
		final String g = group(300, 500);
		assertFalse(loadGroup(g).isRemoved());
		for (String s : strokes) {
			assertTrue(loadStroke(s).isInGroup());
			assertEquals(g, loadStroke(s).getParentGroupUuid());
		}
	}

	@Test
	public void lassoMakesTemporaryGroupInSimpleMode() throws Exception {
		final Node main = openEditor(false);
		final List<String> strokes = strokes(300, 500);
		lasso(300, 500);
		final IGroupCell tmp = editor().getTmpGroupCell();
		assertTrue(tmp.isTemporary() && tmp.isSelected());
		assertEquals(new HashSet<>(strokes), new HashSet<>(tmp.getStrokeUuidList()));
		// Waits for pending writes before checking that nothing was saved for the temporary group.
		waitDb();
		assertTrue(Group.getUuidList(bv.getMainData(), main).isEmpty());
		assertFalse(loadStroke(strokes.get(0)).isInGroup());
	}

	@Test
	public void deleteAndUngroupByLineGestures() throws Exception {
		openEditor(true);
		strokes(200, 400);
		final String deleted = group(200, 400);
		final List<String> ungroupedStrokes = strokes(500, 400);
		final String ungrouped = group(500, 400);
		final RectF d = deviceBounds(deleted);
		// A horizontal line from left of the group to right of it deletes the group. A vertical
		// line through it ungroups it, keeping its strokes.
		drag(d.left - 60, d.centerY(), d.right + 60, d.centerY(), FINGER);
		final RectF u = deviceBounds(ungrouped);
		drag(u.centerX(), u.top - 60, u.centerX(), u.bottom + 60, FINGER);
		strokes(200, 650);
		final String endedInside = group(200, 650);
		final RectF i = deviceBounds(endedInside);
		// A line that starts outside and ends at the group's centre also removes the group.
		drag(i.left - 150, i.centerY(), i.centerX(), i.centerY(), FINGER);
		assertTrue(loadGroup(endedInside).isRemoved());
		assertTrue(loadGroup(deleted).isRemoved());
		assertTrue(loadGroup(ungrouped).isRemoved());
		assertFalse(loadStroke(ungroupedStrokes.get(0)).isInGroup());
		assertFalse(loadStroke(ungroupedStrokes.get(0)).isRemoved());
	}

	@Test
	public void selectAndMoveGroup() throws Exception {
		openEditor(true);
		strokes(300, 500);
		final String g = group(300, 500);
		final Group before = loadGroup(g);
		final PointF c = centre(g);
		tap(c.x, c.y, FINGER);
		assertEquals(g, editor().getSelectedGroupCell().getGroup().getUuid());
		drag(c.x, c.y, c.x + 100, c.y + 50, FINGER);
		// Screen offsets divided by the canvas scale give the expected virtual offsets.
		final float scale = editor().getCanvasMatrix().getScale();
		assertEquals(before.getX() + 100 / scale, loadGroup(g).getX(), 0.5f);
		assertEquals(before.getY() + 50 / scale, loadGroup(g).getY(), 0.5f);
	}

	@Test
	public void moveTemporaryGroup() throws Exception {
		openEditor(false);
		final String s = strokes(300, 500).get(0);
		lasso(300, 500);
		// A temporary group has no row, so its move is checked on the first point of a member
		// stroke.
		final float[] before = loadStroke(s).getPts();
		final PointF c = device(editor().getTmpGroupCell().getBounds());
		drag(c.x, c.y, c.x + 100, c.y + 50, FINGER);
		final float scale = editor().getCanvasMatrix().getScale();
		final float[] after = loadStroke(s).getPts();
		assertEquals(before[0] + 100 / scale, after[0], 0.5f);
		assertEquals(before[1] + 50 / scale, after[1], 0.5f);
	}

	@Test
	public void ungroupDeleteAndArrangeFromEditToolbar() throws Exception {
		openEditor(true);
		final List<String> strokes = strokes(200, 400);
		final String a = group(200, 400);
		strokes(500, 400);
		final String b = group(500, 400);
		// Tapping the group selects it, so the edit toolbar's buttons act on it.
		tapAt(editor().findGroupCell(a).getBounds());
		tapButton(editToolbar(), "ArrangeTopToolButton");
		assertTrue(loadGroup(a).getPriority() > loadGroup(b).getPriority());
		tapButton(editToolbar(), "ArrangeBottomToolButton");
		assertTrue(loadGroup(a).getPriority() < loadGroup(b).getPriority());
		tapButton(editToolbar(), "UngroupToolButton");
		assertTrue(loadGroup(a).isRemoved());
		assertFalse(loadStroke(strokes.get(0)).isInGroup());
		tapAt(editor().findGroupCell(b).getBounds());
		tapButton(editToolbar(), "RemoveGroupToolButton");
		assertTrue(loadGroup(b).isRemoved());
	}

	@Test
	public void copyAndPasteGroup() throws Exception {
		final Node main = openEditor(true);
		strokes(300, 500);
		final String g = group(300, 500);
		tapAt(editor().findGroupCell(g).getBounds());
		tapButton(editToolbar(), "GroupPasteToolButton");
		waitDb();
		final List<String> groups = Group.getUuidList(bv.getMainData(), main);
		assertEquals(2, groups.size());
		// The copy is whichever of the two groups is not the original.
		final Group copy = loadGroup(groups.get(0).equals(g) ? groups.get(1) : groups.get(0));
		assertEquals(2, Stroke.getStrokeUuidListInGroup(bv.getMainData(), copy).size());
		assertTrue(copy.getPriority() > loadGroup(g).getPriority());
	}

	@Test
	public void recolourGroupFromDoubleTap() throws Exception {
		openEditor(true);
		final List<String> strokes = strokes(300, 500);
		final String g = group(300, 500);
		// Recolouring a group sets the chosen colour on every stroke in it.
		final int colour = recolour(centre(g), loadStroke(strokes.get(0)).getColor());
		for (String s : strokes) {
			assertEquals(colour, loadStroke(s).getColor());
		}
	}

	@Test
	public void temporaryGroupIsCopiedRecolouredAndDeleted() throws Exception {
		openEditor(false);
		final List<String> originals = strokes(300, 500);
		lasso(300, 500);
		tapButton(editToolbar(), "GroupPasteToolButton");
		// Pasting a temporary group replaces it with copies of its strokes, so its uuid list holds
		// only new strokes.
		final List<String> copies = new ArrayList<>(editor().getTmpGroupCell().getStrokeUuidList());
		assertEquals(2, copies.size());
		assertFalse(originals.contains(copies.get(0)));
		final int old = loadStroke(copies.get(0)).getColor();
		final int colour = recolour(device(editor().getTmpGroupCell().getBounds()), old);
		assertEquals(colour, loadStroke(copies.get(1)).getColor());
		// The recolour reached only the copies; the original strokes keep their colour.
		assertEquals(old, loadStroke(originals.get(0)).getColor());
		tapButton(editToolbar(), "RemoveGroupToolButton");
		assertTrue(loadStroke(copies.get(0)).isRemoved());
		assertFalse(loadStroke(originals.get(0)).isRemoved());
	}

	@Test
	public void storedCalibrationShiftsStylusStrokes() throws Exception {
		SettingsUtils.setSpenAutoDetectionPerformed(AppTestSupport.context(), true);
		activity = AppTestSupport.startApp();
		// The seek bar is set before the editor opens, so strokes drawn in it use the stored
		// offsets.
		calibrate("x", 15);
		calibrate("y", -10);
		openEditor(activity);
		final String s = stroke(300, 500, 360, 540);
		final ICanvasMatrix m = editor().getCanvasMatrix();
		final float[] pts = loadStroke(s).getPts();
		// The stroke began at screen (300, 500). Offsets of +15 and -10 store it as if drawn at
		// (315, 490).
		assertEquals(m.deviceToVirtualX(315), pts[0], 0.5f);
		assertEquals(m.deviceToVirtualY(490), pts[1], 0.5f);
	}

	// ---- undo ----

	@Test
	public void undoOfEachCommandRestoresTheStore() throws Exception {
		SettingsUtils.setSpenAutoDetectionPerformed(AppTestSupport.context(), true);
		SettingsUtils.setSimpleEditorMode(AppTestSupport.context(), false);
		final Node main = openPage();
		tapButton(mapToolbar(), "AddCenterNodeToolButton");
		// Each command below is followed by a single undo and a check that the store is as it was
		// before.
		undo();
		addChild(main, true, 750, 250);
		undo();
		assertEquals(1, nodes().size());
		drag(400, 608, 500, 658, FINGER);
		undo();
		assertEquals(0f, load(main.getUuid()).getX(), 0.1f);
		drag(736, 848, 568, 728, FINGER);
		undo();
		assertEquals(576f, load(main.getUuid()).getWidth(), 0.1f);
		addChild(main, true, 750, 250);
		final ColorButton colour = selectBranch(400, 608).get(2);
		tap(colour.getBounds().centerX(), colour.getBounds().centerY(), FINGER);
		undo();
		assertEquals(main.getBranchColor(), load(main.getUuid()).getBranchColor());
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		undo();
		assertFalse(load(main.getUuid()).isCollapsed());
		// Two taps collapse and then expand the node, so one undo brings back the collapsed state.
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		undo();
		assertTrue(load(main.getUuid()).isCollapsed());
		// Expands the node again before the reparent checks.
		tapButton(mapToolbar(), "NodeCollapseIconToolButton");
		final Node left = addChild(main, false, 50, 150);
		final Node right = addChild(main, true, 750, 1100);
		final RectF sw = NodeCell.getNodeSwHandleRect(bv.getMapViewController(), cell(right));
		drag(sw.centerX(), sw.centerY(), 50, 150, FINGER);
		undo();
		assertEquals(main.getUuid(), load(right.getUuid()).getParentNodeUuid());
		tapAt(cell(left).getBounds(ot()));
		tapButton(mapToolbar(), "RemoveNodeToolButton");
		undo();
		assertFalse(load(left.getUuid()).isRemoved());

		// Two taps on the main node open the node editor, as openEditor does.
		tap(400, 608, FINGER);
		tap(400, 608, FINGER);
		final List<String> strokes = strokes(300, 500);
		final String first = group(300, 500);
		undo();
		assertTrue(loadGroup(first).isRemoved());
		assertFalse(loadStroke(strokes.get(0)).isInGroup());
		final String g = group(300, 500);
		final Group before = loadGroup(g);
		final PointF c = centre(g);
		drag(c.x, c.y, c.x + 100, c.y + 50, FINGER);
		undo();
		assertEquals(before.getX(), loadGroup(g).getX(), 0.1f);
		// A second group keeps the arrange buttons meaningful when g is raised or lowered.
		strokes(500, 400);
		group(500, 400);
		tapAt(editor().findGroupCell(g).getBounds());
		for (String button : new String[] {"ArrangeTopToolButton", "ArrangeBottomToolButton", "UngroupToolButton"}) {
			tapButton(editToolbar(), button);
			undo();
			assertEquals(before.getPriority(), loadGroup(g).getPriority());
			assertFalse(loadGroup(g).isRemoved());
		}
		// Undoing the ungroup put the strokes back into g.
		assertTrue(loadStroke(strokes.get(0)).isInGroup());
		for (String button : new String[] {"RemoveGroupToolButton", "GroupPasteToolButton"}) {
			tapAt(editor().findGroupCell(g).getBounds());
			tapButton(editToolbar(), button);
			undo();
			assertFalse(loadGroup(g).isRemoved());
			// Two groups remain after each undo: g and the group at (500, 400).
			assertEquals(2, Group.getUuidList(bv.getMainData(), main).size());
		}
		final int old = loadStroke(strokes.get(0)).getColor();
		recolour(centre(g), old);
		undo();
		assertEquals(old, loadStroke(strokes.get(0)).getColor());

		SettingsUtils.setSimpleEditorMode(AppTestSupport.context(), true);
		// Opens a new page in the same activity, now in simple mode, for the temporary-group move.
		openEditor(activity);
		final String s = strokes(300, 500).get(0);
		lasso(300, 500);
		final float[] pts = loadStroke(s).getPts();
		final PointF t = device(editor().getTmpGroupCell().getBounds());
		drag(t.x, t.y, t.x + 100, t.y + 50, FINGER);
		undo();
		assertEquals(pts[0], loadStroke(s).getPts()[0], 0.1f);
	}

	// ---- helpers ----

	private void waitDb() throws Exception {
		AppTestSupport.waitDb(bv.getDataSource());
	}

	/** A new page opened in the editor through the menu; returns its main centre node. */
	private Node openPage() throws Exception {
		return openPage(AppTestSupport.startApp());
	}

	private Node openPage(MainActivity a) throws Exception {
		activity = a;
		// The menu's new-page action creates a page and shows it on the board.
		menu(a, R.id.action_new);
		bv = a.findViewById(R.id.board_view);
		waitDb();
		// the host's surface callback lays out the toolbars and centres the canvas
		bv.surfaceChanged(bv.getHolder(), 0, bv.getWidth(), bv.getHeight());
		// A new page has only its main centre node.
		return nodes().get(0);
	}

	/** A new page's main centre node in the node editor, with an S Pen (its detection done). */
	private Node openEditor(boolean classic) throws Exception {
		SettingsUtils.setSpenAutoDetectionPerformed(AppTestSupport.context(), true);
		// Classic mode is simple mode turned off.
		SettingsUtils.setSimpleEditorMode(AppTestSupport.context(), !classic);
		return openEditor(AppTestSupport.startApp());
	}

	private Node openEditor(MainActivity a) throws Exception {
		final Node main = openPage(a);
		// a second tap on the same node within a second opens it
		tap(400, 608, FINGER);
		tap(400, 608, FINGER);
		assertTrue(bv.isNodeEditorMode());
		return main;
	}

	private NodeEditorViewController editor() {
		return bv.getNodeEditorViewController();
	}

	private List<Node> nodes() throws Exception {
		waitDb();
		// Waits for pending writes so the listing includes the latest nodes.
		final List<Node> nodes = new ArrayList<>();
		for (String uuid : Node.getUuidList(bv.getMainData(), bv.getPage())) {
			nodes.add(Node.load(bv.getMainData(), uuid));
		}
		return nodes;
	}

	private Node load(String uuid) throws Exception {
		waitDb();
		return Node.load(bv.getMainData(), uuid);
	}

	private Group loadGroup(String uuid) throws Exception {
		waitDb();
		return Group.load(bv.getMainData(), uuid);
	}

	private Stroke loadStroke(String uuid) throws Exception {
		waitDb();
		return Stroke.load(bv.getMainData(), uuid);
	}

	/** Drags from the parent's plus handle to (x, y) on screen; returns the new node. */
	private Node addChild(Node parent, boolean right, float x, float y) throws Exception {
		final INodeCell c = cell(parent);
		// The plus handle's bounds are virtual, so the drag starts at their centre on screen.
		final PointF plus = device(right ? c.getRightPlusBounds(ot()) : c.getLeftPlusBounds(ot()));
		// Listed before the drag so the new node can be found by diffing.
		final List<String> before = Node.getUuidList(bv.getMainData(), bv.getPage());
		drag(plus.x, plus.y, x, y, FINGER);
		waitDb();
		return load(added(before, Node.getUuidList(bv.getMainData(), bv.getPage())));
	}

	/**
	 * Taps a node and waits for the branch selection that follows on another thread; returns the
	 * branch toolbar's colour buttons.
	 */
	@SuppressWarnings("unchecked")
	private List<ColorButton> selectBranch(float x, float y) throws Exception {
		tap(x, y, FINGER);
		// Polls for up to 100 × 20 ms, 2 s in all, since the selection finishes on another thread.
		for (int i = 0; i < 100 && !bv.getMapViewController().isAnyBranchSelected(); i++) {
			Thread.sleep(20);
		}
		// Reads the private fields mBranchToolbarController and then mColorButtonList through
		// reflection.
		return (List<ColorButton>) field(field(bv.getMapViewController(), "mBranchToolbarController"),
				"mColorButtonList");
	}

	/** Two stylus strokes near (x, y); returns their uuids. */
	private List<String> strokes(float x, float y) throws Exception {
		// Both strokes lie inside x..x+80 and y..y+60, which lasso(x, y) encloses with a 50 px
		// margin.
		return Arrays.asList(stroke(x, y, x + 60, y + 40), stroke(x + 20, y + 60, x + 80, y + 20));
	}

	private String stroke(float x0, float y0, float x1, float y1) throws Exception {
		final List<String> before = new ArrayList<>(editor().getStrokeCellMap().keySet());
		drag(x0, y0, x1, y1, STYLUS);
		waitDb();
		// The stroke is found as the one new key in the editor's stroke cell map.
		return added(before, editor().getStrokeCellMap().keySet());
	}

	/** Lassos the strokes drawn by strokes(x, y); returns the new group. */
	private String group(float x, float y) throws Exception {
		final List<String> before = new ArrayList<>(editor().getGroupCellMap().keySet());
		lasso(x, y);
		waitDb();
		return added(before, editor().getGroupCellMap().keySet());
	}

	/**
	 * Returns the first uuid in now that is not in before, in now's iteration order, and throws
	 * when there is none.
	 */
	private static String added(List<String> before, Iterable<String> now) {
		for (String uuid : now) {
			if (!before.contains(uuid)) {
				return uuid;
			}
		}
		throw new AssertionError("nothing added");
	}

	/** A finger loop on screen around the strokes drawn by strokes(x, y). */
	private void lasso(float x, float y) {
		// The box runs from (x-50, y-50) to (x+130, y+110), around the box strokes() draws in.
		final float l = x - 50, t = y - 50, r = x + 130, b = y + 110;
		// Top-left, top-right, bottom-right, bottom-left, then 5 px below the start, so the loop
		// ends close to where it began.
		final float[][] pts = {{l, t}, {r, t}, {r, b}, {l, b}, {l, t + 5}};
		touch(MotionEvent.ACTION_DOWN, l, t, FINGER);
		for (int i = 1; i < pts.length; i++) {
			for (int k = 1; k <= 4; k++) {
				// Each side is sent as four evenly spaced moves.
				touch(MotionEvent.ACTION_MOVE, pts[i - 1][0] + (pts[i][0] - pts[i - 1][0]) * k / 4,
						pts[i - 1][1] + (pts[i][1] - pts[i - 1][1]) * k / 4, FINGER);
			}
		}
		touch(MotionEvent.ACTION_UP, l, t + 5, FINGER);
		time += 1000;
	}

	private RectF deviceBounds(String group) {
		final ICanvasMatrix m = editor().getCanvasMatrix();
		final RectF v = editor().findGroupCell(group).getBounds();
		// The group's bounds are in virtual coordinates, and each edge is converted to the screen.
		return new RectF(m.virtualToDeviceX(v.left), m.virtualToDeviceY(v.top),
				m.virtualToDeviceX(v.right), m.virtualToDeviceY(v.bottom));
	}

	private PointF centre(String group) {
		final RectF d = deviceBounds(group);
		return new PointF(d.centerX(), d.centerY());
	}

	/** Double taps a group at c and picks a colour other than old in the dialog; returns it. */
	private int recolour(PointF c, int old) throws Exception {
		// a double tap in the editor counts only a second after it was opened by one
		Thread.sleep(1100);
		touch(MotionEvent.ACTION_DOWN, c.x, c.y, FINGER);
		touch(MotionEvent.ACTION_UP, c.x, c.y, FINGER);
		// The second tap follows 100 ms after the first up on the event clock, close enough to
		// count as a double tap.
		time += 100;
		tap(c.x, c.y, FINGER);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		MyToggleButton other = null;
		for (MyToggleButton b : find(dialog.getWindow().getDecorView(), MyToggleButton.class)) {
			// Keeps the last toggle button in the dialog whose colour differs from old. If none
			// differs, other stays null and the click below fails.
			other = b.getPenColor() != old ? b : other;
		}
		other.performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return other.getPenColor();
	}

	private void undo() throws Exception {
		// Undo lives on whichever toolbar belongs to the current mode.
		tapButton(bv.isMapMode() ? mapToolbar() : editToolbar(), "UndoToolButton");
	}

	private INodeCell cell(Node node) {
		return bv.getMapViewController().findNodeCell(node.getUuid());
	}

	private com.galvivel.app.mbpro.awt.ObjectTranslation ot() {
		return bv.getMapViewController().getCanvasMatrix().getObjectTranslation();
	}

	/** Centre on screen of a rect in virtual coordinates of the current mode. */
	private PointF device(RectF virtual) {
		// Map mode and node-editor mode each have their own canvas matrix, so the conversion uses
		// the current mode's matrix.
		final ICanvasMatrix m = bv.isMapMode() ? bv.getMapViewController().getCanvasMatrix()
				: editor().getCanvasMatrix();
		return new PointF(m.virtualToDeviceX(virtual.centerX()), m.virtualToDeviceY(virtual.centerY()));
	}

	private void tapAt(RectF virtual) {
		final PointF p = device(virtual);
		tap(p.x, p.y, FINGER);
	}

	/** Shows the calibration dialog as the settings screen does and sets its seek bar. */
	private void calibrate(String kind, int value) {
		CalibrationDialogFragment.newInstance(kind, kind, kind, 0)
				.show(activity.getSupportFragmentManager(), CalibrationDialogFragment.Companion.getTAG());
		idle();
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The seek bar's progress is the offset plus 20, so -10 is set as 10 and 15 as 35.
		find(dialog.getWindow().getDecorView(), SeekBar.class).get(0).setProgress(value + 20);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Depth-first search that includes v itself.
	 */
	private static <T> List<T> find(View v, Class<T> type) {
		final List<T> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	private Object mapToolbar() throws Exception {
		return invoke(bv.getMapViewController(), MapViewController.class, "getMapEditToolbarController");
	}

	private Object editToolbar() throws Exception {
		return invoke(editor(), BaseEditorViewController.class, "getNodeEditToolbarController");
	}

	private static Object invoke(Object owner, Class<?> declaring, String name) throws Exception {
		// Looked up on the named class, so methods declared there are found even when the owner is
		// a subclass or the method is not public.
		final Method m = declaring.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(owner);
	}

	private static Object field(Object owner, String name) throws Exception {
		// Walks up the superclasses and returns the first declared field with that name.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(owner);
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Taps the toolbar's button of the given class where the toolbar laid it out. */
	private void tapButton(Object toolbar, String buttonClass) throws Exception {
		// Checks the fields of each class up to Object and taps the first button whose class
		// simple name matches.
		for (Class<?> c = toolbar.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				final Object v = f.get(toolbar);
				if (v instanceof IBaseButton && v.getClass().getSimpleName().equals(buttonClass)) {
					// Button bounds are used as screen coordinates directly, unlike tapAt, which
					// converts virtual bounds.
					final RectF b = ((IBaseButton) v).getBounds();
					tap(b.centerX(), b.centerY(), FINGER);
					return;
				}
			}
		}
		throw new AssertionError("no " + buttonClass);
	}

	private void tap(float x, float y, int tool) {
		touch(MotionEvent.ACTION_DOWN, x, y, tool);
		touch(MotionEvent.ACTION_UP, x, y, tool);
		time += 1000;
	}

	private void drag(float x0, float y0, float x1, float y1, int tool) {
		touch(MotionEvent.ACTION_DOWN, x0, y0, tool);
		// Five evenly spaced moves; the last one lands on (x1, y1) before the up.
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, tool);
		}
		touch(MotionEvent.ACTION_UP, x1, y1, tool);
		time += 1000;
	}

	private void touch(int action, float x, float y, int tool) {
		if (action == MotionEvent.ACTION_DOWN) {
			// Every later event of this gesture reports this down time.
			downTime = time;
		}
		time += 20;
		final MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = tool;
		final MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		c.pressure = 1;
		// A single-pointer event with pressure 1, carrying the tool type, so BoardView can tell
		// the stylus from a finger.
		final MotionEvent e = MotionEvent.obtain(downTime, time, action, 1,
				new MotionEvent.PointerProperties[] {p}, new MotionEvent.PointerCoords[] {c},
				0, 0, 1, 1, 0, 0, 0, 0);
		bv.onTouchEvent(e);
		e.recycle();
		// Runs posted work so each event's effects are in place before the next event.
		idle();
	}
}
