/*
 * Theme swatch showing the color set of one pen (0, 1 or 2) from the named theme. It draws
 * equal-width vertical strips and a black border over bounds sized by
 * AbstractThemeColorDrawable.createBitmap. The config is wrapped in ThemeSettingsPenConfigModel
 * once in the constructor, and only the chosen pen's color list is kept.
 */
package com.galvivel.app.mbshare.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.pen.ThemeSettingsPenConfigModel;

import java.util.List;

public class ThemePenColorDrawable extends BitmapDrawable {

    public ThemePenColorDrawable(
            Context context
            , String name
            , boolean browse
            , int index
    ){
        this(
            context
            , ThemeConfigFactory.createThemeConfig(context, name, browse)
            , index
        );
    }

    private ThemePenColorDrawable(
            Context context
            , ThemeConfig config
            , int index
    ){
        super(
                context.getResources()
                , AbstractThemeColorDrawable.createBitmap(context)
        );
        // Only the color list survives construction; the config and model are not stored.
        colorSet = getPenColorModel(new ThemeSettingsPenConfigModel(config), index).getColorSet();

        fillPaint = new Paint();
        fillPaint.setStyle( Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor( 0xFF_000000);
        borderPaint.setStyle( Paint.Style.STROKE);
    }

    /**
     * Indexes 0, 1 and 2 select the matching pen. Any other value, such as 5 or -1, falls back to
     * pen 0 rather than failing.
     */
    private static IPenColorModel getPenColorModel(
            ThemeSettingsPenConfigModel model
            , int index){
        if( index == 0) return model.getPen0ColorModel();
        if( index == 1) return model.getPen1ColorModel();
        if( index == 2) return model.getPen2ColorModel();
        return model.getPen0ColorModel();
    }

    private final List<Integer> colorSet;
    private final Paint fillPaint;
    private final Paint borderPaint;

    @Override public void draw(Canvas aCanvas){
        final Rect bounds = getBounds();

        // One path object serves every strip and the border, and it is reset before each use.
        final Path path = new Path();

        final int n = colorSet.size();
        // Integer division: a width of 96 with 5 colors gives strips 19 px wide, covering x 0 to
        // 95, and the leftover column is not filled. An empty color set throws ArithmeticException
        // here.
        final int colorBoxWidth = bounds.width() / n;

        // fill
        for(int i=0; i<n; i++) {
            // path
            final int x1 = i * colorBoxWidth;
            // The strips begin at canvas y 0, so they match the bounds only when the bounds start
            // at the origin.
            final int y1 = 0;

            final int x2 = x1 + colorBoxWidth;
            final int y2 = bounds.bottom;

            path.reset();
            path.moveTo(x1, y1);
            path.lineTo(x2, y1);
            path.lineTo(x2, y2);
            path.lineTo(x1, y2);
            path.close();

            // paint
            fillPaint.setColor( colorSet.get(i));

            // draw
            aCanvas.drawPath(path, fillPaint);
        }
        // border
        {
            // The far edge comes from right and bottom, and the near edge is fixed at (1,1).
            final int width = bounds.right;
            final int height = bounds.bottom;
            // draw border
            path.reset();
            path.moveTo(1, 1);
            path.lineTo(width -1, 1);
            path.lineTo(width -1, height -1);
            path.lineTo(1, height -1);
            path.close();
            aCanvas.drawPath(path, borderPaint);
        }
    }
}
