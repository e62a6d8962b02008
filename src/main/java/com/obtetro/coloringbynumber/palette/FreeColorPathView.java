/*
 * Renders a paint-by-number page as a zoomable, pannable view and records the user's coloring. A
 * ColoringPage supplies three layers: regions the user colors, stroke shapes drawn with their own
 * colors, and outline shapes drawn on top. Each frame is composed onto a screen-sized offscreen
 * bitmap through drawMatrix, which touch gestures and the MatrixAnimator change. A tap recolors
 * the region under the finger, starts a circular reveal through FillAnimator, and appends a
 * PaletteEntry to the undo history; that history is stored as JSON in a UserWork row and replayed
 * by setImgInfo. Separate threads drive a looping share replay and encode an MP4 from the list of
 * painted region ids.
 */
package com.obtetro.coloringbynumber.palette;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.digital.paint.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.FreeColorActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.shape.Region2;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.BitmapSaver;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.video.VideoCallback;
import com.obtetro.coloringbynumber.video.VideoEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Setup order matters: setSvgEntity must run before setupLayout (which reads maxScale) and before
 * setImgInfo (which indexes regions), and setVideoFileName should run before setImgInfo and saving
 * so workName names the right stored work.
 */
public class FreeColorPathView extends View {

    private static final String TAG = FreeColorPathView.class.getSimpleName();
    /**
     * Source of every layer; most drawing and touch paths return early while it is null.
     */
    private ColoringPage svgEntity;

    /**
     * While true, onDraw shows the replay frame instead of the editable page, touches only check
     * the corner badge, and ShareAnimThread keeps looping.
     */
    private boolean showShareAnim;
    /**
     * Number of painted regions, in paintedIds order, shown in the current share replay frame.
     */
    private int shareFrame;
    /**
     * Counts 60 ms ticks spent holding the finished replay; at 120 the replay restarts.
     */
    private int shareTick;
    private VideoEncoder videoRecorder;
    private Paint videoPathPaint, videoFillPaint, videoBorderPaint;
    private Paint fillPaint, outlinePaint,bitmapPaint,circlePaint,strokePaint,whitePaint;
    /**
     * drawMatrix maps page coordinates to view pixels and is the single transform that gestures,
     * animations and hit testing share; the others are scratch or target matrices.
     */
    private Matrix drawMatrix,boundsMatrix,animMatrix,videoMatrix,inverseMatrix;
    /**
     * fitScale is the lower zoom bound, maxScale the upper; zoomLevel is the factor one tap zooms
     * by.
     */
    private float zoomLevel,fitScale,maxScale,zoomLimit;
    /**
     * Starts true so the first plain tap zooms in; zoomBy and any pinch set it false, and nothing
     * in this class sets it back.
     */
    private boolean canTapZoom = true;
    private float centerX, centerY;
    /**
     * Centre and current radius of the reveal circle, in page coordinates.
     */
    private float circleX, circleY, fillRadius;
    private boolean filling;
    private Region2 selectedPath;
    /**
     * Maps a region's group id to its Region2; built lazily in onDraw, and pathMapCopy is a
     * snapshot taken for video encoding.
     */
    private HashMap<Integer, Region2> pathMap,pathMapCopy;
    private PointF midPoint, downPoint;
    private Canvas paintCanvas;
    private RectF mappedRect, viewRect,cornerRect;
    private float[] matrixValues;
    private float pointerDistance = 1f;
    /**
     * 0 means no gesture, 1 a one-finger pan, 2 a two-finger pinch.
     */
    private int touchMode = 0;
    private FillAnimator fillAnimator;
    private int selectPathId = -1;
    private float aspectRatio = 1;
    private float bgScale;
    /**
     * Content viewport in view pixels from fitToScreen or setupLayout; clampAnimatedMatrix keeps
     * the page covering it.
     */
    private float viewLeft,viewTop,viewHeight,viewWidth;
    private int selectColor;
    /**
     * While true, every touch is ignored; animateToFit sets it, and only setLockCanvas clears it.
     */
    private boolean lockCanvas ;
    private ImgInfo imgInfo;
    private Bitmap backgroundBitmap, paintBitmap, watermarkBitmap, cornerBitmap;
    private Paint backgroundPaint;
    private boolean backgroundMode = false;
    private Matrix shaderMatrix;
    private BitmapShader fillShader;
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private boolean subscribed = true;
    private String paintName;
    private int videoSize, videoHeight;
    private boolean smallSample;

    /**
     * Undo history: one entry per color change, oldest first, persisted as JSON by saveUserWork.
     */
    private List<PaletteEntry> paintSteps;
    /**
     * Redo stack filled by undo; any new paint step empties it.
     */
    private List<PaletteEntry> undoneSteps;
    /**
     * Group ids of painted regions in first-paint order; the share replay, thumbnails and video
     * all draw regions in this order, and its size is the painted count.
     */
    private List<Integer> paintedIds;

    private boolean havePaint;//画笔涂鸦标识
    private boolean hasBorders;//是否有线稿层
    private boolean hasRegions;//是否有涂色层
    private boolean hasFills;//是否有填充层
    private boolean dragging;

    private FreeColorActivity activity;
    private FreeColorActivity callbackActivity;
    /**
     * How many more regions each video frame reveals; VideoThread computes it from the region
     * count.
     */
    private int frameStep = 1;
    /**
     * Key of the stored UserWork row and base of the thumbnail and video file names;
     * setVideoFileName replaces it.
     */
    private String workName = "colorByNumber";
    private int videoPaintedCount = 0;
    /**
     * Counts the opening video frames that show the finished picture before the stepwise reveal.
     */
    private int videoIntroFrame = 0;
    private boolean finished = false;

    /**
     * The context is cast to FreeColorActivity, so this view can only be inflated inside that
     * activity; the same instance receives painted-count and undo/redo button updates.
     */
    public FreeColorPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.activity = (FreeColorActivity) context;
        this.callbackActivity = activity;

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setDither(true);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#ffffff"));

        downPoint = new PointF();
        midPoint = new PointF();
        mappedRect = new RectF();
        pathMap = new HashMap<>();
        viewRect = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setFilterBitmap(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        initLists();
    }

    public FreeColorPathView(Context context) {
        this(context, null);
    }

    public FreeColorPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Animates from the current transform back toward fitScale: toScale is the ratio fitScale over
     * the current scale (current 3, fit 1 gives 1/3), and clampAnimatedMatrix then pulls the page
     * back over the viewport. Touches stay blocked afterwards until setLockCanvas(false) is
     * called.
     */
    public void animateToFit(long duration) {
        lockCanvas = true;

        if (drawMatrix != null) {
            final float toScale = fitScale / getMatrixScale(drawMatrix);
            final float toTx = getWidth() / 2f - getMatrixTranslateX(drawMatrix);
            final float toTy = getHeight() / 2f - getMatrixTranslateY(drawMatrix);
            final float pivotX = centerX;
            final float pivotY = centerY;
            animateMatrix(toScale, toTx, toTy, pivotX, pivotY, duration);
        }

    }

