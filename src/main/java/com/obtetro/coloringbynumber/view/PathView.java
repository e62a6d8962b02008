/*
 * Displays a coloring page, handles pan, pinch and tap gestures, and fills a region with a ripple
 * when the user taps an unfilled region that carries the selected number. All on-screen drawing
 * and hit testing go through displayMatrix. Regions are drawn into a screen-sized offscreen layer
 * that is then copied onto the view. paintedIds records which region groups were painted and in
 * what order. That list drives the share replay thread, the video encoder callback, thumbnails and
 * the JSON saved with progress. Calls are expected in this order: setBitmapMode, then
 * setSvgEntity, then fitToView or resetTransform, then setImgInfo, because each reads state the
 * earlier one sets.
 */
package com.obtetro.coloringbynumber.view;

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
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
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
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.constants.SaleType;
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
 * {@link View} subclass that displays a {@link ColoringPage} for coloring by number.
 */
public class PathView extends View {

    private static final String TAG = PathView.class.getSimpleName();
    /**
     * When false, the overlay image is shown and tappable during the share animation, and exported
     * images and video frames get a watermark; exportBitmap also overwrites this field with its
     * argument.
     */
    private boolean subscribed = true;
    /**
     * 0 means no gesture, 1 a one-finger pan or tap begun by ACTION_DOWN, and 2 a pinch begun when
     * a second finger lands more than 10 px from the first.
     */
    private int touchMode = 0;
    /**
     * Finger spacing at the previous pinch event; each move divides the new spacing by it, so a
     * change from 200 px to 220 px scales by 1.1.
     */
    private float lastPinchDistance = 1.0f;
    /**
     * True from ACTION_DOWN until the finger moves more than 10 px or a pinch moves; a release
     * with it still true counts as a tap that may paint.
     */
    private boolean dragging;
    /**
     * Label number being painted. Regions whose getLabel() equals it are highlighted gray, and
     * only they can be filled by a tap; -1 matches nothing until it is set.
     */
    private int selectedPathId = -1;

    //缩放动画
    private boolean zoomOnRelease = true;

    //缩放参数
    private float baseScale;                //基线缩放值：初始缩放至最大曲线边框尺寸时的缩放值，作为放大的基线，放大时大于该值，缩小时用该值。
    /**
     * Set by setSvgEntity to 20 in bitmap mode and 50 otherwise; resetTransform derives
     * autoZoomThreshold from it, so setSvgEntity must run before resetTransform.
     */
    private float maxScale;                 //定义最大的缩放值上限，
    private float zoomInThreshold;          //缩放临界值：大于等于该值时显示编号，单击未拖动时以该值放大。
    private float autoZoomThreshold;        //自动放大临界值：选中区域时，当前缩放小于该值则自动放大到该值
    private float centerX;                  //主控件中心
    private float centerY;                  //主控件中心

    //涂色波纹动画
    private boolean rippling;
    /**
     * Current ripple circle radius in page coordinates, driven by RippleAnimator from 0 to the
     * distance to the farthest corner of the region's bounds.
     */
    private float rippleRadius;
    /**
     * Tap point mapped into page coordinates by selectPathAt; it is the ripple's center and the
     * reference for its end radius.
     */
    private float pinX;
    private float pinY;

    //显示布局参数
    private float marginX;
    /**
     * marginX, marginY, contentWidth and contentHeight describe the screen area the page occupies
     * at fit scale; clampToMargins keeps the animated page covering that area.
     */
    private float marginY;
    private float contentWidth;
    private float contentHeight;
    /**
     * Page height over width; it sizes exported bitmaps, thumbnails and video frames, e.g. 0.75
     * gives 1024x768 in exportBitmap.
     */
    private float aspectRatio = 1;
    /**
     * Page width divided by the decoded background bitmap width, so drawing the bitmap under this
     * scale makes it span the page exactly.
     */
    private float bitmapScale;
    private boolean halfSize;       //传入图片的解析策略
    private boolean finished;       //当前图片是否已经涂色完成

    //绘图对象和区域
    private ColoringPage svgEntity;
    /**
     * Shared fill paint whose color is reset before each region is drawn; several methods change
     * that color, so after any call it holds whatever color was drawn last.
     */
    private Paint fillPaint;
    private Paint grayPaint;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Paint backgroundPaint;
    private Paint overlayPaint;
    private Paint rippleFillPaint;
    /**
     * Screen-sized offscreen layer. Regions, ripple and outlines are drawn into it under
     * displayMatrix, and it is then drawn onto the view at (0,0) on every frame.
     */
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    /**
     * Page-to-screen transform holding only a uniform scale and a translation. Every on-screen
     * draw and hit test uses it, and getScale reads its X scale as the zoom level.
     */
    private Matrix displayMatrix;
    private Matrix invertMatrix;
    private PointF downPoint;
    private PointF pinchCenter;
    private Region2 selectedPath;
    /**
     * Group ids of painted regions in painting order. That order drives the share replay and the
     * video, and the list is serialized to JSON when progress is saved.
     */
    private List<Integer> paintedIds;
    /**
     * Maps getGroup() to its region and is filled on the first onDraw. A later region with the
     * same group replaces an earlier one.
     */
    private HashMap<Integer, Region2> pathMap;

    //视图参数
    private RectF viewRect;
    /**
     * Scratch rect reused by both clamp methods to hold the page bounds after mapping through a
     * matrix.
     */
    private RectF contentRect;
    private Matrix boundsMatrix;
    /**
     * Scratch array shared by getScale, getTranslateX and getTranslateY; each call overwrites it,
     * so use the returned value rather than the array.
     */
    private float[] matrixValues;

    //分享动画
    private boolean havePaint;
    /**
     * Written on the UI thread and read in PaintAnimThread's loop. While it is true, onDraw
     * replays the painting and touches only check the overlay.
     */
    private volatile boolean showShareAnim;
    /**
     * Counts ticks after the replay has shown every painted region; at 120 ticks of about 60 ms
     * each, the replay restarts.
     */
    private int frameCounter;
    /**
     * Number of paintedIds entries the share replay currently draws; PaintAnimThread advances it
     * and drawPaintedFrame reads it.
     */
    private volatile int paintedCount;

    //颜色映射或覆盖层（Color Overlay Mapping）
    private boolean hasNumberedRegions;    //是否存在编号区
    private boolean hasColorRegions;       //是否存在颜色区
    private boolean hasOutlines;           //是否存在轮廓线
    /**
     * SRC_IN keeps the ripple circle only where the region shape was already drawn in the layer.
     */
    private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Bitmap backgroundBitmap;
    /**
     * Clamped shader over backgroundBitmap, scaled by bitmapScale; in bitmap mode it fills the
     * ripple with the picture's own pixels.
     */
    private BitmapShader bitmapShader;
    private Matrix shaderMatrix;
    /**
     * When true, the background picture shows through filled regions and unfilled ones are painted
     * white; it must be set through setBitmapMode before setSvgEntity reads it.
     */
    private boolean bitmapMode = false;
    /**
     * Image drawn at overlayRect over the share replay for non-subscribers; fitToView decodes it
     * once, when it is still null.
     */
    private Bitmap overlayBitmap;
    private RectF overlayRect;

    /**
     * Decoded lazily by loadWatermark; drawn at the bottom right of exported images and video
     * frames when not subscribed.
     */
    private Bitmap watermarkBitmap;


