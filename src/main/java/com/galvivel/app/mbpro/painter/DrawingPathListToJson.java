/*
 * Serializes a list of drawing paths into a compact JSON string with Gson's JsonWriter. The result
 * is an object whose "l" array holds, for each path, a key object (color, width, priority and key
 * text) and a "cl" array of path commands with two points each. The cancel flag is checked before
 * each path, and null is returned on cancel or on a write error.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.PointF;

import com.google.gson.stream.JsonWriter;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.awt.MyPathCmd;
import com.galvivel.app.mbpro.awt.MyPathCmdCallbacker;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

class DrawingPathListToJson {
    /**
     * Returns null when canceled between paths or when the writer throws, and the writer is closed
     * in every case.
     */
    static String toJson(final List<DrawingPath> drawingPathList,
            ICancelable cancelabeler){
        final StringWriter sw = new StringWriter();
        final JsonWriter jsonWriter = new JsonWriter(sw);
        try {
            {
                jsonWriter.beginObject();
                jsonWriter.name("l"); // list of drawing path

                jsonWriter.beginArray();
                for( final DrawingPath drawingPath:drawingPathList ){
                    // Canceling drops the partly written output, since this return skips the final
                    // toString.
                    if( cancelabeler.isCanceled() ) {
                        return null;
                    }

                    jsonWriter.beginObject(); // drawingPath
                    {
                        final IDrawingKey key = drawingPath.getKey();
                        final float width = key.getWidth();
                        // k
                        jsonWriter.name("k");
                        jsonWriter.beginObject();
                        jsonWriter.name("c").value( key.getColor() ); // color
                        jsonWriter.name("w").value( width ); //width
                        jsonWriter.name("p").value( key.getPriority() ); //priority
                        jsonWriter.name("k").value( key.toString() ); // key itself
                        jsonWriter.endObject();

                        // cl
                        jsonWriter.name("cl");
                        jsonWriter.beginArray();

                        // each commands
                        final MyPath myPath = drawingPath.getPath();
                        myPath.forEach(new MyPathCmdCallbacker() {
                            @Override
                            public final void call( MyPathCmd cmd) {
                                final PointF p0 = cmd.myPoint0;
                                final PointF p1 = cmd.myPoint1;
                                // The callback cannot throw IOException, so the error is printed
                                // here and the walk continues with the next command.
                                try {
                                    jsonWriter.beginObject();
                                    {
                                        jsonWriter.name( "c" ).value( cmd.cmd );
                                        jsonWriter.name( "x0" ).value( p0.x );
                                        jsonWriter.name( "y0" ).value( p0.y );
                                        // Every command object has the same five fields, and
                                        // one-point commands write zeros for x1 and y1. For
                                        // example, a command at (3,4) with one point becomes c, x0
                                        // 3, y0 4, x1 0, y1 0.
                                        if( cmd.hasTwoPoint() ){
                                            jsonWriter.name( "x1" ).value( p1.x );
                                            jsonWriter.name( "y1" ).value( p1.y );
                                        }else{
                                            // dummy
                                            jsonWriter.name( "x1" ).value( 0.0 );
                                            jsonWriter.name( "y1" ).value( 0.0 );
                                        }
                                    }
                                    jsonWriter.endObject();
                                }catch(IOException e2){
                                    e2.printStackTrace();
                                }
                            }
                        });

                        jsonWriter.endArray();
                    }
                    jsonWriter.endObject(); // drawingPath
                }
                jsonWriter.endArray();
                jsonWriter.endObject();
            }
        } catch (IOException e) {
            return null;
        } finally{
            try {
                // Errors on close are ignored, since the result is already decided by this point.
                jsonWriter.close();
            } catch (IOException e) {
            }
        }
        return sw.toString();
    }

}