    /**
     * Created once at screen size; every frame is redrawn into this bitmap and then copied onto
     * the view canvas, which is why screen width and height rather than view size decide its
     * extent.
     */
    private void createPaintBitmap() {
        paintBitmap = Bitmap.createBitmap(GridLayoutConfig.screenWidth, GridLayoutConfig.screenHeight, Bitmap.Config.ARGB_4444);
        paintCanvas = new Canvas(paintBitmap);
    }

    /**
     * Drawn last in each composition so its shapes sit on top of region and stroke colors; skipped
     * when the page had no fills.
     */
    private void drawBorderLayer(Canvas canvas, Paint outlinePaint) {
        if (!hasBorders) {
            return;
        }
        if (svgEntity != null && svgEntity.getFills() != null) {
            for (int i = 0; i < svgEntity.getFills().size(); i++) {
                canvas.drawPath(svgEntity.getFills().get(i).getPath(), outlinePaint);
            }
        }
    }

    /**
     * Each stroke shape is drawn with its own color index; a null paint, as the video path can
     * pass, gets a fresh Paint for this call.
     */
    private void drawFillLayer(Canvas canvas, Paint strokePaint) {
        if (!hasFills) {
            return;
        }
        if(strokePaint == null){
            strokePaint = new Paint();
        }
        for (int i = 0; i < svgEntity.getStrokes().size(); i++) {
            strokePaint.setColor(svgEntity.getStrokes().get(i).getColorIndex());
            canvas.drawPath(svgEntity.getStrokes().get(i).getPath(), strokePaint);
        }
    }