    //视频相关：
    private VideoEncoder videoEncoder;
    private int videoFrameIndex = 0;                //已绘制到视频中的涂色区域数
    private String videoFileName = "colorByNumber";  //视频文件名
    private int videoSize;                          //视频尺寸
    private int videoHeight = 0;                    //视频高度
    private int introFrame = 0;                     //片头动画已用帧数，用于计算片头

    private Matrix videoMatrix;                     //视频生成时的Matrix

    /**
     * Separate paints for the video thread, so colors set while encoding frames do not change
     * fillPaint and strokePaint, which the UI thread draws with.
     */
    private Paint fillPaintCopy;
    private Paint strokePaintCopy;
    /**
     * Passed to drawColorRegions for video frames; when it is null, that method draws with a new
     * default Paint.
     */
    private Paint overlayCopyPaint;
    private HashMap<Integer, Region2> pathsById;    //保持路径主键与路径对象的映射，方便在导出的处理

    //界面跳转:
    private ImgInfo imgInfo;
    /**
     * Both fields hold the context cast in init, so this view works only inside a PathActivity;
     * any other context throws ClassCastException during construction.
     */
    private PathActivity callbackActivity;//回调
    private PathActivity pathActivity;

    //视频中每帧新增绘制的区域数
    private int frameStep = 1;

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public PathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Zooms back toward baseScale. The factor baseScale divided by the current scale (e.g. 2/4 =
     * 0.5) is applied around the view center after a translation, and clampToMargins then snaps
     * the page into its fit area. Because it sets lockCanvas, touches are ignored until
     * setLockCanvas(false) is called.
     */
    public void animateToFit(long duration) {
        lockCanvas = true;
        if (displayMatrix != null) {
            animateMatrix(baseScale / getScale(displayMatrix), getWidth() / 2.0f - getTranslateX(
                    displayMatrix), getHeight() / 2.0f - getTranslateY(displayMatrix), centerX, centerY, duration);
        }
    }

