/*
 * Replays how a coloring page gets filled. Regions are looked up by group id and revealed one by
 * one in the order held in paintOrder. A background FrameTickThread advances drawIndex and posts
 * redraws, while onDraw paints outlines and the first drawIndex regions into an off-screen bitmap.
 * startAnimation replays the page's own colors; applyPalette replays only the groups listed in a
 * JSON palette, using the palette's colors. Pattern mode shows a PNG from app storage instead. The
 * same state also yields a 1024-pixel template bitmap and, on another thread, an MP4 through
 * VideoEncoder.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.obtetro.coloringbynumber.palette.PaletteEntry;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.shape.Region2;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.video.VideoCallback;
import com.obtetro.coloringbynumber.video.VideoEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePathView extends View {
    private VideoEncoder recorder;//视频录制器
    private boolean patternMode = false;
    /**
     * Number of regions added per video frame, computed in VideoRecordThread from the region
     * count.
     */
    private int frameStep = 1;
    private String videoFileName = "colorByNumber";

    /**
     * animFrame is how many regions the current video frame reveals; introFrame counts the opening
     * frames that show the finished picture.
     */
    private int animFrame = 0;
    private int introFrame = 0;
    private SparseArray<Region2> animPaths;
    private Paint animPaint;
    private Paint animStrokePaint;
    private int animSize;
    private Matrix animMatrix;
    private OnAnimationListener listener;
    private Paint fillPaint = new Paint(); //图画填充画笔
    private Paint strokePaint; // 图画轮廓画笔
    private Paint bitmapPaint;
    private Paint patternPaint;
    private Paint maskPaint;
    private Paint grayPaint; // 图画灰度画笔
    private boolean running;
    private boolean usePalette;
    private ColoringPage svgEntity;
    /**
     * Number of paintOrder entries onDraw fills; FrameTickThread advances it and resets it to 0 to
     * loop.
     */
    private int drawIndex;
    private List<Integer> paintOrder;//定义图片绘制的顺序，存放的是region的id
    private SparseArray<Region2> pathMap; //根据ID来查找Region
    private Matrix scaleMatrix; //缩放矩阵
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Counts 60 ms ticks after every region is shown; at 120, about 7.2 s, the loop restarts.
     */
    private int waitCount;//标示等待的时间
    /**
     * Each start method replaces this; a FrameTickThread that finds a different thread here exits,
     * so only the newest one advances drawIndex.
     */
    private volatile FrameTickThread tickThread;

    //pattern model
    private Bitmap patternBitmap;
    private String patternName;
    /**
     * Maps group id to palette color; applyPalette fills it and fillPathMap reads it.
     */
    private HashMap<Integer, Region2> paletteColors;
    /**
     * Size of the on-screen drawing area in pixels; onDraw draws nothing until both dimensions are
     * nonzero.
     */
    private int canvasWidth;
    private int canvasHeight;

    public SharePathView(Context context) {
        this(context, null);
    }

    public void setPathCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }
    public void setPathCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public SharePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);//把fillPaint设置为填充
        fillPaint.setAntiAlias(true); //花笔抗锯齿

        strokePaint = new Paint();
        strokePaint.setDither(true);// 设定是否应用抖动处理，用于使位图的质量更好
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setDither(true);
        maskPaint.setStyle(Paint.Style.FILL);
        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(Color.parseColor("#bbbbbb"));

        paintOrder = new ArrayList<>();
        pathMap = new SparseArray<>(); //根据ID来查找Region

        patternPaint = new Paint();
        patternPaint.setStyle(Paint.Style.FILL);
        patternPaint.setFilterBitmap(true);
        patternPaint.setDither(true);
        patternPaint.setAntiAlias(true);
    }

    private void createCacheBitmap() {
        // Built once, at the first nonzero size, and later size changes reuse the same bitmap.
        // ARGB_4444 takes 2 bytes per pixel, so 1080 by 1080 needs about 2.3 MB.
        if (canvasWidth != 0 && canvasHeight != 0) {
            cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing is drawn until a page is set and running has been set by a start method or
            // setPatternMode.
            if (svgEntity == null || !running) {
                return;
            }


            if (pathMap.size() <= 0) { //用于在SVG改变时，重新填入数据
                fillPathMap();
            }

            if (canvasWidth == 0 || canvasHeight == 0)
                return;

            // The matrix is rebuilt after a page change. Later changes to canvasWidth do not
            // rescale it.
            if (scaleMatrix == null) {
                updateScaleMatrix();
            }
            canvas.drawColor(Color.WHITE);
            // This runs only after the size check above, so cacheCanvas is non-null from here on.
            if (cacheBitmap == null) {
                createCacheBitmap();
            }
            cacheCanvas.save();
            cacheCanvas.drawColor(Color.WHITE);
            cacheCanvas.setMatrix(scaleMatrix); //设置Canvas的Matrix属性

            // Pattern mode draws straight onto the view canvas, and the cache canvas is only
            // restored to balance its save.
            if (patternMode && patternBitmap != null) {
                canvas.save();
                canvas.setMatrix(scaleMatrix);
                canvas.scale(0.5f,0.5f);
                canvas.drawBitmap(patternBitmap, 0, 0, patternPaint);
                canvas.restore();
                cacheCanvas.restore();
            } else {
                // Outlines are drawn first so the filled regions paint over them.
                drawPaths(cacheCanvas, strokePaint); //绘制剪影或轮廓
                // Only the first drawIndex regions are filled. Entries whose group is missing from
                // pathMap, such as groups a palette left out, are skipped. Example: paintOrder [4,
                // 7, 9] with drawIndex 2 fills groups 4 and 7.
                if (paintOrder != null && paintOrder.size() > 0) {
                    //每次绘制根据保存在paintOrder中的顺序循环绘制
                    for (int i = 0; i < drawIndex; i++) {
                        if (i < paintOrder.size() && pathMap.get(paintOrder.get(i)) != null) {
                            Region2 region = pathMap.get(paintOrder.get(i));
                            if (region != null) {
                                fillPaint.setColor(region.getColorIndex()); //根据从region获取颜色进行填充
                                cacheCanvas.drawPath(region.getPath(), fillPaint);
                            }
                        }
                    }
                    cacheCanvas.restore();
                    canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
                } else {
                    cacheCanvas.restore();
                    canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
                }
            }
        } catch (Exception e){}
    }

    private void updateScaleMatrix() {
        scaleMatrix = new Matrix();
        // Scales by canvas width over page height; a width of 720 on a page 360 high gives 2.
        float scale = (float) canvasWidth / svgEntity.getHeight();
        scaleMatrix.postScale(scale, scale);
        invalidate();
    }

    private void fillPathMap() {
        // Keys by group, so when two regions share a group the later one replaces the earlier in
        // pathMap. In palette mode only groups found in paletteColors are added, and they take the
        // palette color. The other regions get color -1, which as an ARGB int is opaque white, and
        // stay out of pathMap.
        for (int i = 0; i < svgEntity.getRegions().size(); i++) {
            int group = svgEntity.getRegions().get(i).getGroup();
            if (usePalette) {
                if (paletteColors.containsKey(group)) {
                    //设置region的颜色
                    svgEntity.getRegions().get(i).setColorIndex(paletteColors.get(group).getColorIndex());
                    pathMap.put(group, svgEntity.getRegions().get(i));
                } else {
                    svgEntity.getRegions().get(i).setColorIndex(-1);
                }
            } else {
                pathMap.put(group, svgEntity.getRegions().get(i));
            }
        }
    }
    private void drawPaths(Canvas canvas, Paint paint) {
        // strokePaint has FILL style, so each outline path is drawn as a filled shape in Paint's
        // default black.
        if (svgEntity.getFills() != null) {
            for (int i = 0; i < svgEntity.getFills().size(); i++) {
                //绘制区域内轮廓
                canvas.drawPath(svgEntity.getFills().get(i).getPath(), paint);
            }
        }
    }

    /**
     * Also sets running, so onDraw starts drawing without a start method. The bitmap is loaded
     * only when enabling; disabling keeps the old bitmap but stops its use.
     */
    public void setPatternMode(boolean patternMode, Context context, String name) {
        running = true;
        patternName = name;
        this.patternMode = patternMode;
        if (this.patternMode) {
            patternBitmap = loadPatternBitmap(context);
        }
    }

    private Bitmap loadPatternBitmap(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling by 2 halves each dimension, so a 2048 by 2048 PNG decodes to 1024 by 1024, and
        // RGB_565 drops alpha at 2 bytes per pixel. Any failure is logged and leaves the result
        // null.
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            inputStream = openPatternStream(context);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            Logger.log("CJY==pattern", e.getMessage());
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }
    private FileInputStream openPatternStream(Context context) {
        // Tries filesDir/name/name.png first, then filesDir/name.png, and returns null when
        // neither opens.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(context.getFilesDir() + File.separator + patternName + File.separator + patternName + ".png");
        } catch (Exception e) {
            try {
                inputStream = new FileInputStream(context.getFilesDir() + File.separator + patternName + ".png");
            } catch (Exception e1) {
            }
        }
        return inputStream;
    }

    /**
     * Outside pattern mode it paints a white background, then every region in page order in its
     * own color (including the -1 white that fillPathMap may set), then outlines on top. In
     * pattern mode it only sets and restores the matrix and draws nothing.
     */
    private void drawTemplate(Canvas canvas, Matrix matrix) {
        if (patternMode) {
            canvas.save();
        } else {
            canvas.drawColor(Color.WHITE);
        }
        canvas.setMatrix(matrix);
        if (!patternMode && svgEntity.getRegions() != null) {
            for (int i = 0; i < svgEntity.getRegions().size(); i++) {
                Region2 region = svgEntity.getRegions().get(i);
                if (region != null) {
                    fillPaint.setColor(region.getColorIndex());
                    canvas.drawPath(region.getPath(), fillPaint);
                }
            }
        }
        if (patternMode) {
            canvas.restore();
        } else {
            drawPaths(canvas, strokePaint);
        }
    }
    public Bitmap getTemplateBitmap() {
        // Returns null without a page or with height 0, which would leave no usable scale below.
        if (svgEntity == null || svgEntity.getHeight() == 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565);
        Matrix matrix = new Matrix();
        // Fits the page height into 1024 pixels; a page 512 high scales by 2.
        float scale = 1024f / svgEntity.getHeight();
        matrix.postScale(scale, scale);
        Canvas canvas = new Canvas(bitmap);
        // The pattern bitmap is drawn unscaled at the origin.
        if (patternMode && patternBitmap != null) {
            canvas.drawBitmap(patternBitmap, 0, 0, patternPaint);
        } else {
            drawTemplate(canvas, matrix);
        }
        return bitmap;
    }

    /**
     * Clearing pathMap makes the next onDraw rebuild it. scaleMatrix and animMatrix are rebuilt
     * for the new page's scale.
     */
    public void setSvgEntity(ColoringPage entity){
        this.svgEntity = entity;
        scaleMatrix = null;
        animMatrix = null;
        if (pathMap != null) {
            pathMap.clear(); //当SVG改变时需要清除pathMap中的值
        }
    }

    public ColoringPage getSvgEntity() {
        return svgEntity;
    }

    //开始绘制
    public void startAnimation() {
        // Replays every region in page order without palette colors. Each call starts another
        // FrameTickThread, and any thread already running stops at its next tick.
        if (svgEntity == null)
            return;
        running = true;
        usePalette = false;
        pathMap.clear();
        paintOrder.clear();
        // paintOrder follows page region order, so a group shared by several regions appears more
        // than once and refills the same pathMap entry.
        for (int i = 0; i < svgEntity.getRegions().size(); i++) {
            paintOrder.add(svgEntity.getRegions().get(i).getGroup());
        }
        waitCount = 0;
        drawIndex = 0;
        tickThread = new FrameTickThread();
        tickThread.start();
    }


    public void applyPalette(String pallet) {
        // An empty string returns early, and JSON that parses to no entries also leaves the
        // current playback untouched.
        if (svgEntity == null || pallet.isEmpty()) {
            return;
        }
        Type type = new TypeToken<List<PaletteEntry>>() {
        }.getType();
        Gson gson = new Gson();
        List<PaletteEntry> palleteList = gson.fromJson(pallet, type);
        if (palleteList == null || palleteList.size() == 0)
            return;
        usePalette = true;
        running = true;
        pathMap.clear();
        if (paletteColors == null) {
            paletteColors = new HashMap<>();
        }
        paletteColors.clear();
        paintOrder.clear();
        // Example: entries for groups 1, 2, 1 yield paintOrder [1, 2], with group 1 taking the
        // third entry's color; entries with no color are skipped.
        for (int i = palleteList.size() - 1; i >= 0; i--) { //反着循环，相同id只添加最后一个颜色
            if (palleteList.get(i).getColor() == null) continue;
            if (!paletteColors.containsKey(palleteList.get(i).getColor().getGroup())) {
                paletteColors.put(palleteList.get(i).getColor().getGroup(), palleteList.get(i).getColor());
                paintOrder.add(palleteList.get(i).getColor().getGroup());
            }
        }
        waitCount = 0;
        drawIndex = 0;
        // A new thread makes any earlier tick thread exit at its next tick.
        tickThread = new FrameTickThread();
        tickThread.start();


    }

    //这是时钟线程
    class FrameTickThread extends Thread {
        public FrameTickThread() {
            this.setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        public void run() {
            super.run();
            try {
                while (running) {
                    // Each tick lasts 60 ms plus loop time. The identity check after sleeping
                    // stops a thread that a newer start has replaced.
                    sleep(60);
                    if (tickThread != this) break;
                    // Example with 3 regions: ticks 1 to 3 raise drawIndex to 3, then 120 more
                    // ticks raise waitCount until both reset and the reveal starts over.
                    if (drawIndex >= paintOrder.size()) {
                        waitCount++;
                    } else {
                        drawIndex++;
                    }
                    if (waitCount == 120) {
                        waitCount = 0;
                        drawIndex = 0;
                    }
                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                }
            } catch (Exception e) {
                // An interrupted sleep or any other failure ends this thread's loop after logging.
                Logger.log("CJY==", e.getMessage());
            }
        }
    }


    /**
     * Ends every tick thread's loop at its next check and makes onDraw draw nothing.
     */
    public void stopDrawing() {
        running = false;
    }

    /**
     * animPaths becomes pathMap itself, so onDraw must have filled pathMap first. animMatrix is
     * built on the first call after a page is set, as 1000 over the page height (a page 500 high gives 2).
     * svgEntity must be non-null.
     */
    public void startVideoRecording(OnAnimationListener animationListener) {
        listener = animationListener;
        // Copies of the view's paints, so video drawing does not share Paint objects with onDraw.
        animPaint = new Paint(fillPaint);
        animStrokePaint = new Paint(strokePaint);
        animPaths = new SparseArray<>();
        animPaths = pathMap;
        animFrame = 0;
        frameStep = 1;
        introFrame = 0;
        // Video frames are 1000 by 1000 pixels.
        animSize = 1000;


        if (animMatrix == null) {
            animMatrix = new Matrix();
            float scale = (float) animSize / svgEntity.getHeight();
            animMatrix.postScale(scale, scale);
        }
        new VideoRecordThread().start();
    }

    public void setVideoFileName(String fileName) {
        videoFileName = fileName;
    }

    class VideoRecordThread extends Thread {

        @Override
        public void run() {
            super.run();
            String fileName = videoFileName + ".mp4";

            // Writes into a Paint By Number folder on external storage; an existing file with the
            // same name is deleted first.
            File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", fileName);

            recorder = new VideoEncoder(new VideoCallback() {
                @Override
                public void onDrawFrame(Canvas canvas) {
                    if (svgEntity == null)
                        return;
                    canvas.drawColor(Color.WHITE);
                    // The first 36 frames, one second at 36 fps, show the finished picture.
                    if (introFrame < 36 * 1) {

                        canvas.save();
                        canvas.setMatrix(animMatrix);
                        drawPaths(canvas, animStrokePaint);
                        for (int i = 0; i < paintOrder.size(); i++) {
                            int key = paintOrder.get(i);
                            if (animPaths.get(key) != null) {
                                Region2 region = animPaths.get(key);
                                if (region != null) {
                                    animPaint.setColor(region.getColorIndex());
                                    canvas.drawPath(region.getPath(), animPaint);
                                }
                            }
                        }
                        introFrame++;

                        canvas.restore();
                    } else {
                        // Reveal phase: each frame draws the first animFrame regions, and
                        // animFrame grows by frameStep per frame. Once it passes the region count,
                        // the finished picture is drawn for the rest of the video.
                        if (animFrame <= paintOrder.size()) {
                            canvas.save();
                            canvas.setMatrix(animMatrix);

                            drawPaths(canvas, animStrokePaint);
                            for (int i = 0; i < animFrame; i++) {
                                int key = paintOrder.get(i);
                                if (animPaths.get(key) != null) {
                                    Region2 region = animPaths.get(key);
                                    if (region != null) {
                                        animPaint.setColor(region.getColorIndex());
                                        canvas.drawPath(region.getPath(), animPaint);
                                    }
                                }
                            }

                            canvas.restore();
                            animFrame += frameStep;
                        } else {
                            canvas.save();
                            canvas.setMatrix(animMatrix);

                            drawPaths(canvas, animStrokePaint);
                            for (int i = 0; i < paintOrder.size(); i++) {
                                int key = paintOrder.get(i);
                                if (animPaths.get(key) != null) {
                                    Region2 region = animPaths.get(key);
                                    if (region != null) {
                                        animPaint.setColor(region.getColorIndex());
                                        canvas.drawPath(region.getPath(), animPaint);
                                    }
                                }
                            }

                            canvas.restore();
                        }
                    }
                }

                // Listener callbacks are optional; with no listener set, completion and errors are
                // only logged and progress is dropped.
                @Override
                public void onComplete() {
                    Logger.log("CJY==kouhong", "onSuccess");
                    if (listener != null) {
                        listener.onFinished();
                    }
                }

                @Override
                public void onError(String message) {
                    Logger.log("CJY==kouhong", "onError");
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }, 2);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            int frameRate = 36;
            recorder.setFrameRate(frameRate);
            float totalTime = paintOrder.size();
            // This equals the region count plus 108 frames (3 s at 36 fps). Example: 400 regions
            // give 508 frames, so frameStep is round(2.54) = 3; 100 regions give 208 frames and a
            // step of 1.
            float totalFrames = (totalTime / frameRate + 3) * frameRate;
            if (totalFrames < 300) {
                frameStep = 1;
            } else if (totalFrames < 600) {
                frameStep = Math.round(totalFrames / 200);
            } else if (totalFrames < 2000) {
                frameStep = Math.round(totalFrames / 100);
            } else {
                frameStep = Math.round(totalFrames / 50);
            }
            // Length in seconds: one reveal frame per frameStep regions, plus 3 s for the intro
            // and the held final picture. Example: 400 regions with step 3 give 400 / 3 / 36 + 3,
            // about 6.7 s.
            totalTime = (float) paintOrder.size() / frameStep / frameRate + 3f;
            recorder.saveVideo(totalTime, animSize, animSize, videoFile.getAbsolutePath());
        }
    }

    /**
     * Receives the recording outcome and progress, forwarded from the VideoEncoder callbacks.
     */
    public interface OnAnimationListener {
        void onFinished();

        void onProgress(int progress);

        void onFailed();
    }
}
