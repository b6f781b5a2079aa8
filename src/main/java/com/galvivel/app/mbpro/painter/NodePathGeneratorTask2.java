/*
 * Cancelable task that builds a drawing path state for one node cell and passes it to an observer.
 * Cancellation state lives in the core, which the constructor creates from the data source, the
 * cell's node and the stroke options.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;

import java.util.concurrent.Callable;

public class NodePathGeneratorTask2 implements Callable<Boolean>,
		ICancelable {

	private final NodePathGeneratorTask2Core mCore;
	private final INodeCell mNodeCell;
	private final NodePathGeneratorTask2Observer mOb;

	public NodePathGeneratorTask2(final BaseBoardView boardView,
			final INodeCell nodeCell,
			final NodePathGeneratorTask2Observer observer,
			final ICanvasMatrix canvasMatrix) {
		// Takes the data source from the board view and smooth stroke options derived from the
		// canvas matrix.
		this(boardView.getDataSource(), nodeCell, observer,
				StrokePathGeneneratorOption
						.getSmoothInstance(canvasMatrix));
	}

	public NodePathGeneratorTask2(final IDataSource dataSource,
			final INodeCell nodeCell,
			final NodePathGeneratorTask2Observer observer,
			final StrokePathGeneneratorOption options) {
		mNodeCell = nodeCell;
		mOb = observer;

		final Node node = mNodeCell.getNode();
		mCore = new NodePathGeneratorTask2Core(dataSource, node,
				options);
	}

	@Override
	public final boolean isCanceled() {
		return mCore.isCanceled();
	}

	@Override
	public final void cancel() {
		mCore.cancel();
	}

	@Override
	public final Boolean call() {
		// A canceled task or an interrupted thread throws a plain RuntimeException before building
		// anything, so the observer is not called.
		if (isCanceled()) {
			throw new RuntimeException();
		}
		if (Thread.currentThread().isInterrupted()) {
			throw new RuntimeException();
		}

		final DrawingPathGenerateStateCore core = mCore
				.createDrawingPathGenerateStateCore();
		final DefaultDrawingPathGenerateState drawingPathGenerateState = DefaultDrawingPathGenerateState
				.getInstance(mNodeCell, core);
		mOb.callback(drawingPathGenerateState);
		// The result is always false; the built state reaches the caller only through the
		// observer.
		return false;
	}
}
