/*
 * Runnable that builds a group cell's drawing path list, stores it on the cell and then notifies
 * the observer. A cell with no group gets an empty list, so the observer is called in both cases.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.IGroupCell;

import java.util.ArrayList;
import java.util.List;

public class GroupPathGeneratorTask implements Runnable{

	private final BaseBoardView boardView;
	private final GroupPathGeneratorTaskObserver ob;
	private final ICanvasMatrix mCanvasMatrix;
	private final IGroupCell mGroupCell;

	public static GroupPathGeneratorTask getInstance(
			BaseBoardView boardView,
			IGroupCell groupCell,
			GroupPathGeneratorTaskObserver ob,
			boolean hasGroupParent,
			ICanvasMatrix M
			){
		return new GroupPathGeneratorTask(
				boardView,
				groupCell,
				ob,
				hasGroupParent,
				M
				);
	}

	private GroupPathGeneratorTask(
			BaseBoardView boardView,
			IGroupCell groupCell,
			GroupPathGeneratorTaskObserver ob,
			boolean hasGroupParent,
			ICanvasMatrix M
			){
		this.boardView = boardView;
		this.mGroupCell = groupCell;
		this.ob = ob;
		this.mCanvasMatrix = M;
	}


	@Override
	public final void run() {

		{
			if( mGroupCell.getGroup() == null ){
				mGroupCell.setDrawingPathList(new ArrayList<DrawingPath>());
			}else{

				// Paths are generated from the board's data source, using the smooth option for
				// the task's canvas matrix.
				GroupPathGenerator generator =
						new GroupPathGenerator(
								boardView.getDataSource(),
								mGroupCell.getGroup(),
								mCanvasMatrix);

				List<DrawingPath> drawingPathList = generator.createDrawingPathList();

				mGroupCell.setDrawingPathList(drawingPathList);
			}
		}

		// Runs after the list is set, so the observer can read it from the cell.
		ob.groupDrawingPathListCreated(mGroupCell);
	}
}