    /**
     * Creates only paints and reusable objects. The offscreen layer is allocated by setSvgEntity,
     * and the layout values come from fitToView or resetTransform.
     */
    private void init(Context context) {
        pathActivity = (PathActivity) context;
        callbackActivity = pathActivity;

        // Set up fillPaint and strokePaint
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setDither(true);
        // This paint uses FILL style, so the shapes drawOutlines takes from getFills() are filled
        // with its color.
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        rippleFillPaint = new Paint();
        rippleFillPaint.setDither(true);
        rippleFillPaint.setStyle(Paint.Style.FILL);

        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        // Gray marks unfilled regions that carry the selected number; it is also the base color
        // the ripple circle is masked against.
        grayPaint.setColor(Color.parseColor("#bbbbbb"));

        downPoint = new PointF();
        pinchCenter = new PointF();

        contentRect = new RectF();

        paintedIds = new ArrayList<>();
        pathMap = new HashMap<>();

        viewRect = new RectF();

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setFilterBitmap(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
    }

    private void initBitmap() {
        // The layer matches the screen size rather than the view size, and ARGB_4444 uses two
        // bytes per pixel instead of four.
        paintBitmap = Bitmap.createBitmap(GridLayoutConfig.screenWidth, GridLayoutConfig.screenHeight, Bitmap.Config.ARGB_4444);
        paintCanvas = new Canvas(paintBitmap);
    }

    /**
     * 绘置轮廓线
     */
    private void drawOutlines(Canvas canvas, Paint strokePaint) {
        // Draws every getFills() shape with the given paint under the canvas's current matrix;
        // callers set the page transform first.
        if (!hasOutlines) {
            return;
        }
        if (svgEntity != null && svgEntity.getFills() != null) {
            for (int i = 0; i < svgEntity.getFills().size(); i++) {
                canvas.drawPath(svgEntity.getFills().get(i).getPath(), strokePaint);
            }
        }
    }

    /**
     * 绘制图画影像
     */
    private void drawColorRegions(Canvas canvas, Paint overlayPaint) {
        // Fills each getStrokes() shape with its getColorIndex() value, which is passed straight
        // to setColor as an ARGB color. A null paint is replaced by a new one, so the video path
        // can pass a paint that was never set.
        if (!hasColorRegions) {
            return;
        }
        if (overlayPaint == null) {
            overlayPaint = new Paint();
        }
        for (int i = 0; i < svgEntity.getStrokes().size(); i++) {
            overlayPaint.setColor(svgEntity.getStrokes().get(i).getColorIndex());
            canvas.drawPath(svgEntity.getStrokes().get(i).getPath(), overlayPaint);
        }
    }

    private void drawNumberedRegions(Canvas canvas, Paint grayPaint, Paint fillPaint, boolean export) {

        // Chooses one style per region in priority order: filled, export, selected number, then
        // bitmap mode. An unfilled region that matches none of these is not drawn, so the
        // transparent layer lets the white view background show. The color is set on the fillPaint
        // field while drawing uses the parameter; every caller passes that same field.
        if (!hasNumberedRegions) {
            return;
        }

        if (svgEntity.getRegions() != null) {
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                Region2 path = svgEntity.getRegions().get(i);
                if (path != null) {
                    if (path.isFilled()) {
                        // In bitmap mode a filled region is drawn transparent; the layer was
                        // cleared first, so the background picture drawn beneath it shows through.
                        if (bitmapMode) {
                            this.fillPaint.setColor(Color.TRANSPARENT);
                        } else {
                            this.fillPaint.setColor(path.getColorIndex());
                        }
                        canvas.drawPath(path.getPath(), fillPaint);
                    } else if (export) {
                        this.fillPaint.setColor(Color.WHITE);
                        canvas.drawPath(path.getPath(), fillPaint);
                    } else if (selectedPathId == path.getLabel()) {
                        canvas.drawPath(path.getPath(), grayPaint);
                    } else if (bitmapMode) {
                        this.fillPaint.setColor(Color.WHITE);
                        canvas.drawPath(path.getPath(), fillPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws one frame of the share animation. Without bitmap mode, it repaints the layer on white
     * with the first paintedCount regions of paintedIds, so as PaintAnimThread raises the count
     * the picture is rebuilt in the order the user painted it. With bitmap mode, it shows the
     * picture, color regions and outlines without any replay.
     */
    private void drawPaintedFrame(Canvas canvas) {
        if (bitmapMode) {
            if (backgroundBitmap != null) {
                canvas.save();
                canvas.setMatrix(displayMatrix);
                canvas.scale(bitmapScale, bitmapScale);
                canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
                canvas.restore();
            }
            paintCanvas.save();
            // Clearing to transparent keeps the background bitmap, drawn directly on the view
            // above, visible through the layer.
            paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paintCanvas.setMatrix(displayMatrix);
            drawColorRegions(paintCanvas, overlayPaint);
            drawOutlines(paintCanvas, strokePaint);
            paintCanvas.restore();
            canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
        } else {
            // replay the painted regions one by one, up to paintedCount
            if (paintedIds != null && paintedIds.size() > 0) {
                paintCanvas.save();
                paintCanvas.drawColor(Color.WHITE);
                paintCanvas.setMatrix(displayMatrix);
                for (int i = 0; i < paintedCount; i++) {
                    // Keeps get() inside the list when paintedCount exceeds its size; for example,
                    // a count of 10 with 8 ids draws 8 regions.
                    if (i < paintedIds.size()) {
                        if (pathMap.get(paintedIds.get(i)) != null) {
                            Region2 path = pathMap.get(paintedIds.get(i));
                            if (path != null) {
                                fillPaint.setColor(path.getColorIndex());
                                paintCanvas.drawPath(path.getPath(), fillPaint);
                            }
                        }
                    }
                }
                drawColorRegions(paintCanvas, overlayPaint);
                drawOutlines(paintCanvas, strokePaint);
                paintCanvas.restore();
                canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
                return;
            }
        }
        // Non-subscribers see the overlay image over the replay; onTouchEvent opens the
        // remove-watermark popup when overlayRect is tapped.
        if (!subscribed && overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, null, overlayRect, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing is drawn until both the page and displayMatrix exist; displayMatrix is
            // created by fitToView or resetTransform. Any exception thrown while drawing is
            // caught, and the frame keeps whatever was drawn so far.
            if (svgEntity != null) {
                if (displayMatrix == null) {
                    return;
                }
                // pathMap is built on the first draw because setSvgEntity does not fill it; the
                // share replay, the thumbnail and the video export all read regions from it.
                if (pathMap == null || pathMap.size() <= 0) fillPathMap();
                canvas.drawColor(Color.WHITE);
                if (showShareAnim) {
                    drawPaintedFrame(canvas);
                } else {
                    // In bitmap mode, the ripple is drawn after the color regions and lies over
                    // them; in the other branch it is drawn before them, so they stay on top.
                    if (bitmapMode) {
                        if (backgroundBitmap != null) {
                            canvas.save();
                            canvas.setMatrix(displayMatrix);
                            canvas.scale(bitmapScale, bitmapScale);
                            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
                            canvas.restore();
                        }
                        paintCanvas.save();
                        paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        paintCanvas.setMatrix(displayMatrix);
                        drawNumberedRegions(paintCanvas, grayPaint, fillPaint, false);
                        drawColorRegions(paintCanvas, overlayPaint);
                        startRipple();
                        // Outlines are drawn last into the layer so they stay visible over both
                        // the fills and the spreading ripple.
                        drawOutlines(paintCanvas, strokePaint);
                        paintCanvas.restore();
                        canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
                    } else {
                        paintCanvas.save();
                        paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        paintCanvas.setMatrix(displayMatrix);
                        drawNumberedRegions(paintCanvas, grayPaint, fillPaint, false);
                        startRipple();
                        drawColorRegions(paintCanvas, overlayPaint);
                        drawOutlines(paintCanvas, strokePaint);
                        paintCanvas.restore();
                        canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
                    }
                    // Numbers appear only at or above zoomInThreshold; with a baseScale of 1.2,
                    // that means a scale of 1.7 or more.
                    if (isZoomedIn()) {
                        drawNumberLabels(canvas);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs inside onDraw. It draws the current ripple into paintCanvas and starts RippleAnimator
     * on the first frame after a selection. The animator clears rippleAnimator when it ends, so
     * the next selection gets a fresh one.
     */
    private void startRipple() {
        if (selectedPath != null && rippling) {
            drawRipple(selectedPath, paintCanvas);
            if (rippleAnimator == null) {
                rippleAnimator = new RippleAnimator(selectedPath);
                rippleAnimator.start();
            }
        }
    }

    private void fillPathMap() {
        // Requires svgEntity and its region list to be non-null; onDraw calls it only after
        // checking svgEntity.
        for (int i = 0; i < svgEntity.getRegions().size(); i++) {
            pathMap.put(svgEntity.getRegions().get(i)
                    .getGroup(), svgEntity.getRegions().get(i));
        }
    }

    /**
     * 绘制数字
     */
    private void drawNumberLabels(Canvas canvas) {
        // Labels are drawn on the view canvas itself, under the page transform scaled by 0.1.
        // Label positions and text sizes are therefore in tenths of a page unit: a label at (1200,
        // 800) lands at page point (120, 80). Filled regions, the region currently rippling and
        // regions without a label paint get no number.
        canvas.save();
        canvas.setMatrix(displayMatrix);
        canvas.scale(0.1f, 0.1f);
        if (svgEntity.getRegions() != null) {
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                Region2 path = svgEntity.getRegions().get(i);
                if (path != null && !path.isFilled() && !path.isSelected() && path.getLabelPaint() != null)
                    canvas.drawText("" + path.getLabel(), path.getLabelX(), path.getLabelY(), path.getLabelPaint());
            }
        }
        canvas.restore();
    }

    /**
     * Frees the native pixel memory of the watermark, overlay, paint layer and background bitmaps,
     * and clears the page's data. The first three fields are also set to null, so drawWatermark
     * and fitToView decode fresh copies when they next need them.
     */
    public void recycleBitmaps() {
        if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
            watermarkBitmap = null;
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        if (paintBitmap != null && !paintBitmap.isRecycled()) {
            paintBitmap.recycle();
            paintBitmap = null;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (svgEntity != null) {
            svgEntity.clear();
        }
    }

    /**
     * 绘制涂色波纹：在区域内以 (pinX, pinY) 为圆心填充当前半径的圆
     */
    private void drawRipple(Region2 path, Canvas canvas) {
        // Uses an offscreen layer. The region is drawn in gray, then the circle at (pinX, pinY) is
        // drawn with SRC_IN so only the part inside the region appears. restoreToCount composites
        // the result onto paintCanvas. In bitmap mode, the circle's color comes from bitmapShader,
        // so the picture itself spreads in.
        if (canvas != null) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            rippleFillPaint.setColor(grayPaint.getColor());
            canvas.drawPath(path.getPath(), rippleFillPaint);
            rippleFillPaint.setShader(null);
            rippleFillPaint.setXfermode(srcInXfermode);
            if (!bitmapMode) {
                rippleFillPaint.setColor(selectedPath.getColorIndex());
            } else {
                rippleFillPaint.setShader(bitmapShader);
            }
            canvas.drawCircle(pinX, pinY, rippleRadius, rippleFillPaint);
            // The xfermode and shader are reset because rippleFillPaint is reused on every frame,
            // and the first drawPath of the next call needs plain gray.
            rippleFillPaint.setXfermode(null);
            rippleFillPaint.setShader(null);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * 将缩放系数限制在 baseScale 与 maxScale 之间
     */
    private float clampScale(Matrix matrix, float scale) {
        // Limits the factor so the result stays within baseScale and maxScale. At scale 10 with a
        // limit of 50, a factor of 6 becomes 5; at scale 2.2 with a base of 2, a factor of 0.5
        // becomes 2/2.2 ≈ 0.91.
        if (getScale(matrix) * scale > maxScale) {
            scale = maxScale / getScale(matrix);
        } else if (getScale(matrix) * scale < baseScale) {
            scale = baseScale / getScale(matrix);
        }
        return scale;
    }

    /**
     * Reads MSCALE_X. The matrices here carry only uniform scale and translation, so this value is
     * the zoom level.
     */
    private float getScale(Matrix matrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getTranslateX(Matrix matrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getTranslateY(Matrix matrix) {
        if (matrixValues == null) {
            matrixValues = new float[9];
        }
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Distance between pointers 0 and 1; valid only while at least two pointers are down.
     */
    private float pointerDistance(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Returns a new point, whereas computeMidpoint writes into the point it is given.
     */
    private PointF pointerMidpoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2.0f, y / 2.0f);
    }

    private boolean isZoomedIn() {
        return getScale(displayMatrix) >= zoomInThreshold;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until a page, its regions and displayMatrix exist.
        if (svgEntity == null || svgEntity.getRegions() == null || viewRect == null || displayMatrix == null) {
            return true;
        }
        if (showShareAnim) {
            //显示了涂色完成的动画，就不去响应原来的内容了，只是判断是不是点击了覆盖图（若没有付费则显示）。
            if (!subscribed && overlayRect != null && overlayRect.contains(event.getX(), event.getY())) {
                if (pathActivity != null) {
                    pathActivity.showRemoveWatermarkPopup();
                }
            }
            return true;
        } else if (lockCanvas) {
            return true;
        }
        int action = event.getAction();
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int actionMask = action & MotionEvent.ACTION_MASK;
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                dragging = true;
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPinchDistance = pointerDistance(event);
                // A second finger closer than 10 px does not start a pinch, which also keeps the
                // later division by lastPinchDistance away from near-zero values.
                if (lastPinchDistance > 10f) {
                    pinchCenter = pointerMidpoint(event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    //拖动偏移修改M？如果小于10，则继续视为Down
                    if (Math.abs(event.getX() - downPoint.x) > 10 || Math.abs(event.getY() - downPoint.y) > 10) {
                        dragging = false;
                        // Applies the movement since the last applied point, then clampMatrix
                        // keeps the page over the screen center. downPoint is moved so the next
                        // step is incremental.
                        displayMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                        clampMatrix(displayMatrix);
                        downPoint.set(event.getX(), event.getY());
                    }
                } else if (touchMode == 2) {
                    //双指缩放
                    zoomOnRelease = false;
                    // Any pinch movement turns off zoomOnRelease and dragging, so releasing after
                    // a pinch neither zooms nor paints.
                    float pinchDistance = pointerDistance(event);
                    dragging = false;
                    if (pinchDistance > 10f) {
                        // The factor is the ratio to the previous spacing (e.g. 240/200 = 1.2); it
                        // is clamped and then applied around the current midpoint.
                        float scale = pinchDistance / lastPinchDistance;
                        scale = clampScale(displayMatrix, scale);//依据最大和最小的缩放尺寸，对缩放系数进行修复
                        computeMidpoint(pinchCenter, event);
                        displayMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                        clampMatrix(displayMatrix);
                    }
                    // Updated even when the spacing is 10 px or less, so a resumed pinch scales
                    // from the latest spacing.
                    lastPinchDistance = pointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                // zoomOnRelease starts true, and every assignment to it sets false. Only the first
                // release before any zoom or pinch animates a zoom around the finger; later
                // releases that stayed within 10 px act as taps.
                if (zoomOnRelease) {
                    animateScale(zoomInThreshold, event.getX(), event.getY());
                } else if (dragging) {
                    dragging = false;
                    // Ending the running ripple first lets its end callback fill and deselect the
                    // old selectedPath before selectPathAt replaces it.
                    if (rippleAnimator != null) {
                        rippleAnimator.end();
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

    public boolean getHavePaint() {
        return havePaint;
    }

    public void setHavePaint(boolean havePaint) {
        this.havePaint = havePaint;
    }

    /**
     * Maps the tap into page coordinates with the inverse of displayMatrix. It then fills the
     * first region that carries the selected label, is unfilled, has bounds containing the point,
     * and whose group is not yet in paintedIds. The test uses the bounding rectangle rather than
     * the path shape, and the break limits each tap to one region.
     */
    private void selectPathAt(PointF downPoint) {
        if (invertMatrix == null) {
            invertMatrix = new Matrix();
        }
        invertMatrix.reset();
        displayMatrix.invert(invertMatrix);
        float[] downXy = new float[]{downPoint.x, downPoint.y};
        float[] destXy = new float[2];
        invertMatrix.mapPoints(destXy, downXy);
        if (svgEntity != null) {
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                Region2 path = svgEntity.getRegions().get(i);
                if (path != null && path.getLabel() == selectedPathId) {
                    if (!path.isFilled() && path.getPathBounds().contains(destXy[0], destXy[1])) {
                        if (!paintedIds.contains(path.getGroup())) {
                            path.setSelected(true);
                            selectedPath = path;
                            rippling = true;
                            pinX = destXy[0];
                            pinY = destXy[1];
                            // Appending the group id records painting order, which the share
                            // replay and the video later follow.
                            paintedIds.add(path.getGroup());
                            havePaint = true;
                            if (callbackActivity != null) {
                                callbackActivity.onRegionPainted(selectedPathId);
                                callbackActivity.resetHints();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    // ********************************************************************
    // **** start of layout processing

    /**
     * Set the {@link com.obtetro.coloringbynumber.shape.ColoringPage} of this instance and prepare the drawing
     * resources it needs.
     */
    public void setSvgEntity(ColoringPage svgEntity) {
        // The flags record which of the three layers the page has, and each draw method returns
        // early when its flag is false. This method only ever sets them to true.
        this.svgEntity = svgEntity;
        if (svgEntity != null) {
            if (svgEntity.getFills() != null && svgEntity.getFills().size() > 0) {
                hasOutlines = true;
            }
            if (svgEntity.getRegions() != null && svgEntity.getRegions().size() > 0) {
                hasNumberedRegions = true;
            }
            if (svgEntity.getStrokes() != null && svgEntity.getStrokes().size() > 0) {
                hasColorRegions = true;
            }
        }
        // bitmapMode must already be set, because it picks the zoom limit and decides whether the
        // background picture and ripple shader are loaded.
        if (bitmapMode) {
            maxScale = 20f;
            backgroundBitmap = loadBackgroundBitmap(getContext());
            if (backgroundBitmap != null) {
                bitmapShader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderMatrix = new Matrix();
                // loadBackgroundBitmap has just set bitmapScale, so shader pixels line up with the
                // page coordinates that drawRipple uses.
                shaderMatrix.postScale(bitmapScale, bitmapScale);
                bitmapShader.setLocalMatrix(shaderMatrix);
            }
        } else {
            maxScale = 50f;
        }
        // The layer is allocated only once; later calls reuse the existing one.
        if (paintCanvas == null) {
            initBitmap();
        }
    }

    /**
     * Returns the {@link ColoringPage} instance displayed by this view, or null if none has been set.
     */
    public ColoringPage getSvgEntity() {
        return svgEntity;
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point and returns that same object.
     */
    public PointF computeMidpoint(PointF against, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2.0f;
        float y = (event.getY(0) + event.getY(1)) / 2.0f;
        against.set(x, y);
        return against;
    }

    /**
     * viewRect is a zero-size rect at the screen center, so the page is shifted only until it
     * covers that point. With a center x of 540 and the page mapped to 600..1400, translateX is
     * -60. A zero-size rect is always empty, so this reset runs on every call.
     */
    public void clampMatrix(Matrix against) {
        if (viewRect != null && viewRect.isEmpty()) {
            viewRect.set(GridLayoutConfig.screenWidth / 2.0f, GridLayoutConfig.screenHeight / 2f,
                    GridLayoutConfig.screenWidth / 2.0f, GridLayoutConfig.screenHeight / 2f);
        }
        float translateX = 0.0f;
        float translateY = 0.0f;
        if (boundsMatrix == null) {
            boundsMatrix = new Matrix();
        }
        if (svgEntity != null) {
            // The rect spans 0..getHeight() horizontally and 0..getScale() vertically, the page
            // size in page units as fitToView reads it.
            contentRect.set(0.0f, 0.0f, svgEntity.getHeight(), svgEntity.getScale());
        }
        boundsMatrix.set(against);
        boundsMatrix.mapRect(contentRect);
        if (contentRect.left > viewRect.left) {
            translateX = -(contentRect.left - viewRect.left);
        }
        // When both horizontal edges fail, the right-edge correction overwrites the left one; the
        // bottom check likewise wins over the top.
        if (contentRect.right < viewRect.right) {
            translateX = viewRect.right - contentRect.right;
        }
        if (contentRect.top > viewRect.top) {
            translateY = -(contentRect.top - viewRect.top);
        }
        if (contentRect.bottom < viewRect.bottom) {
            translateY = viewRect.bottom - contentRect.bottom;
        }
        against.postTranslate(translateX, translateY);
    }

    public void setSelectPathId(int id) {
        this.selectedPathId = id;
    }

    public int getSelectPathId() {
        return this.selectedPathId;
    }

    /**
     * targetScale goes to animateMatrix as a scale factor, so the final zoom is the current scale
     * times targetScale before margin clamping. The call also turns off zoomOnRelease.
     */
    public void animateScale(float targetScale, float scaleCenterX, float scaleCenterY) {
        zoomOnRelease = false;
        animateMatrix(targetScale, 0, 0, scaleCenterX, scaleCenterY, 200);
    }

    /**
     * Centers the first unfilled region with the selected label on the view and zooms in if
     * needed, animating over 200 ms; it does nothing if no such region exists.
     */
    public void zoomToSelectedPath() {
        if (displayMatrix == null) {
            return;
        }
        zoomOnRelease = false;
        if (svgEntity != null && svgEntity.getRegions() != null) {
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                Region2 path = svgEntity.getRegions().get(i);
                if (path != null && path.getLabel() == selectedPathId) {
                    if (!path.isFilled() && path.getPathBounds() != null) {
                        float scale = 1.0f;
                        float tX, tY;
                        // Only zooms in. Below autoZoomThreshold, the factor brings the scale up
                        // to it (e.g. 45/5 = 9); at or above it, the scale stays the same.
                        if (getScale(displayMatrix) < autoZoomThreshold) {
                            scale = autoZoomThreshold / getScale(displayMatrix);
                        }
                        RectF traslatedBounds = new RectF();
                        displayMatrix.mapRect(traslatedBounds, path.getPathBounds());
                        // Both branches give centerX minus the region's screen center (e.g. 540 -
                        // 700 = -160), which moves the region to the view center before scaling
                        // around it.
                        tX = traslatedBounds.centerX() >= centerX ? -(traslatedBounds.centerX() - centerX) : centerX -
                                traslatedBounds.centerX();
                        tY = traslatedBounds.centerY() >= centerY ? -(traslatedBounds.centerY() - centerY) : centerY -
                                traslatedBounds.centerY();
                        animateMatrix(scale, tX, tY, centerX, centerY, 200);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reused target matrix; MatrixAnimator copies its values when constructed, so reusing it does
     * not affect an animation already running.
     */
    private Matrix animMatrix;
    /**
     * Non-null only while a ripple animation runs; onAnimationEnd resets it.
     */
    private RippleAnimator rippleAnimator;

    /**
     * Builds the target by translating the current matrix, then scaling it about the given point.
     * It clamps the result with clampToMargins and animates displayMatrix toward it.
     */
    public void animateMatrix(float scaleOffset, float translateX, float translateY, float scaleCenterX,
                              float scaleCenterY, long animTime) {
        if (animMatrix == null) {
            animMatrix = new Matrix();
        }
        animMatrix.reset();
        animMatrix.set(displayMatrix);
        animMatrix.postTranslate(translateX, translateY);
        animMatrix.postScale(scaleOffset, scaleOffset, scaleCenterX, scaleCenterY);
        clampToMargins(animMatrix);
        new MatrixAnimator(displayMatrix, animMatrix, animTime).start();
    }

    /**
     * Like clampMatrix, but the page must cover the fit area. With the area at 20..400 and the
     * page mapped to 50..300, translateX is first -30 and then overwritten by 100, so the right
     * edge wins when the page is smaller than the area.
     */
    private void clampToMargins(Matrix against) {
        RectF marginRect = new RectF();
        marginRect.set(marginX, marginY, marginX + contentWidth, marginY + contentHeight);
        float translateX = 0.0f;
        float translateY = 0.0f;
        if (boundsMatrix == null) {
            boundsMatrix = new Matrix();
        }
        if (svgEntity != null) {
            contentRect.set(0.0f, 0.0f, svgEntity.getHeight(), svgEntity.getScale());
        }
        boundsMatrix.set(against);
        boundsMatrix.mapRect(contentRect);
        if (contentRect.left > marginRect.left) {
            translateX = -(contentRect.left - marginRect.left);
        }
        if (contentRect.right < marginRect.right) {
            translateX = marginRect.right - contentRect.right;
        }
        if (contentRect.top > marginRect.top) {
            translateY = -(contentRect.top - marginRect.top);
        }
        if (contentRect.bottom < marginRect.bottom) {
            translateY = marginRect.bottom - contentRect.bottom;
        }
        against.postTranslate(translateX, translateY);
    }

    /**
     * Blends all nine matrix values linearly from start to end as the fraction runs from 0 to 1,
     * writing into displayMatrix and redrawing on each update. Both endpoints hold only a uniform
     * scale and a translation, so every blended matrix keeps that form.
     */
    private class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues = new float[9];
        private float[] endValues = new float[9];
        private float[] currentValues = new float[9];

        private MatrixAnimator(Matrix startMatrix, Matrix endMatrix, long animTime) {
            setDuration(animTime);
            addUpdateListener(this);
            startMatrix.getValues(startValues);
            endMatrix.getValues(endValues);
            setFloatValues(0f, 1f);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animAmount = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * animAmount;
            }
            displayMatrix.setValues(currentValues);
            invalidate();
        }
    }

    public void setUserSubscription(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Renders the page 1024 px wide into an opaque RGB_565 bitmap, 1024 × aspectRatio high; a page
     * width of 512 gives a scale of 2. Returns null when there is no page or its width is 0, which
     * would divide by zero. Storing sub in subscribed also changes the view's overlay and
     * watermark behavior afterwards.
     */
    public Bitmap exportBitmap(boolean sub) {
        subscribed = sub;
        if (svgEntity != null && svgEntity.getHeight() != 0) {
            int targetWidth = 1024;
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            Matrix saveMatrix = new Matrix();
            float offsetScale = (float) targetWidth / svgEntity.getHeight();
            saveMatrix.postScale(offsetScale, offsetScale);
            result.eraseColor(Color.WHITE);
            Canvas bitmapCanvas = new Canvas(result);
            if (bitmapMode && backgroundBitmap != null) {
                // Scales the background so its width spans 1024 px; setMatrix below replaces this
                // transform for the vector layers.
                bitmapCanvas.scale((float) targetWidth / backgroundBitmap.getWidth(), (float) targetWidth / backgroundBitmap
                        .getWidth());
                bitmapCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
            }
            bitmapCanvas.setMatrix(saveMatrix);
            // In bitmap mode the numbered regions are skipped, so the full picture appears in the
            // export whatever the progress.
            if (!bitmapMode) drawNumberedRegions(bitmapCanvas, grayPaint, fillPaint, true);
            drawColorRegions(bitmapCanvas, overlayPaint);
            drawOutlines(bitmapCanvas, strokePaint);
            if (!subscribed) {
                if (watermarkBitmap == null) {
                    loadWatermark();
                }
                // The identity matrix places the watermark in bitmap pixels.
                bitmapCanvas.setMatrix(null);
                drawWatermark(bitmapCanvas);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Resets displayMatrix to a scale followed by a translation and derives the thresholds. A
     * baseScale of 1.2 gives a zoomInThreshold of 1.7, and a maxScale of 50 gives an
     * autoZoomThreshold of 45. centerX and centerY come from the view size, which is 0 before
     * layout.
     */
    public void resetTransform(float aspectRatio, float offsetScale, float translateX, float translateY, float
            contentWidth,
                               float contentHeight) {
        if (displayMatrix == null) {
            displayMatrix = new Matrix();
        }
        this.aspectRatio = aspectRatio;
        displayMatrix.reset();
        baseScale = offsetScale;
        centerX = getWidth() / 2.0f;
        centerY = getHeight() / 2.0f;
        zoomInThreshold = baseScale + 0.5f;
        autoZoomThreshold = (maxScale - 5f);
        displayMatrix.postScale(offsetScale, offsetScale);
        displayMatrix.postTranslate(translateX, translateY);
        this.marginX = translateX;
        this.marginY = translateY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        viewRect.set(GridLayoutConfig.screenWidth / 2.0f, GridLayoutConfig.screenHeight / 2f,
                GridLayoutConfig.screenWidth / 2.0f, GridLayoutConfig.screenHeight / 2f);
        invalidate();
    }

    /**
     * Fits the page into the screen minus offsetHeiget and 10 dp margins, with the page width
     * taken from getHeight() and its height from getScale(). Unlike resetTransform, it does not
     * set baseScale or the thresholds. A null page or any other exception leaves the transform
     * partly set without reporting anything.
     */
    public void fitToView(float offsetHeiget, boolean halfSize, float offsetTop) {
        try {
            this.halfSize = halfSize;
            //读取基本画作尺寸信息，获取宽度和高度。
            int width = svgEntity.getHeight();
            float height = svgEntity.getScale();
            aspectRatio = ((float) height) / width;
            if (displayMatrix == null) {
                displayMatrix = new Matrix();
            }
            //将整个画框缩放到合适的大小。
            displayMatrix.reset();
            //获取整个界面的宽度和高度
            int contentW = GridLayoutConfig.screenWidth;
            int contentH = GridLayoutConfig.screenHeight;
            //计算留白
            marginY = marginX = AppUtils.dpToPx(getContext(), 10f);
            //计算显示部分内容的后高度
            this.contentHeight = contentH - offsetHeiget - marginY * 2f;
            this.contentWidth = contentW - marginX * 2;
            //最终的比例
            float finalScale = Math.min(contentWidth / width, contentHeight / height);
            marginX += (contentWidth - width * finalScale) / 2f;
            // marginY is recomputed without the 10 dp margin and shifted by offsetTop, while
            // marginX keeps it; in the example, marginX stays 30 and marginY becomes 16 +
            // offsetTop.
            marginY = (contentHeight - height * finalScale) / 2f + offsetTop;
            displayMatrix.postScale(finalScale, finalScale);
            displayMatrix.postTranslate(marginX, marginY);
            if (!subscribed) {
                //加载覆盖图
                if (overlayBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (this.halfSize) {
                        // halfSize decodes the overlay at half its width and height.
                        options.inSampleSize = 2;
                    } else {
                        options.inSampleSize = 1;
                    }
                    overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_1203_5, options);
                    float right = contentW - AppUtils.dpToPx(getContext(), 10);
                    float bottom = marginY + (height * finalScale);
                    // The overlay sits at the page's bottom right as displayed: its right edge is
                    // 10 dp from the screen edge and its bottom is aligned with the page bottom.
                    overlayRect = new RectF(right - overlayBitmap.getWidth(), bottom - overlayBitmap.getHeight(), right, bottom);
                }
            }
            invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * First decodes only the bounds, then picks the sample size from the smaller of width/192 and
     * height/248. An 800 x 1000 image gives 4 and decodes at about 200 x 250. BitmapFactory treats
     * 0 as 1 and rounds other values down to a power of two.
     */
    private void loadWatermark() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.watermark, options);
        options.inSampleSize = (int) Math.min(options.outWidth / 192f, options.outHeight / 248f);
        options.inJustDecodeBounds = false;
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark, options);
    }

    /**
     * Each call starts another replay thread; every such thread stops once showShareAnim becomes
     * false.
     */
    public void startShareAnimation() {
        showShareAnim = true;
        new PaintAnimThread().start();
    }

    /**
     * 分享动画线程：逐个增加显示的已涂色区域并循环重绘
     */
    class PaintAnimThread extends Thread {
        public PaintAnimThread() {
            setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            try {
                while (showShareAnim) {
                    Thread.sleep(60);
                    // With 50 painted ids, the replay adds one region every 60 ms (about 3 s),
                    // holds the full picture for 120 ticks (about 7.2 s), and then restarts from
                    // zero.
                    if (paintedCount == paintedIds.size()) {
                        frameCounter++;
                    } else {
                        paintedCount++;
                    }
                    if (frameCounter == 120) {
                        frameCounter = 0;
                        paintedCount = 0;
                    }
                    postInvalidate();
                }
            } catch (Exception e) {
                Logger.log("CJY==", e.getMessage());
            }
        }
    }

    private boolean lockCanvas;

    public void setLockCanvas(boolean lock) {
        lockCanvas = lock;
    }

    /**
     * Snapshots the paints and the region map, sets the frame size, and hands off to
     * VideoExportThread, which sets frameStep before encoding starts.
     */
    public void startVideoExport() {
        fillPaintCopy = new Paint(fillPaint);
        strokePaintCopy = new Paint(strokePaint);
        pathsById = new HashMap<>();
        pathsById.putAll(pathMap);
        videoFrameIndex = 0;
        frameStep = 1;
        introFrame = 0;
        videoSize = 1000;
        videoHeight = (int) (videoSize * aspectRatio);
        // Rounds an odd height up to the next even number; 1333 becomes 1334.
        if (videoHeight % 2 != 0) {
            videoHeight += videoHeight % 2;
        }
        // videoMatrix is created only on the first export and then reused; it maps page units to
        // 1000 px, so a page 500 wide gives a scale of 2.
        if (videoMatrix == null) {
            videoMatrix = new Matrix();
            float offset = videoSize * 1f / svgEntity.getHeight();
            videoMatrix.postScale(offset, offset);
        }
        new VideoExportThread().start();
    }

    class VideoExportThread extends Thread {

        @Override
        public void run() {
            super.run();
            String fileName = videoFileName + ".mp4";
            // The output goes into a folder under external storage; any earlier file with the same
            // name is deleted before encoding.
            File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", fileName);
            videoEncoder = new VideoEncoder(new VideoCallback() {
                @Override
                public void onDrawFrame(Canvas canvas) {
                    if (svgEntity == null) {
                        return;
                    }
                    canvas.drawColor(Color.WHITE);
                    // For the first 36 frames (one second at 36 fps), every painted region is
                    // shown as an intro.
                    if (introFrame < 36) {
                        //一秒片头
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            int key = paintedIds.get(i);
                            if (pathsById.get(key) != null) {
                                Region2 path = pathsById.get(key);
                                if (path != null) {
                                    fillPaintCopy.setColor(path.getColorIndex());
                                    canvas.drawPath(path.getPath(), fillPaintCopy);
                                }
                            }
                        }
                        drawColorRegions(canvas, overlayCopyPaint);
                        drawOutlines(canvas, strokePaintCopy);
                        introFrame++;
                        canvas.restore();
                        drawWatermark(canvas);
                    } else if (videoFrameIndex <= paintedIds.size()) {//还有绘制内容时
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < videoFrameIndex; i++) {
                            int key = paintedIds.get(i);
                            if (pathsById.get(key) != null) {
                                Region2 path = pathsById.get(key);
                                if (path != null) {
                                    fillPaintCopy.setColor(path.getColorIndex());
                                    canvas.drawPath(path.getPath(), fillPaintCopy);
                                }
                            }
                        }
                        drawColorRegions(canvas, overlayCopyPaint);
                        drawOutlines(canvas, strokePaintCopy);
                        canvas.restore();
                        drawWatermark(canvas);
                        // Advances by frameStep regions per frame; once past the list size, the
                        // last branch holds the finished picture.
                        videoFrameIndex += frameStep;
                    } else {//绘制全部已涂色区域
                        canvas.save();
                        canvas.setMatrix(videoMatrix);
                        for (int i = 0; i < paintedIds.size(); i++) {
                            int key = paintedIds.get(i);
                            if (pathsById.get(key) != null) {
                                Region2 path = pathsById.get(key);
                                if (path != null) {
                                    fillPaintCopy.setColor(path.getColorIndex());
                                    canvas.drawPath(path.getPath(), fillPaintCopy);
                                }
                            }
                        }
                        drawColorRegions(canvas, overlayCopyPaint);
                        drawOutlines(canvas, strokePaintCopy);
                        canvas.restore();
                        drawWatermark(canvas);
                    }
                }

                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onComplete() {
                    Logger.log(TAG, "video==success");
                    // Success and failure are reported to the activity.
                    if (pathActivity != null) {
                        pathActivity.prepareVideoShare(false);
                    }
                }

                @Override
                public void onError(String message) {
                    Logger.log(TAG, "video==onError==" + message);
                    if (pathActivity != null) {
                        pathActivity.showSavedToast();
                    }
                }
            }, 2);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            //计算总帧数（按照36为帧率计算的帧数）
            videoEncoder.setFrameRate(36);
            // actualCount works out to the region count plus 108 intro frames. For 200 regions
            // that is 308, so frameStep = round(308/200) = 2; for 1000 regions it is 1108, so
            // frameStep = round(11.08) = 11.
            float vct = paintedIds.size() / 36f + 3.0f;
            float actualCount = vct * 36;
            if (actualCount < 300) {
                frameStep = 1;
            } else if (actualCount < 600) {
                frameStep = Math.round(actualCount / 200f);
            } else if (actualCount < 2000) {
                frameStep = Math.round(actualCount / 100f);
            } else {
                frameStep = Math.round(actualCount / 50f);
            }
            //计算实际的输出时间：
            float stepAmount = paintedIds.size() / (float) frameStep;//步骤数
            // Duration is the number of replay steps at 36 fps plus 3 s; 200 regions at frameStep
            // 2 give 100/36 + 3 ≈ 5.8 s.
            float vtm = stepAmount / 36f + 3.0f;//因为有三秒的预设显示，所以+3
            videoEncoder.saveVideo(vtm, videoSize, videoHeight, videoFile.getAbsolutePath());
        }
    }

    /**
     * Loads saved progress for the image by name, refills paintedIds from the stored JSON and
     * marks those regions filled. Requires svgEntity to be set already; any failure leaves the
     * painting as it was up to that point.
     */
    public void setImgInfo(ImgInfo work) {
        imgInfo = work;
        try {
            UserWork userWork = GreenDaoUtils.queryUserWorkByName(imgInfo.name);
            if (userWork != null) {
                if (userWork.getPaintPathJson() != null) {
                    Gson gson = AppUtils.createGson(new Gson());
                    List<Integer> pathIndexes = gson.fromJson(userWork.getPaintPathJson(), List.class);
                    paintedIds.clear();
                    paintedIds.addAll(pathIndexes);
                    for (int i = 0; i < paintedIds.size(); i++) {
                        // Stored ids are used here as indexes into getRegions(); an id out of
                        // range throws, and the catch stops marking the remaining ids.
                        svgEntity.getRegions().get(paintedIds.get(i)).setFilled(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void setVideoFileName(String fileName) {
        this.videoFileName = fileName;
    }

    /**
     * Writes the thumbnail first, then the user work record, then the image record, all
     * synchronously on the calling thread.
     */
    public void saveProgress(float percent) {
        saveThumbnail();
        insertUserWork(percent, false);
        updateImgInfo(percent);
    }

    /**
     * Same as saveProgress except that the saved work record is flagged hidden.
     */
    public void saveProgressHidden(float percent) {
        saveThumbnail();
        insertUserWork(percent, true);
        updateImgInfo(percent);
    }

    private void updateImgInfo(float percent) {
        //先获取图片，然后改变状态
        if (imgInfo != null) {
            // Any non-free image is flagged as having used the subscription once progress is
            // saved.
            if (imgInfo.saleType != SaleType.FREE) {
                imgInfo.isSubscriptionUsed = 1;//标记订阅用过
            }
            imgInfo.setSignature(System.currentTimeMillis() + "");//放进数据库前更新时间戳
            imgInfo.setPaintProgress(percent);
            imgInfo.setIsNew(0);//新标识取消
            // 2 marks the image finished and 1 partly painted, based on the finished flag set
            // through setIsFinish.
            imgInfo.setIsPainted(finished ? 2 : 1);//修改涂色标识,是否完成
            GreenDaoUtils.updateTemplate(imgInfo);
        }
    }

    private void insertUserWork(float percent, boolean isHide) {
        try {
            //涂色记录序列化
            Gson gson = new Gson();
            // paintedIds is stored in painting order, which setImgInfo later restores.
            String jsonString = gson.toJson(paintedIds);
            //创建或修改涂色记录
            UserWork userWork = new UserWork();
            userWork.setPaintPathJson(jsonString);
            userWork.setSvgFileName(videoFileName);
            userWork.setTypeName(imgInfo.typeName);
            userWork.setTypeId(imgInfo.typeId);
            userWork.setPaintTime(System.currentTimeMillis());
            userWork.setIsFinished(finished ? 1 : 0);
            userWork.setImgInfoId(imgInfo.id);
            userWork.setPaintProgress(percent);
            userWork.setCategoryId(imgInfo.categoryId);
            userWork.setCategoryName(imgInfo.categoryName);
            // An empty active time falls back to a fixed default timestamp string.
            userWork.setActiveTime(TextUtils.isEmpty(imgInfo.getActiveTime()) ? "2000-01-01 00:00:00" : imgInfo.getActiveTime());
            userWork.setIsHide(isHide);
            userWork.setIsFreeColor(false);
            // Copies the id of an existing record with the same file name, so the saved record
            // reuses that record's id instead of getting a new one.
            UserWork userWork1 = GreenDaoUtils.queryUserWorkByName(videoFileName);
            userWork.setSignature(System.currentTimeMillis() + "");//放进数据库前刷新时间戳
            if (userWork1 != null) {
                userWork.setId(userWork1.getId());
            }
            if (imgInfo.getIsHappyElementPicPurchasedPic()) {
                userWork.setIsLePurchasePic(true);
            }
            //插入数据
            GreenDaoUtils.insertUserWork(userWork);
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws a white-backed RGB_565 thumbnail. When the page is finished it draws the full page;
     * otherwise it draws only the painted regions plus the color and outline layers. It saves the
     * result under the file name plus "paint" in the app files directory.
     */
    private void saveThumbnail() {
        Bitmap bitmap = null;
        try {
            // Width is half the screen minus 45 dp; on a 1080 px screen at 3x density that is
            // (1080 - 135)/2 = 472.
            int width = (AppUtils.getScreenWidth(pathActivity) - AppUtils.dpToPx(pathActivity, 45f)) / 2;
            int height = (int) (width * aspectRatio);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.WHITE);
            //计算出缩放的比例（原图->图片）
            float scale = (float) width / svgEntity.getHeight();
            Matrix thumbnailMatrix = new Matrix();
            thumbnailMatrix.postScale(scale, scale);
            Canvas thumbnailCanvas = new Canvas(bitmap);
            if (svgEntity.isFinished()) {
                drawWithMatrix(thumbnailCanvas, thumbnailMatrix);
            } else {
                thumbnailCanvas.save();
                thumbnailCanvas.setMatrix(thumbnailMatrix);
                for (int i = 0; i < paintedIds.size(); i++) {
                    int key = paintedIds.get(i);
                    if (pathMap.get(key) != null) {
                        Region2 path = pathMap.get(key);
                        if (path != null) {
                            fillPaint.setColor(path.getColorIndex());
                            thumbnailCanvas.drawPath(path.getPath(), fillPaint);
                        }
                    }
                }
                drawColorRegions(thumbnailCanvas, overlayPaint);
                drawOutlines(thumbnailCanvas, strokePaint);
                thumbnailCanvas.restore();
            }
            //保存内容到本地文件
            File file = new File(getContext().getFilesDir().getAbsolutePath() + "/"
                    + videoFileName + "paint");
            // An older thumbnail file is deleted before BitmapSaver writes the new one.
            if (file.exists()) {
                file.delete();
            }
            BitmapSaver.saveBitmap(getContext(), videoFileName + "paint", bitmap);// 保存文件
        } catch (Exception e) {
            Logger.log("cjy==", "pathView==insert==" + e.getMessage());
        } finally {
            // The bitmap is recycled after saving, whether or not an exception occurred.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Draws the whole page under the given matrix, with the background picture underneath when one
     * is loaded; unfilled regions come out white because export mode is used.
     */
    private void drawWithMatrix(Canvas bitmapCanvas, Matrix saveMatrix) {
        bitmapCanvas.drawColor(Color.WHITE);
        if (backgroundBitmap != null) {
            bitmapCanvas.save();
            bitmapCanvas.setMatrix(saveMatrix);
            bitmapCanvas.scale(bitmapScale, bitmapScale);
            bitmapCanvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
            bitmapCanvas.restore();
        }
        bitmapCanvas.save();
        bitmapCanvas.setMatrix(saveMatrix);
        drawNumberedRegions(bitmapCanvas, grayPaint, fillPaint, true);
        drawColorRegions(bitmapCanvas, overlayPaint);
        drawOutlines(bitmapCanvas, strokePaint);
        bitmapCanvas.restore();
    }

    /**
     * Skipped for subscribers. It resets the matrix to identity, so the watermark lands 5 px from
     * the bitmap's bottom-right corner; a 200 x 250 watermark on 1024 x 1365 goes at (819, 1110).
     */
    private void drawWatermark(Canvas bitmapCanvas) {
        try {
            if (subscribed) {
                return;
            }
            if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
                loadWatermark();
            }
            bitmapCanvas.setMatrix(null);
            bitmapCanvas.drawBitmap(watermarkBitmap, bitmapCanvas.getWidth() -
                    watermarkBitmap.getWidth() - 5, bitmapCanvas.getHeight() -
                    watermarkBitmap.getHeight() - 5, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * The end radius is the distance from the tap point to the farthest corner of the region's
     * bounds, so the circle covers the whole region. Bounds (0,0,100,50) with a tap at (30,10)
     * choose x 100 and y 50, giving sqrt(70² + 40²) ≈ 80.6. The radius grows from 0 over 300 ms
     * with deceleration.
     */
    private class RippleAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator
            .AnimatorUpdateListener {
        private Region2 path;

        private RippleAnimator(Region2 path) {
            this.path = path;
            RectF bounds = path.getPathBounds();
            float multiplierX = Math.abs(bounds.left - pinX) > Math.abs(bounds.right - pinX) ?
                    bounds.left :
                    bounds.right;
            float multiplierY = Math.abs(bounds.top - pinY) > Math.abs(bounds.bottom - pinY) ?
                    bounds.top :
                    bounds.bottom;
            multiplierX = Math.abs(multiplierX - pinX);
            multiplierY = Math.abs(multiplierY - pinY);
            float startRadius = 0f;
            float endRadius = (float) (Math.sqrt(Math.pow(multiplierX, 2) + Math.pow(multiplierY, 2)));
            rippleRadius = endRadius;
            setFloatValues(startRadius, endRadius);
            setInterpolator(new DecelerateInterpolator());
            setDuration(300);
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            rippleRadius = (float) animation.getAnimatedValue();
            invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Marks selectedPath filled and deselected, then clears rippleAnimator so startRipple
            // creates a new animator for the next selection.
            rippleRadius = 0f;
            rippling = false;
            selectedPath.setFilled(true);
            selectedPath.setSelected(false);
            rippleAnimator = null;
            invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void setShowShareAnim(boolean showShareAnim) {
        this.showShareAnim = showShareAnim;
    }

    public void setIsFinish(boolean isFinish) {
        this.finished = isFinish;
    }

    /**
     * Must be called before setSvgEntity, which reads bitmapMode to choose the zoom limit and load
     * the background.
     */
    public void setBitmapMode(boolean mode, Context context) {
        bitmapMode = mode;
    }

    /**
     * Decodes the page's picture as ARGB_4444 and sets bitmapScale so the picture spans the page.
     * A page 500 wide with a 2000 px bitmap gives 0.25, or 0.5 if it was decoded at half size, so
     * the drawn size is the same either way. Returns null if no file is found or decoding fails.
     */
    private Bitmap loadBackgroundBitmap(Context context) {
        FileInputStream inputStream = null;
        try {
            inputStream = openImageStream(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (inputStream == null) return null;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;

            // Full size on Android O and later, or when more than 8 MB of heap is available;
            // otherwise the picture is decoded at half width and height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.inSampleSize = 1;
            } else {
                if (AppUtils.getAvailableHeapMb() > 8) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) return null;
            bitmapScale = svgEntity.getHeight() / (float) bitmap.getWidth();
            return bitmap;
        } catch (Exception e) {
            Logger.log("CJY==scale", e.getMessage());
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Tries the image name's folder and then the files root, first for a jpg and then for a png,
     * returning the first file that exists. The caller closes the stream; null means none was
     * found.
     */
    private FileInputStream openImageStream(Context context) {
        try {
            String originalName = pathActivity.imageName;
            String imageName = originalName;
            //依次查找子目录和根目录下的 jpg、png 图片
            File file = new File(context.getFilesDir() + File.separator + imageName + File.separator + imageName + ".jpg");
            if (file.exists()) {
                return new FileInputStream(file);
            } else {
                file = new File(context.getFilesDir() + File.separator + imageName + ".jpg");
                if (file.exists()) {
                    return new FileInputStream(file);
                } else {
                    file = new File(context.getFilesDir() + File.separator + imageName + File.separator + imageName + ".png");
                    if (file.exists()) {
                        return new FileInputStream(file);
                    } else {
                        file = new File(context.getFilesDir() + File.separator + imageName + ".png");
                        if (file.exists()) {
                            return new FileInputStream(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
