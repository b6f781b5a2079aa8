/*
 * Draws a group cell from its cached drawing paths, or requests them asynchronously when the cache
 * is empty. In that case call draws nothing for the frame and submits a GroupPathGeneratorTask to
 * the database executor. When the task reports back, the cell leaves the pending list and a redraw
 * is triggered, which then finds the paths. The pending list allows one request per cell at a
 * time, and the current smooth-mode flag is passed to each new task.
 */
package com.galvivel.app.mbpro.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.GroupPathGeneratorTask;
import com.galvivel.app.mbpro.painter.GroupPathGeneratorTaskObserver;
import com.galvivel.app.mbpro.painter.IStrokeCellPainter;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GroupDrawingPathRender implements IGroupDrawingPathRender {

	/**
	 * コンストラクタ
	 */
	GroupDrawingPathRender(BaseEditorViewController editorViewController
			,ICanvasMatrix cm
			){
		mainView = editorViewController.getMainView();
		checkList = new CopyOnWriteArrayList<IGroupCell>();
		mCanvasMatrix = cm;
	}
	
	private final BaseBoardView mainView;
	private final List<IGroupCell> checkList;
	private final ICanvasMatrix mCanvasMatrix;
	
	/**
	 * 重複実行防止のチェックリストを返す 
	 * (getter)
	 * 
	 * @return
	 */
	@Override
	public final List<IGroupCell> getCheckList(){
		return checkList;
	}
	
	/**
	 * グループの描画パスリストの生成を非同期で依頼する
	 * 
	 * @param gc
	 */
	private final void createDrawingPathList(final IGroupCell gc){
		// The contains-then-add pair is locked so that two draws of one cell cannot both submit a
		// task. The list is copy-on-write because the observer removes entries without this lock.
		synchronized(this){
			if(checkList.contains(gc)){
				return;
			}
			checkList.add(gc);
		}
		GroupPathGeneratorTaskObserver observer
			= new GroupPathGeneratorTaskObserver(){
	
				@Override
				public final void groupDrawingPathListCreated(IGroupCell gc) {
						// Removing the cell before the redraw lets it be requested again if its
						// paths are still missing.
						checkList.remove(gc);
						// 再描画が呼ばれる
						mainView.doDrawAsOptimized();

				}
			};

		mainView.getDbService().submit(
			GroupPathGeneratorTask.getInstance(
					mainView
					,gc
					,observer
					,isSmoothMode()
					,mCanvasMatrix
					)
			);
	}
	
	/**
	 * Read only when a task is submitted, so a change affects later requests and not paths already
	 * cached.
	 */
	private boolean _smoothMode;

	/**
	 * スムーズモードの設定
	 * 
	 * @param on
	 */
	@Override
	public final void setSmoothMode(boolean on) {
		_smoothMode = on;
	}

	/**
	 * スムーズモードを返す
	 * 
	 * @return
	 */
	@Override
	public final boolean isSmoothMode() {
		return _smoothMode;
	}
	
	@Override
	public final void call(final Canvas canvas
					,final IGroupCell gc
					,final IStrokeCellPainter scp
					,float r) {
		final List<DrawingPath> drawingPathList
		= gc.getDrawingPathList();
		if(drawingPathList == null){
			createDrawingPathList(gc);
			return;
		}else{
			final Paint pnt = scp.getPaint();
			canvas.save();
			// setMatrix replaces the canvas matrix with the painter's, and the save/restore pair
			// returns the canvas to its previous state afterwards.
			canvas.setMatrix(scp.getMatrix());
			for(DrawingPath path : drawingPathList){
				// Colour and width come from each path's key, so the shared Paint is left holding
				// the last path's settings.
				pnt.setColor(path.getKey().getColor());
				pnt.setStrokeWidth(path.getKey().getWidth());
				canvas.drawPath(path.getPath(), pnt);

			}
			
			canvas.restore();
		}
	}


}