    /**
     * Sets fillPaint's color before each draw, so regions only take their colors when fillPaint is
     * the paint passed as paintOnce, as every caller here does. Unfilled regions get -1, which as
     * an ARGB int is opaque white.
     */
    private void drawRegionLayer(Canvas canvas, Paint whitePaint, Paint paintOnce, boolean forImage) {
        if (!hasRegions) {
            return;
        }

        if (svgEntity.getRegions() != null) {
            Region2 drawPath;
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                drawPath = svgEntity.getRegions().get(i);
                if(drawPath!=null){
                    if (drawPath.isFilled()) {
                        // With a background picture, filled regions are drawn transparent (color
                        // 0) so the picture shows through the painted area.
                        if(backgroundMode){
                            fillPaint.setColor(0);
                        }else {
                            fillPaint.setColor(drawPath.getColorIndex());
                        }
                        canvas.drawPath(drawPath.getPath(), paintOnce);
                    } else {
                        fillPaint.setColor(-1);
                        canvas.drawPath(drawPath.getPath(), paintOnce);
                    }
                }
            }
        }
    }

    /**
     * Builds one replay frame: a white page with the first shareFrame painted regions, then
     * strokes and outlines. With 5 painted ids and shareFrame 3, only the first three regions are
     * colored. With nothing painted, the bitmap is shown as it was left by the last draw.
     */
    private void drawShareFrame(Canvas canvas) {
        //desc 之前的路径
        if (paintedIds != null && paintedIds.size() > 0) {
            paintCanvas.save();
            // Filled before the matrix is applied, so the white covers the whole bitmap rather
            // than only the page.
            paintCanvas.drawColor(Color.WHITE);
            paintCanvas.setMatrix(drawMatrix);
            // shareFrame can run ahead of the list between thread ticks, hence the bound check
            // inside the loop.
            for (int i = 0; i < shareFrame; i++) {
                if(i < paintedIds.size()){
                    if (pathMap.get(paintedIds.get(i)) == null) {
                        continue;
                    }
                    Region2 temp = pathMap.get(paintedIds.get(i));
                    if(temp!=null){
                        fillPaint.setColor(temp.getColorIndex());
                        paintCanvas.drawPath(temp.getPath(), fillPaint);
                    }
                }
            }

            drawFillLayer(paintCanvas, strokePaint);
            drawBorderLayer(paintCanvas, outlinePaint);
            paintCanvas.restore();

            canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);

            // Non-subscribers see the corner badge on the replay; onTouchEvent uses the same
            // cornerRect to open the watermark popup.
            if (!subscribed && cornerBitmap != null) {
                canvas.drawBitmap(cornerBitmap, null, cornerRect, null);
            }
        } else {
            canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Composes the page every frame: the offscreen bitmap is cleared to transparent, then regions,
     * the reveal animation, strokes and outlines are drawn through drawMatrix before the bitmap is
     * copied to the view. Any exception aborts only this frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (svgEntity == null) {
                return;
            }
            try{
                if (drawMatrix == null) {
                    return;
                }
            } catch (Exception e){
                Logger.log("LW","dddd");
            }
            // pathMap is rebuilt here because setSvgEntity clears it; the share replay and
            // thumbnails rely on it.
            if(pathMap == null || pathMap.size() <= 0){
                buildPathMap();
            }
            canvas.drawColor(Color.parseColor("#f5f5f5"));

            if (showShareAnim) {
                drawShareFrame(canvas);
                return;
            }

            // The background picture goes straight onto the view canvas under the offscreen
            // bitmap, scaled by bgScale so its width matches the page width.
            if (backgroundMode) {
                if (backgroundBitmap != null) {
                    canvas.save();
                    canvas.setMatrix(drawMatrix);
                    canvas.scale(bgScale, bgScale);
                    canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
                    canvas.restore();
                }
                paintCanvas.save();
                // CLEAR wipes the previous frame to full transparency, so the view's gray and any
                // background show wherever no layer draws.
                paintCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paintCanvas.setMatrix(drawMatrix);

                // Here the reveal is drawn after the strokes, so the animated circle covers stroke
                // colors but not outlines.
                drawRegionLayer(paintCanvas, whitePaint, fillPaint, false);
                drawFillLayer(paintCanvas, strokePaint);

                //绘制动画
                drawFillAnimation();

                drawBorderLayer(paintCanvas, outlinePaint);
                paintCanvas.restore();

                canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
            } else {
                // Normal mode: the reveal circle sits between regions and strokes, so strokes and
                // outlines stay visible above the animation.
                paintCanvas.save();
                paintCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paintCanvas.setMatrix(drawMatrix);

                drawRegionLayer(paintCanvas, whitePaint, fillPaint, false);

                //绘制动画
                drawFillAnimation();

                drawFillLayer(paintCanvas, strokePaint);
                drawBorderLayer(paintCanvas, outlinePaint);
                paintCanvas.restore();

                canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only between a tap and the end of its reveal. The FillAnimator is created on the first
     * frame after the tap, not in selectPathAt, and stays set until its end callback nulls it.
     */
    private void drawFillAnimation() {
        if (selectedPath == null || !filling) {
            return;
        }

        drawFillCircle(selectedPath, paintCanvas);
        if (fillAnimator == null) {
            fillAnimator = new FillAnimator(selectedPath);
            fillAnimator.start();
        }
    }

    /**
     * Later regions with the same group id replace earlier ones in the map.
     */
    private void buildPathMap() {
        for (int i = 0; i < svgEntity.getRegions().size(); i++) {
            pathMap.put(svgEntity.getRegions().get(i).getGroup(), svgEntity.getRegions().get(i));
        }
    }

    /**
     * An offscreen layer first receives the region in its previous color (held in whitePaint by
     * selectPathAt); the circle drawn with SRC_IN then only keeps pixels inside that region, so
     * the new color spreads from the tap point but never leaves the region's shape.
     */
    private void drawFillCircle(Region2 circlePath, Canvas canvas) {
        if (canvas != null) {
            int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            circlePaint.setColor(whitePaint.getColor());
            canvas.drawPath(circlePath.getPath(), circlePaint);
            circlePaint.setShader(null);
            circlePaint.setXfermode(srcInMode);
            if(!backgroundMode){
                circlePaint.setColor(selectedPath.getColorIndex());
            }else {
                // In background mode the circle is painted with the background picture through
                // fillShader instead of a flat color.
                circlePaint.setShader(fillShader);
            }
            canvas.drawCircle(circleX, circleY, fillRadius, circlePaint);
            // Xfermode and shader are reset because circlePaint is reused on the next frame.
            circlePaint.setXfermode(null);
            circlePaint.setShader(null);
            canvas.restoreToCount(layerId);
        }
    }

    /**
     * Limits a pinch factor so the resulting scale stays within fitScale..maxScale. With current
     * scale 2 and maxScale 50, a factor of 30 (giving 60) becomes 25; with fitScale 1, a factor of
     * 0.4 (giving 0.8) becomes 0.5.
     */
    private float clampScale(Matrix drawMatrix, float deltaScale) {
        float result = deltaScale;
        if ((getMatrixScale(drawMatrix) * deltaScale > maxScale)) {
            result = maxScale / getMatrixScale(drawMatrix);
        } else if ((getMatrixScale(drawMatrix) * deltaScale < fitScale)) {
            result = fitScale / getMatrixScale(drawMatrix);
        }

        return result;
    }

    /**
     * Reads only the x scale, which equals the uniform zoom because every scaling here uses equal
     * x and y factors. The three getters share matrixValues as a reusable buffer.
     */
    private float getMatrixScale(Matrix drawMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixTranslateX(Matrix drawMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getMatrixTranslateY(Matrix drawMatrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Needs at least two pointers; callers only use it during pointer-down and pinch moves.
     */
    private float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF getPointerMidpoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Touch gestures: one finger pans once it moves more than 10 px, two fingers at least 10 px
     * apart pinch-zoom around their midpoint, and a finger lifted without panning or pinching
     * either zooms in (first tap only) or colors the region under it. Each event ends with a
     * redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Always returns true so the view keeps receiving the rest of the gesture even when
        // nothing is ready.
        if (svgEntity == null || svgEntity.getRegions() == null || (viewRect == null) || drawMatrix == null) {
            return true;
        }

        // During the share replay only a tap on the corner badge reacts, and only for
        // non-subscribers.
        if (showShareAnim) {
            if (!subscribed && cornerRect!=null) {
                if (cornerRect.contains(event.getX(), event.getY()) ) {
                    if(activity!=null){
                        this.activity.showWatermarkPopup();
                    }
                }
            }
            return true;
        }

        if (lockCanvas) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // dragging starts true and stays true only if the finger never moves past the 10 px
            // threshold; ACTION_UP treats that as a tap.
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                dragging = true;
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDistance = getPointerDistance(event);
                // Fingers closer than 10 px would give an unstable ratio, so the pinch only starts
                // beyond that.
                if (pointerDistance > 10f) {
                    midPoint = getPointerMidpoint(event);
                    touchMode = 2;
                }
                break;
            // Panning moves by the delta since the last applied position and then resets
            // downPoint, so the 10 px threshold applies to each step, not just the first.
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    if (Math.abs(event.getX() - downPoint.x) > 10 || Math.abs(event.getY() - downPoint.y) > 10) {
                        dragging = false;
                        drawMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                        clampMatrix(drawMatrix);
                        downPoint.set(event.getX(), event.getY());
                    }
                } else if (touchMode == 2) {
                    canTapZoom = false;
                    float atd = getPointerDistance(event);
                    dragging = false;
                    if (atd > 10f) {
                        // Pinch scale is the ratio of finger distances since the last move: 200 px
                        // growing to 220 px gives 1.1, then clamped.
                        float scale = atd / pointerDistance;
                        scale = clampScale(drawMatrix, scale);
                        midpointOf(midPoint, event);
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        clampMatrix(drawMatrix);
                    }
                    // Saved even when the distance was too small, so the next ratio starts from
                    // the current spread.
                    pointerDistance = getPointerDistance(event);
                }
                break;
            // Lifting one finger ends the pinch without resuming a pan.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                if (canTapZoom) {
                    zoomBy(zoomLevel, event.getX(), event.getY());
                } else if (dragging) {
                    // A tap on a region: ending the running reveal first runs its end callback,
                    // which marks the previous region filled before the new one is selected.
                    dragging = false;
                    if (fillAnimator != null) {
                        fillAnimator.end();
                    }
                    downPoint.set(event.getX(), event.getY());
                    selectPathAt(downPoint);
                }
                break;
            default:
                performClick();
                break;
        }

        invalidate();

        return true;
    }

    public boolean isHavePaint() {
        return havePaint;
    }

    public void setHavePaint(boolean havePaint) {
        this.havePaint = havePaint;
    }

    /**
     * Maps the tap back into page coordinates with the inverse of drawMatrix and recolors every
     * region whose shape contains that point, as the loop does not stop at the first match. Each
     * hit sets up the reveal circle, marks the group painted, and records a history step only if
     * the color actually changes.
     */
    private void selectPathAt(PointF point) {
        if (inverseMatrix == null) {
            inverseMatrix = new Matrix();
        }
        inverseMatrix.reset();

        // Without inverting, the point would be tested in view pixels against paths stored in page
        // units.
        drawMatrix.invert(inverseMatrix);
        float[] src = new float[]{point.x, point.y};
        float[] dst = new float[2];
        inverseMatrix.mapPoints(dst, src);
        if (svgEntity == null) {
            return;
        }
        ArrayList<Path> paths = new ArrayList<>();
        Region2 drawPath;
        for (int i = 0; i < svgEntity.getRegions().size(); i++) {
            drawPath = svgEntity.getRegions().get(i);
            if (drawPath!=null && isPointInPath(drawPath.getPath(), new PointF(dst[0], dst[1]))) {
                drawPath.setSelected(true);
                // -1 marks an unfilled region, so the first paint of any color counts as a change.
                int beforeColorIndex = -1;
                if(drawPath.isFilled())
                    beforeColorIndex = drawPath.getColorIndex();

                selectedPath = drawPath;
                // whitePaint now keeps the old color so drawFillCircle can show it under the
                // spreading circle.
                whitePaint.setColor(drawPath.getColorIndex());
                this.selectedPath.setColorIndex(this.selectColor);

                drawPath.setColorIndex(this.selectColor);

                // The region is only marked filled when FillAnimator ends; until then
                // drawFillAnimation draws the reveal.
                filling = true;
                circleX = dst[0];
                circleY = dst[1];

                //统计涂色区域的ID
                if(!paintedIds.contains(drawPath.getGroup())){
                    paintedIds.add(drawPath.getGroup());
                }
                //记录当前作画步骤
                if(this.selectColor != beforeColorIndex){
                    // Repainting a region with its current color adds no history step, so undo
                    // never has to skip no-op entries.
                    recordPaint(this.selectColor, drawPath);
                    havePaint = true;
                }

                if (callbackActivity != null) {
                    callbackActivity.setPaintedCount(getPaintedCount());
                }
            }
        }
    }

    private int getPaintedCount() {
        if (paintedIds == null) {
            return 0;
        }
        return paintedIds.size();
    }

    /**
     * Tests the point against a Region built from the path, clipped to the path's bounding box.
     * Coordinates are cut to whole units: (10.7, 3.2) is tested as (10, 3).
     */
    private boolean isPointInPath(Path path, PointF point) {
        RectF r = new RectF();
        path.computeBounds(r, true);
        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains((int) point.x, (int) point.y);
    }

    /**
     * Installs a new page: clears pathMap for a lazy rebuild, turns on each layer flag the page
     * has content for (flags are only ever set here, never cleared), picks the zoom ceiling, and
     * creates the offscreen bitmap on first use.
     */
    public void setSvgEntity(ColoringPage svgEntity) {
        this.svgEntity = svgEntity;
        pathMap.clear();
        if(this.svgEntity!=null){
            if(this.svgEntity.getFills()!=null && this.svgEntity.getFills().size()>0){
                hasBorders = true;
            }

            if(this.svgEntity.getRegions()!=null && this.svgEntity.getRegions().size() > 0){
                hasRegions = true;
            }

            if(this.svgEntity.getStrokes()!=null && this.svgEntity.getStrokes().size() > 0){
                hasFills = true;
            }
        }

        if (backgroundMode) {
            // Background mode caps zoom at 20 instead of 50.
            maxScale = 20;
            backgroundBitmap = loadBackgroundBitmap(getContext());
            if (backgroundBitmap != null) {
                // The shader scales the picture by bgScale, so the reveal circle shows the picture
                // at the same size onDraw draws it.
                fillShader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderMatrix = new Matrix();
                shaderMatrix.postScale(bgScale, bgScale);
                fillShader.setLocalMatrix(shaderMatrix);
            }
        } else {
            maxScale = 50;
        }
        if (paintCanvas == null) {
            createPaintBitmap();
        }
    }

    public ColoringPage getSvgEntity(){
        return svgEntity;
    }

    /**
     * Writes the two-pointer midpoint into the given point instead of allocating, unlike
     * getPointerMidpoint.
     */
    public PointF midpointOf(PointF pointF, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pointF.set(x / 2, y / 2);
        return pointF;
    }

    /**
     * Shifts the matrix so the mapped page still covers viewRect. setupLayout makes viewRect a
     * zero-size point at the screen centre, which RectF counts as empty, so it is reset here each
     * time and the effect is that the page can never be panned off the centre point. With centre x
     * 540 and the page's left edge mapped to 600, dx becomes -60.
     */
    public void clampMatrix(Matrix drawMatrix) {
        float dx = 0;
        float dy = 0;

        if(viewRect!=null && viewRect.isEmpty()){
            viewRect.set(GridLayoutConfig.screenWidth / 2f, GridLayoutConfig.screenHeight / 2f, GridLayoutConfig.screenWidth / 2f, GridLayoutConfig.screenHeight / 2f);
        }

        if (boundsMatrix == null) {
            boundsMatrix = new Matrix();
        }

        if (svgEntity != null) {
            // The page rectangle uses getHeight() as its width and getScale() as its height, the
            // same pairing fitToScreen uses.
            mappedRect.set(0, 0, svgEntity.getHeight(), svgEntity.getScale());
        }

        boundsMatrix.set(drawMatrix);
        boundsMatrix.mapRect(mappedRect);

        if (mappedRect.left > viewRect.left) {
            dx = -(mappedRect.left - viewRect.left);
        }
        // When both edges are off, the right and bottom corrections overwrite the left and top
        // ones.
        if (mappedRect.right < viewRect.right) {
            dx = (viewRect.right - mappedRect.right);
        }

        if (mappedRect.top > viewRect.top) {
            dy = -(mappedRect.top - viewRect.top);
        }
        if (mappedRect.bottom < viewRect.bottom) {
            dy = (viewRect.bottom - mappedRect.bottom);
        }

        drawMatrix.postTranslate(dx, dy);

    }

    public void setSelectPathId(int selectPathId) {
        this.selectPathId = selectPathId;
    }

    public int getSelectPathId() {
        return selectPathId;
    }

    /**
     * Runs the first-tap zoom: the current scale is multiplied by factor around the tap point over
     * 200 ms, so with fitScale 1 the tap zooms by 1.5.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        canTapZoom = false;
        float z = factor;
        float dx = 0;
        float dy = 0;
        long duration = 200;
        animateMatrix(z, dx, dy, focusX, focusY, duration);
    }

    /**
     * Builds the target transform (current, then translate, then scale about the pivot), clamps it
     * to the viewport, and animates drawMatrix toward it. A new call starts another animator while
     * an older one may still be writing drawMatrix.
     */
    public void animateMatrix(float scale, float dx, float dy, float pivotX, float pivotY, long duration) {
        if (animMatrix == null) {
            animMatrix = new Matrix();
        }
        animMatrix.reset();
        animMatrix.set(drawMatrix);
        animMatrix.postTranslate(dx, dy);
        animMatrix.postScale(scale, scale, pivotX, pivotY);
        clampAnimatedMatrix(animMatrix);

        new MatrixAnimator(drawMatrix, animMatrix, duration).start();
    }

    /**
     * Like clampMatrix, but keeps the page covering the full content viewport rather than a single
     * centre point, so an animated zoom-out cannot leave empty space inside the viewport.
     */
    private void clampAnimatedMatrix(Matrix matrix) {
        float dx = 0;
        float dy = 0;

        RectF vRect = new RectF();
        // Rebuilt from viewLeft, viewTop, viewWidth and viewHeight on each call, so a later
        // fitToScreen or setupLayout takes effect immediately.
        vRect.set(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight);

        if (boundsMatrix == null) {
            boundsMatrix = new Matrix();
        }

        if (svgEntity != null) {
            mappedRect.set(0, 0, svgEntity.getHeight(), svgEntity.getScale());
        }

        boundsMatrix.set(matrix);
        boundsMatrix.mapRect(mappedRect);

        if (mappedRect.left > vRect.left) {
            dx = -(mappedRect.left - vRect.left);
        }
        if (mappedRect.right < vRect.right) {
            dx = (vRect.right - mappedRect.right);
        }

        if (mappedRect.top > vRect.top) {
            dy = -(mappedRect.top - vRect.top);
        }
        if (mappedRect.bottom < vRect.bottom) {
            dy = (vRect.bottom - mappedRect.bottom);
        }

        matrix.postTranslate(dx, dy);
    }

    public void setUserSubscription(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Renders the picture to a new 1024-pixel-wide RGB_565 bitmap, height 1024 × aspectRatio, on
     * white, and stamps the watermark for non-subscribers. The argument also overwrites the view's
     * subscribed flag.
     */
    public Bitmap exportBitmap(boolean subscribed) {
        this.subscribed = subscribed;
        if (svgEntity == null || svgEntity.getHeight() == 0) {
            return null;
        }
        int edgeSize = 1024;
        Bitmap result = Bitmap.createBitmap(edgeSize, (int) (edgeSize * aspectRatio), Bitmap.Config.RGB_565);
        Matrix exportMatrix = new Matrix();
        // Page units to export pixels: a page whose getHeight() is 512 gets scale 2.
        float scale = (float) edgeSize / svgEntity.getHeight();
        exportMatrix.postScale(scale, scale);
        result.eraseColor(Color.WHITE);
        Canvas cacheCanvas = new Canvas(result);
        if (backgroundMode && backgroundBitmap != null) {
            // The picture's width is scaled to exactly 1024 pixels on both axes.
            float bgScale = (float) edgeSize / backgroundBitmap.getWidth();
            cacheCanvas.scale(bgScale, edgeSize / (float) backgroundBitmap.getWidth());
            cacheCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        }
        // In background mode the region layer is skipped so the picture is not covered.
        boolean sizeValid = backgroundMode;
        cacheCanvas.setMatrix(exportMatrix);
        if (!sizeValid) {
            drawRegionLayer(cacheCanvas, whitePaint, fillPaint, true);
        }
        drawFillLayer(cacheCanvas, strokePaint);
        drawBorderLayer(cacheCanvas, outlinePaint);


        if (!subscribed) {
            if (watermarkBitmap == null) {
                loadWatermark();
            }
            cacheCanvas.setMatrix(null);
            drawWatermark(cacheCanvas);
        }
        return result;
    }

    /**
     * Sets the transform from caller-supplied values: scale, then translate to (tx, ty), which
     * also becomes the viewport origin. Must run after layout because the pinch centre comes from
     * getWidth and getHeight, and after setSvgEntity because zoomLimit derives from maxScale.
     */
    public void setupLayout(float aspectRatio, float scale, float tx, float ty, float width, float height) {
        if (drawMatrix == null) {
            drawMatrix = new Matrix();
        }
        this.aspectRatio = aspectRatio;
        drawMatrix.reset();
        this.fitScale = scale;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // A first tap therefore zooms by half a step past the fit scale.
        zoomLevel = fitScale + 0.5f;
        zoomLimit = maxScale - 5;
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(tx, ty);

        viewLeft = tx;
        viewTop = ty;
        viewWidth = width;
        viewHeight = height;

        // A zero-size rect at the screen centre; clampMatrix keeps the page covering this point.
        viewRect.set(GridLayoutConfig.screenWidth / 2f, GridLayoutConfig.screenHeight / 2f, GridLayoutConfig.screenWidth / 2f, GridLayoutConfig.screenHeight / 2f);
        invalidate();
    }

    /**
     * Centres the page in the screen area left after margin, with a 10 dp inset on each side, and
     * offsets it down by gapY. With a 1080×1920 screen, 10 dp = 30 px, margin 300 and a 500×500
     * page: viewWidth 1020, viewHeight 1560, scale min(2.04, 3.12) = 2.04, viewLeft 30, viewTop
     * gapY + 270. fitScale is not changed here.
     */
    public void fitToScreen(float margin, boolean smallSample, float gapY) {
        try {
            this.smallSample = smallSample;
            final int svgWidth = svgEntity.getHeight();
            final float svgHeight = svgEntity.getScale();
            aspectRatio = svgHeight / svgWidth;
            if (drawMatrix == null) {
                drawMatrix = new Matrix();
            }
            drawMatrix.reset();
            int mWidth = GridLayoutConfig.screenWidth;
            int mHeight = GridLayoutConfig.screenHeight;

            // viewLeft and viewTop start as the inset and are then moved to the page's actual
            // top-left corner.
            viewLeft = viewTop = AppUtils.dpToPx(getContext(), 10);
            viewHeight = mHeight - margin - viewTop * 2;
            viewWidth = mWidth - viewLeft * 2;

            float scale = Math.min(viewWidth / svgWidth, viewHeight / svgHeight);

            viewLeft += (viewWidth - svgWidth * scale) / 2;
            viewTop = gapY + (viewHeight - svgHeight * scale) / 2;

            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(viewLeft, viewTop);

            // The badge is decoded once, at half resolution for small samples, and anchored 10 dp
            // from the screen's right edge with its bottom on the page's bottom edge.
            if (!subscribed && cornerBitmap == null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                if (this.smallSample) {
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }
                cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_1203_5, options);
                float right = mWidth - AppUtils.dpToPx(getContext(), 10);
                float bottom = viewTop + svgHeight * scale;
                cornerRect = new RectF(right - cornerBitmap.getWidth(), bottom - cornerBitmap.getHeight(),
                        right, bottom);
            }

            invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Releases this view's bitmaps and clears the page's data; the view should not draw again
     * afterwards.
     */
    public void recycleBitmaps() {
        if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
            watermarkBitmap = null;
        }
        if (cornerBitmap != null && !cornerBitmap.isRecycled()) {
            cornerBitmap.recycle();
            cornerBitmap = null;
        }
        if (paintBitmap != null && !paintBitmap.isRecycled()) {
            paintBitmap.recycle();
            paintBitmap = null;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (svgEntity!=null) {
            svgEntity.clear();
        }
    }

    /**
     * The replay thread runs until showShareAnim is set false through setShowShareAnim.
     */
    public void startShareAnim() {
        showShareAnim = true;
        new ShareAnimThread().start();
    }

    public void setLockCanvas(boolean lockCanvas) {
        this.lockCanvas = lockCanvas;
    }

    /**
     * Snapshots the region map and sizes the video at 1000 px wide with height 1000 × aspectRatio,
     * rounded up to an even number: 1333 becomes 1334. videoMatrix is created only once, from the
     * first page's getHeight().
     */
    public void startVideo() {
        videoPathPaint = new Paint(fillPaint);
        videoBorderPaint = new Paint(outlinePaint);
        pathMapCopy = new HashMap<>();
        // The copy keeps the encoder's region lookups apart from a later clear of pathMap.
        pathMapCopy.putAll(pathMap);
        videoPaintedCount = 0;
        frameStep = 1;
        videoIntroFrame = 0;
        videoSize = 1000;
        videoHeight = (int) (videoSize * aspectRatio);
        if (videoHeight % 2 != 0) {
            videoHeight = videoHeight + (videoHeight % 2);
        }
        if (videoMatrix == null) {
            videoMatrix = new Matrix();
            float scale = (float) videoSize / svgEntity.getHeight();
            videoMatrix.postScale(scale, scale);
        }
        new FreeColorPathView.VideoThread().start();
    }

    /**
     * Restores saved progress for workName: the stored JSON history is replayed onto the page,
     * later steps overwriting earlier colors for the same group. Regions are looked up by list
     * index equal to the group id. Needs setSvgEntity first; any failure leaves the view as it
     * was.
     */
    public void setImgInfo(ImgInfo imgInfo) {
        this.imgInfo = imgInfo;

        //恢复作画记录
        try{
            UserWork userWork = GreenDaoUtils.queryUserWorkByName(workName);
            if (userWork != null && userWork.getPaintPathJson() != null) {
                List<PaletteEntry> list = new Gson().fromJson(userWork.getPaintPathJson(), new TypeToken<List<PaletteEntry>>() {
                }.getType());

                // An empty saved history resets each region to unfilled with color -1, while still
                // adding every group id to paintedIds.
                if(list == null || list.size() == 0){
                    paintedIds.clear();
                    for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                        svgEntity.getRegions().get(i).setFilled(false);
                        svgEntity.getRegions().get(i).setColorIndex(-1);
                        paintedIds.add(svgEntity.getRegions().get(i).getGroup());
                    }
                } else {
                    // The restored steps become the undo history; the redo stack is left as is.
                    paintSteps.clear();
                    paintSteps.addAll(list);
                    paintedIds.clear();
                    for (int i = 0; i < paintSteps.size(); i++) {
                        Region2 path = paintSteps.get(i).getColor();
                        svgEntity.getRegions().get(path.getGroup()).setFilled(true);
                        svgEntity.getRegions().get(path.getGroup()).setColorIndex(path.getColorIndex());
                        if(!paintedIds.contains(path.getGroup())){
                            paintedIds.add(path.getGroup());
                        }
                    }

                }

                updateActivityButtons();
                if(callbackActivity!=null){
                    callbackActivity.setPaintedCount(getPaintedCount());
                }
            }

        } catch (Exception e){}

    }

    public void setVideoFileName(String name) {
        workName = name + "_free";
        paintName = name;
    }

    /**
     * Saves the thumbnail bitmap, then the history row as not hidden.
     */
    public void saveWork(float progress) {
        savePaintBitmap();
        saveUserWork(progress,false);
    }

    /**
     * Upserts the stored work: reusing the id of an existing row with the same workName makes the
     * insert replace it instead of adding a second row. A missing imgInfo or database error is
     * swallowed.
     */
    public void saveUserWork(float progress,boolean isHide) {
        try{
            String paintPathJson = new Gson().toJson(paintSteps);
            UserWork userWork = new UserWork();
            userWork.setPaintPathJson(paintPathJson);
            userWork.setSvgFileName(workName);
            userWork.setTypeName(imgInfo.typeName);
            userWork.setTypeId(imgInfo.typeId);
            userWork.setPaintTime(System.currentTimeMillis());
            userWork.setIsFinished(finished ? 1 : 0);
            userWork.setImgInfoId(imgInfo.id);
            userWork.setPaintProgress(progress);
            userWork.setCategoryId(imgInfo.categoryId);
            userWork.setCategoryName(imgInfo.categoryName);
            userWork.setActiveTime(TextUtils.isEmpty(imgInfo.getActiveTime()) ? "2000-01-01 00:00:00" : imgInfo.getActiveTime());
            userWork.setIsHide(isHide);
            userWork.setIsFreeColor(true);
            UserWork old = GreenDaoUtils.queryUserWorkByName(workName);
            // The signature is the save time in milliseconds as text, so it changes on every save.
            userWork.setSignature(System.currentTimeMillis() + "");
            if (old != null) {
                userWork.setId(old.getId());
            }
            GreenDaoUtils.insertUserWork(userWork);
        }catch (Exception e){}

    }

    /**
     * Writes a thumbnail to app storage under workName + "paint": finished pages draw every layer
     * via drawFullSize, unfinished ones only the painted regions in paint order plus strokes and
     * outlines. Any old file is deleted first, and the bitmap is recycled in every case.
     */
    private void savePaintBitmap() {
        Bitmap bitmap = null;
        try {
            // Thumbnail width is half the screen width minus 45 dp: on a 1080 px screen at density
            // 3 that is (1080 - 135) / 2 = 472 px.
            int edgeSize = (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity,45))/2;
            bitmap = Bitmap.createBitmap(edgeSize, (int) (edgeSize * aspectRatio), Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.WHITE);
            float scale = (float) edgeSize / svgEntity.getHeight();
            Matrix exportMatrix = new Matrix();
            exportMatrix.postScale(scale, scale);
            Canvas drawCanvas = new Canvas(bitmap);
            if (svgEntity.isFinished()) {
                drawFullSize(drawCanvas, exportMatrix);
            } else {
                drawCanvas.save();
                drawCanvas.setMatrix(exportMatrix);

                for (int i = 0; i < paintedIds.size(); i++) {
                    if (pathMap.get(paintedIds.get(i)) == null) {
                        continue;
                    }
                    Region2 temp = pathMap.get(paintedIds.get(i));
                    if(temp!=null){
                        fillPaint.setColor(temp.getColorIndex());
                        drawCanvas.drawPath(temp.getPath(), fillPaint);
                    }
                }
                drawFillLayer(drawCanvas, strokePaint);
                drawBorderLayer(drawCanvas, outlinePaint);

                drawCanvas.restore();

            }
            File delPic = new File(getContext().getFilesDir().getAbsolutePath() + "/" + workName + "paint");
            if (delPic.exists()) {
                delPic.delete();
            }
            BitmapSaver.saveBitmap(getContext(), workName + "paint", bitmap);
        } catch (Exception e) {
                Logger.log("cjy==","pathView==insert=="+e.getMessage());
        } finally {
            if(bitmap!=null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

    }

    /**
     * Same layer order as onDraw's background mode, with the background scaled by bgScale under
     * the page's matrix.
     */
    private void drawFullSize(Canvas drawCanvas, Matrix matrix) {
        drawCanvas.drawColor(Color.WHITE);

        if (backgroundBitmap != null) {
            drawCanvas.save();
            drawCanvas.setMatrix(matrix);
            drawCanvas.scale(bgScale, bgScale);
            drawCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
            drawCanvas.restore();
        }

        drawCanvas.save();
        drawCanvas.setMatrix(matrix);
        drawRegionLayer(drawCanvas, whitePaint, fillPaint, true);
        drawFillLayer(drawCanvas, strokePaint);
        drawBorderLayer(drawCanvas, outlinePaint);

        drawCanvas.restore();
    }

    /**
     * Draws in raw bitmap pixels (matrix reset) at the bottom-right corner with a 5 px gap; it is
     * a no-op for subscribers. Errors are swallowed so a failed watermark never breaks an export
     * or video frame.
     */
    private void drawWatermark(Canvas dst) {
        try {
            if (!subscribed) {
                if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
                    loadWatermark();
                }
                dst.setMatrix(null);
                dst.drawBitmap(watermarkBitmap, dst.getWidth() - watermarkBitmap.getWidth() - 5, dst.getHeight() - watermarkBitmap.getHeight() - 5, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the bounds first, then picks an integer sample size by the smaller of the width/192
     * and height/248 ratios: a 400×500 image gives min(2.08, 2.02), so size 2. Images smaller than
     * that target give 0, which decodes at full size.
     */
    private void loadWatermark() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.watermark, options);
        float scale = Math.min(options.outWidth / 192f, options.outHeight / 248f);
        options.inSampleSize = (int) scale;
        options.inJustDecodeBounds = false;
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark, options);
    }

    public void setShowShareAnim(boolean showShareAnim) {
        this.showShareAnim = showShareAnim;
    }

    public void setIsFinish(boolean finished){
        this.finished = finished;
    }

    //================================================= inner classes ====================================================

    private class FillAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        /**
         * The region being revealed; its bounds decide how far the circle must grow.
         */
        private Region2 path;

        /**
         * The end radius is the distance from the tap to the farthest bounding-box corner, so the
         * circle fully covers the region. Bounds (0,0)-(100,50) with a tap at (30,10) pick corner
         * (100,50), giving sqrt(70² + 40²) ≈ 80.6.
         */
        private FillAnimator(Region2 path) {
            this.path = path;
            RectF rect = this.path.getPathBounds();
            float dx = Math.abs(rect.left - circleX) > Math.abs(rect.right - circleX) ? rect.left : rect.right;
            float dy = Math.abs(rect.top - circleY) > Math.abs(rect.bottom - circleY) ? rect.top : rect.bottom;
            fillRadius = (float) Math.sqrt(Math.pow(Math.abs(dx - circleX), 2) + Math.pow(Math.abs(dy - circleY), 2));
            setFloatValues(0, fillRadius);
            setInterpolator(new DecelerateInterpolator());
            // 300 ms with deceleration: the circle grows fast at first and slows near full size.
            setDuration(300);
            addUpdateListener(this);
            addListener(this);
        }

        /**
         * Each animated radius value triggers a redraw, which draws the circle at that size.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            fillRadius = (float) animation.getAnimatedValue();
            invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Also runs when end() is called from a new tap. Nulling fillAnimator lets the next tap's
         * first frame create a fresh animator.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            fillRadius = 0;
            filling = false;
            selectedPath.setFilled(true);
            selectedPath.setSelected(false);
            fillAnimator = null;
            invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Interpolates all nine matrix entries linearly from start to end and writes each result into
     * drawMatrix.
     */
    private class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

        private float[] startValues = new float[9];
        private float[] endValues = new float[9];
        private float[] tempValues = new float[9];

        /**
         * Start values are copied when the animator is built, so later changes to drawMatrix do
         * not change where it starts.
         */
        private MatrixAnimator(Matrix start, Matrix end, long duration) {
            setDuration(duration);
            addUpdateListener(this);
            start.getValues(startValues);
            end.getValues(endValues);
            setFloatValues(0f, 1f);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                float diff = endValues[i] - startValues[i];
                tempValues[i] = startValues[i] + diff * value;
            }
            drawMatrix.setValues(tempValues);
            invalidate();
        }
    }

    /**
     * Background clock for the share replay: every 60 ms it reveals one more painted region until
     * all are shown, holds the full picture for 120 ticks (about 7.2 s), then restarts from none.
     * postInvalidate is used because this runs off the UI thread.
     */
    class ShareAnimThread extends Thread {

        public ShareAnimThread() {
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            try {
                while (showShareAnim) {
                    sleep(60);

                    // Counter fields are written on this thread and read by onDraw without
                    // synchronization.
                    if(shareFrame == paintedIds.size()){
                        shareTick++;
                    }else {
                        shareFrame++;
                    }

                    if(shareTick == 120){
                        shareTick = 0;
                        shareFrame = 0;
                    }

                    postInvalidate();
                }
            } catch (Exception e) {
                Logger.log("CJY==",e.getMessage());
            }

        }
    }

    /**
     * Encodes the coloring as an MP4 at 36 fps in a "Paint By Number" folder on external storage,
     * named workName + ".mp4" and replacing any file with that name. Progress goes back to the
     * activity through the VideoEncoder callbacks.
     */
    class VideoThread extends Thread {
        @Override
        public void run() {
            super.run();
            String name = workName + ".mp4";
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", name);
            videoRecorder = new VideoEncoder(new VideoCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete() {
                    Logger.log(TAG, "video==success");
                    if(activity!=null){
                        activity.onVideoSaved(true);
                    }
                }

                @Override
                public void onError(String msg) {
                    Logger.log(TAG,"video==onError=="+msg);
                    if(activity!=null){
                        activity.showSaveToast();
                    }
                }

                // Supplies each frame: the first 36 frames (one second) show the finished picture,
                // then painted regions appear in paintedIds order, frameStep more per frame, and
                // once all are shown the full picture repeats. Every frame gets the watermark for
                // non-subscribers.
                @Override
                public void onDrawFrame(Canvas canvas) {
                    if (svgEntity == null) {
                        return;
                    }
                    canvas.drawColor(Color.WHITE);
                    int videoFrame = 0;
                    if (videoIntroFrame < 36) {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            videoFrame = paintedIds.get(i);
                            if (pathMapCopy.get(videoFrame) == null) {
                                continue;
                            }
                            Region2 temp = pathMapCopy.get(videoFrame);
                            if(temp!=null){
                                videoPathPaint.setColor(temp.getColorIndex());
                                canvas.drawPath(temp.getPath(), videoPathPaint);
                            }
                        }
                        // videoFillPaint may be null here; drawFillLayer then makes its own Paint
                        // for the call.
                        drawFillLayer(canvas, videoFillPaint);
                        drawBorderLayer(canvas, videoBorderPaint);
                        videoIntroFrame++;
                        canvas.restore();
                        drawWatermark(canvas);
                        return;
                    }
                    if (videoPaintedCount <= paintedIds.size()) {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < videoPaintedCount; i++) {
                            videoFrame = paintedIds.get(i);
                            if (pathMapCopy.get(videoFrame) == null) {
                                continue;
                            }
                            Region2 temp = pathMapCopy.get(videoFrame);
                            if(temp!=null){
                                videoPathPaint.setColor(temp.getColorIndex());
                                canvas.drawPath(temp.getPath(), videoPathPaint);
                            }
                        }
                        drawFillLayer(canvas, videoFillPaint);
                        drawBorderLayer(canvas, videoBorderPaint);
                        canvas.restore();
                        drawWatermark(canvas);
                        // Can pass the list size; the next frame then takes the full-picture
                        // branch.
                        videoPaintedCount += frameStep;
                    } else {
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            videoFrame = paintedIds.get(i);
                            if (pathMapCopy.get(videoFrame) == null) {
                                continue;
                            }
                            Region2 temp = pathMapCopy.get(videoFrame);
                            if(temp!=null){
                                videoPathPaint.setColor(temp.getColorIndex());
                                canvas.drawPath(temp.getPath(), videoPathPaint);
                            }
                        }
                        drawFillLayer(canvas, videoFillPaint);
                        drawBorderLayer(canvas, videoBorderPaint);
                        canvas.restore();
                        drawWatermark(canvas);
                    }
                }

            }, 2);

            if (file.exists()) {
                file.delete();
            }

            videoRecorder.setFrameRate(36);
            float secFrames = 3;
            // Frames needed are one per region plus three seconds, i.e. regions + 108. For 400
            // regions that is 508, so frameStep = round(508 / 200) = 3.
            float totalFrames = (paintedIds.size() / 36f + secFrames) * 36;
            if (totalFrames < 300) {
                frameStep = 1;
            } else if (totalFrames < 600) {
                frameStep = Math.round(totalFrames / 200);
            } else if (totalFrames < 2000) {
                frameStep = Math.round(totalFrames / 100);
            } else {
                frameStep = Math.round(totalFrames / 50);
            }
            // Seconds of video: regions per step at 36 fps plus three seconds; 400 regions with
            // step 3 give about 3.7 + 3 = 6.7 s.
            float duration = paintedIds.size() / (float)frameStep / 36f  + secFrames;
            videoRecorder.saveVideo(duration, videoSize, videoHeight, file.getAbsolutePath());
        }
    }

    /**
     * Decodes the background picture as ARGB_4444, halving the resolution only on Android versions
     * before 26 when the helper reports 8 MB or less of free heap. bgScale then maps the picture's
     * width onto the page: a page getHeight() of 1000 and a 2000-pixel picture give 0.5.
     */
    private Bitmap loadBackgroundBitmap(Context context) {
        Bitmap result = null;
        FileInputStream infs = null;
        try {
            infs = openImageStream(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (infs != null) {
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                if (Build.VERSION.SDK_INT >= 26) {
                    options.inSampleSize = 1;
                } else {
                    if (AppUtils.getAvailableHeapMb() > 8) {
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = 2;
                    }
                }

                result = BitmapFactory.decodeStream(infs, null, options);
                if (result != null) {
                    bgScale = (float) svgEntity.getHeight() / result.getWidth();
                }
            }
        } catch (Exception e) {
            result = null;
            Logger.log("CJY==scale", e.getMessage());
        } finally {
            AppUtils.closeQuietly(infs);
        }
        return result;
    }

    /**
     * Looks for the picture named by the activity's svgPath in app storage, trying in order
     * folder/name.jpg, name.jpg, folder/name.png and name.png, and returns the first one that
     * exists, or null.
     */
    private FileInputStream openImageStream(Context context) {
        try {
            final String path = activity.svgPath;
            File path3 = new File(context.getFilesDir() + File.separator + path + File.separator + path + ".jpg");
            if (path3.exists()) {
                return new FileInputStream(path3);
            }

            File path1 = new File(context.getFilesDir() + File.separator + path + ".jpg");
            if (path1.exists()) {
                return new FileInputStream(path1);
            }

            File path2 = new File(context.getFilesDir() + File.separator + path + File.separator + path + ".png");
            if (path2.exists()) {
                return new FileInputStream(path2);
            }

            File path4 = new File(context.getFilesDir() + File.separator + path + ".png");
            if (path4.exists()) {
                return new FileInputStream(path4);
            }

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The color every later tap paints with.
     */
    public void  setSelectColorValue(int colorIndex){
        this.selectColor = colorIndex;
    }

    //初始化作画步骤
    private void initLists(){
        // Empties all three history lists; called from the constructor so the lists are never
        // null.
        if (paintSteps == null) {
            paintSteps = new ArrayList<>();
        }
        if (paintedIds == null) {
            paintedIds = new ArrayList<>();
        }
        if (undoneSteps == null) {
            undoneSteps = new ArrayList<>();
        }
        paintSteps.clear();
        undoneSteps.clear();
        paintedIds.clear();
    }

    //记录每次涂色记录
    private void recordPaint(int colorIndex, Region2 path){
        // The step stores the Region2 object itself, so its group id is what undo and redo match
        // on.
        PaletteEntry step = new PaletteEntry(path, colorIndex,paintName);
        paintSteps.add(step);
        // A new paint invalidates any redo steps; the undo button is always enabled here because
        // the list was just added to.
        undoneSteps.clear();
        //撤销按钮是否可用
        if(activity != null){
            activity.setRedoEnabled(false);
            if(paintSteps.size() == 0){
                activity.setUndoEnabled(false);
            } else {
                activity.setUndoEnabled(true);
            }
        }
    }

    /**
     * Undo moves the newest paint step onto the redo stack; redo moves it back.
     */
    public void undo() {
        moveStep(paintSteps,1);
    }

    public void redo() {
        moveStep(undoneSteps,2);
    }

    /**
     * Pops the last step of sourceList (action 1 = undo, 2 = redo), pushes it onto the other list,
     * then recomputes that region from the remaining history. An empty list does nothing.
     */
    private void moveStep(List<PaletteEntry> sourceList, int action) {
        if (sourceList != null && sourceList.size() > 0) {
            PaletteEntry step = sourceList.remove(sourceList.size() - 1);

            if(action == 1){
                undoneSteps.add(step);
            } else {
                paintSteps.add(step);
            }

            syncPathState(step);
            if(callbackActivity!=null){
                callbackActivity.setPaintedCount(getPaintedCount());
            }
            updateActivityButtons();
            havePaint = true;
            invalidate();
        }
    }

    /**
     * Buttons follow list emptiness: undo enabled iff paint steps exist, redo iff undone steps
     * exist.
     */
    private void updateActivityButtons() {
        if (activity != null) {
            if(paintSteps.size() == 0){
                activity.setUndoEnabled(false);
            } else {
                activity.setUndoEnabled(true);
            }

            if(undoneSteps.size() == 0){
                activity.setRedoEnabled(false);
            } else {
                activity.setRedoEnabled(true);
            }
        }
    }

    /**
     * Recomputes one region from history: the newest remaining step for its group decides its
     * color; with none left it becomes unfilled and leaves paintedIds. Painting group 4 red then
     * blue, one undo leaves it red, a second unfills it.
     */
    private void syncPathState(PaletteEntry drawStep) {
        int colorValue = -1;
        boolean selected = false;
        if(paintSteps.size() > 0){
            for(int i = paintSteps.size() -1; i>=0; i--){
                if(paintSteps.get(i).getColor().getGroup() == drawStep.getColor().getGroup()){
                    colorValue = paintSteps.get(i).getIndex();
                    selected = true;
                    break;
                }
            }
        }

        if(selected){
            svgEntity.getRegions().get(drawStep.getColor().getGroup()).setFilled(true);
            svgEntity.getRegions().get(drawStep.getColor().getGroup()).setColorIndex(colorValue);
            if(!paintedIds.contains(drawStep.getColor().getGroup())) {
                paintedIds.add(drawStep.getColor().getGroup());
            }
        } else {
            svgEntity.getRegions().get(drawStep.getColor().getGroup()).setFilled(false);
            if(paintedIds.contains(drawStep.getColor().getGroup())) {
                // Boxing to Integer makes List.remove delete by value; remove(int) would treat the
                // group id as a list position.
                paintedIds.remove(new Integer(drawStep.getColor().getGroup()));
            }
        }
    }


}
