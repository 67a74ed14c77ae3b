/*
 * Draws a small loading glyph as three straight line segments, each stretched between two points
 * that slide along curved paths. The constructor builds six pairs of cubic paths scaled to the
 * screen density and groups them two pairs per link. On each draw, every link places its two ends
 * for the current progress and strokes a line with one shared paint. The start and end arrays and
 * the distance and ratio fields are scratch state that each link reuses in turn, and setColor,
 * setAlpha and setColorFilter change that paint and request a redraw.
 */
package pk.valletia.gov.rahbar.loader;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable {
	/**
	 * Scratch values written by insetForRoundCaps for whichever link is being drawn; all three
	 * links share them and they mean something only during one call.
	 */
	private float distance;

	private float deltaX;

	private float deltaY;

	private float shrinkRatio;

	private float moveRatio;

	/**
	 * Half the stroke width, which is how far a round cap reaches past a line end; for example,
	 * density 2 gives a 4 px stroke and 2 px here.
	 */
	private final float halfStroke;

	private final boolean roundCaps;

	private final Rect bounds;

	private final Paint paint;

	private LinkDrawer firstLink;

	private LinkDrawer secondLink;

	private LinkDrawer thirdLink;

	/**
	 * Endpoints of the segment being drawn, overwritten by each link's getPoint calls and then,
	 * with round caps, moved inward.
	 */
	private final float[] start = { 0.f, 0.f };

	private final float[] end = { 0.f, 0.f };

	/**
	 * Animation position from 0 to 1; each PathPair spends the first half on its start path and
	 * the second half on its stop path.
	 */
	private float progress;

	/**
	 * When true, draw flips the glyph vertically about its intrinsic centre.
	 */
	private boolean mirrored;

	public LoadingDrawable(Resources resources, boolean roundCaps) {
		this.roundCaps = roundCaps;
		float density = resources.getDisplayMetrics().density;

		final float stroke = 2f * density;
		halfStroke = stroke / 2f;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		paint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.BUTT);
		paint.setColor(0xFF000000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);

		// The cast truncates, so density 3 turns 70.5 into a 70 px square.
		final int size = (int) (23.5f * density);
		bounds = new Rect(0, 0, size, size);

		// stop0 begins at about the point where start0 ends (5.042+55.490 ≈ 60.531, 20-2.765 =
		// 17.235), so the moving end does not jump when progress crosses 0.5.
		final Path start0 = new Path();
		start0.moveTo(5.042f, 20.f);
		start0.rCubicTo(8.125f, -16.317f, 39.753f, -27.851f, 55.490f, -2.765f);

		final Path stop0 = new Path();
		stop0.moveTo(60.531f, 17.235f);
		stop0.rCubicTo(11.301f, 18.015f, -3.699f, 46.083f, -23.725f, 43.456f);

		// Scaling happens before PathPair measures the paths, so the stored lengths are already in
		// pixels.
		scalePath(start0, density);
		scalePath(stop0, density);
		final PathPair pair0 = new PathPair(start0, stop0);

		final Path start1 = new Path();
		start1.moveTo(64.959f, 20.f);
		start1.rCubicTo(4.457f, 16.750f, 1.512f, 37.982f, -22.557f, 42.699f);

		final Path stop1 = new Path();
		stop1.moveTo(42.402f, 62.699f);
		stop1.cubicTo(18.333f, 67.418f, 8.807f, 45.646f, 8.807f, 32.823f);

		scalePath(start1, density);
		scalePath(stop1, density);
		final PathPair pair1 = new PathPair(start1, stop1);
		// One end of this link's line follows pair0 and the other end follows pair1.
		this.firstLink = new LinkDrawer(pair0, pair1);

		final Path start2 = new Path();
		start2.moveTo(5.042f, 35.f);
		start2.cubicTo(5.042f, 20.333f, 18.625f, 6.791f, 35.f, 6.791f);

		final Path stop2 = new Path();
		stop2.moveTo(35.f, 6.791f);
		stop2.rCubicTo(16.083f, 0.f, 26.853f, 16.702f, 26.853f, 28.209f);

		scalePath(start2, density);
		scalePath(stop2, density);
		final PathPair pair2 = new PathPair(start2, stop2);

		final Path start3 = new Path();
		start3.moveTo(64.959f, 35.f);
		start3.rCubicTo(0.f, 10.926f, -8.709f, 26.416f, -29.958f, 26.416f);

		final Path stop3 = new Path();
		stop3.moveTo(35.f, 61.416f);
		stop3.rCubicTo(-7.5f, 0.f, -23.946f, -8.211f, -23.946f, -26.416f);

		scalePath(start3, density);
		scalePath(stop3, density);
		final PathPair pair3 = new PathPair(start3, stop3);
		this.secondLink = new LinkDrawer(pair2, pair3);

		final Path start4 = new Path();
		start4.moveTo(5.042f, 50.f);
		start4.cubicTo(2.500f, 43.312f, 0.013f, 26.546f, 9.475f, 17.346f);

		final Path stop4 = new Path();
		stop4.moveTo(9.475f, 17.346f);
		stop4.rCubicTo(9.462f, -9.200f, 24.188f, -10.353f, 27.326f, -8.245f);

		scalePath(start4, density);
		scalePath(stop4, density);
		final PathPair pair4 = new PathPair(start4, stop4);

		final Path start5 = new Path();
		start5.moveTo(64.959f, 50.f);
		start5.rCubicTo(-7.021f, 10.080f, -20.584f, 19.699f, -37.361f, 12.740f);

		final Path stop5 = new Path();
		stop5.moveTo(27.598f, 62.699f);
		stop5.rCubicTo(-15.723f, -6.521f, -18.800f, -23.543f, -18.800f, -25.642f);

		scalePath(start5, density);
		scalePath(stop5, density);
		final PathPair pair5 = new PathPair(start5, stop5);
		this.thirdLink = new LinkDrawer(pair4, pair5);

	}

	/**
	 * Coordinates stay unchanged at density 3 and are otherwise scaled about the origin by
	 * density/3; for example, density 2 scales by about 0.667, so x = 60.531 becomes about 40.35.
	 */
	private static void scalePath(Path path, float density) {
		if (density == 3.f) {
			return;
		}

		Matrix matrix = new Matrix();
		final float scale = density / 3.f;
		matrix.setScale(scale, scale, 0f, 0f);
		path.transform(matrix);
	}

	public LoadingDrawable(Resources res) {
		this(res, false);
	}

	public void setColor(int color) {
		this.paint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// save here and restore below test the same flag, so they stay balanced.
		if (mirrored) {
			canvas.save();
			// The pivot uses integer division, so with a 47 px box (density 2) the flip is about y
			// = 23.
			canvas.scale(1.f, -1.f, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
		}

		firstLink.drawLink(canvas);
		secondLink.drawLink(canvas);
		thirdLink.drawLink(canvas);

		if (mirrored) {
			canvas.restore();
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return this.bounds.height();
	}

	@Override
	public int getIntrinsicWidth() {
		return this.bounds.width();
	}

	@Override
	public int getOpacity() {
		// Only the strokes are painted and the rest of the bounds stays transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.paint.setColorFilter(cf);
		invalidateSelf();
	}

	/**
	 * Measures its two paths once, when it is built, and maps a progress value to a point on one
	 * of them.
	 */
	private static class PathPair {
		private final PathMeasure startMeasure;

		private final float startLength;

		private final PathMeasure endMeasure;

		private final float endLength;

		private PathPair(Path start, Path stop) {
			startMeasure = new PathMeasure(start, false);
			endMeasure = new PathMeasure(stop, false);
			startLength = startMeasure.getLength();
			endLength = endMeasure.getLength();
		}

		private void getPoint(float progress, float[] result) {
			final PathMeasure measure;
			final float length;
			// For example, progress 0.75 takes the else branch, becomes 0.5 and gives the midpoint
			// by length of the stop path, while exactly 0.5 gives the end of the start path.
			if (progress <= 0.5f) {
				progress = progress * 2f;
				measure = startMeasure;
				length = startLength;
			} else {
				progress = (progress - 0.5f) * 2f;
				measure = endMeasure;
				length = endLength;
			}
			measure.getPosTan(length * progress, result, null);
		}
	}

	private class LinkDrawer {
		private final PathPair startArc;

		private final PathPair endArc;

		private LinkDrawer(PathPair startPair, PathPair endPair) {
			this.startArc = startPair;
			this.endArc = endPair;
		}

		/**
		 * Pulls both ends inward by halfStroke along the line, so the round caps finish where the
		 * bare points were. Example: start (0,0), end (10,0) and halfStroke 2 give distance 10,
		 * shrinkRatio 0.8 and moveRatio 0.2, so start becomes 2 and end becomes 8.
		 */
		private void insetForRoundCaps() {
			deltaX = end[0] - start[0];
			deltaY = end[1] - start[1];
			distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

			shrinkRatio = (distance - halfStroke) / distance;
			moveRatio = halfStroke / distance;

			// start has to be set before end changes, because both steps read the original end
			// coordinates.
			start[0] = end[0] - deltaX * shrinkRatio;
			start[1] = end[1] - deltaY * shrinkRatio;

			end[0] = end[0] - deltaX * moveRatio;
			end[1] = end[1] - deltaY * moveRatio;
		}

		/**
		 * Both ends read the same progress, so all three links move in step.
		 */
		private void drawLink(Canvas canvas) {
			startArc.getPoint(progress, start);
			endArc.getPoint(progress, end);

			// Butt caps end exactly at the points, so the inset applies only with round caps.
			if (roundCaps) {
				insetForRoundCaps();
			}

			canvas.drawLine(start[0], start[1], end[0], end[1], paint);
		}
	}
}
