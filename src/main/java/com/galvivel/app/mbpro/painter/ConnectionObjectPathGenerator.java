/*
 * Builds an S-shaped cubic Bezier path between two points, optionally shifted by an offset, for
 * drawing a connection.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Path;
import android.graphics.PointF;

public class ConnectionObjectPathGenerator {

	private final PointF startPoint, endPoint;

	public ConnectionObjectPathGenerator(PointF startPoint, PointF endPoint) {
		super();
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public final Path createPath() {
		return createPath(0, 0);
	}

	/**
	 * Both control points sit at the horizontal midpoint, the first at the start's y and the
	 * second at the end's y, so the curve leaves and arrives horizontally. For example, (0,0) to
	 * (100,50) gives controls at (50,0) and (50,50). If either point is null, an empty path is
	 * returned.
	 */
	public final Path createPath(float dx, float dy) {
		final Path path = new Path();
		if (this.startPoint != null && this.endPoint != null) {
			final float ave_x = (startPoint.x + endPoint.x) / 2f;
			final float start_y = this.startPoint.y;
			final float end_y = this.endPoint.y;

			path.moveTo(startPoint.x+dx, startPoint.y+dy);

			path.cubicTo(ave_x+dx, start_y+dy,
					ave_x+dx, end_y+dy,
					endPoint.x+dx, endPoint.y+dy);
		}
		return path;
	}

}
