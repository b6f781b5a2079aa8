/*
 * Wraps a NodePathGenerator built from a data source, node and option, and turns the drawing path
 * list it creates into a DrawingPathGenerateStateCore. It also carries a cancel flag, but the path
 * creation here does not read that flag, so a caller that wants to stop early has to check
 * isCanceled itself.
 */
package com.galvivel.app.mbpro.painter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;

import java.util.List;

public class NodePathGeneratorTask2Core implements ICancelable{

    private final NodePathGenerator mNodePathGenerator;

    /**
     * Volatile so that a cancel() made on one thread is seen by any thread polling isCanceled();
     * the flag only ever goes from false to true.
     */
    private volatile boolean __isCanceled = false;

    @Override
    public final boolean isCanceled(){
        return __isCanceled;
    }

    @Override
    public final void cancel(){
        __isCanceled = true;
    }

    public NodePathGeneratorTask2Core(IDataSource dataSource,
                                      Node node,
                                      StrokePathGeneneratorOption option){

        mNodePathGenerator = new NodePathGenerator(dataSource,
                                node,
                                option);

    }

    public final DrawingPathGenerateStateCore createDrawingPathGenerateStateCore(){

        List<DrawingPath> list =
                mNodePathGenerator.createDrawingPathList();

        // The list-only constructor sets hasDrawingCache to false and leaves the JSON null, so the
        // returned state carries just the generated paths.
        return new TmpDrawingPathGenerateState(list);

    }
}
