/*
 * Renders a video frame by frame into an H.264 MP4 file. saveVideo sets up a MediaCodec encoder
 * fed through a Surface and a MediaMuxer writing to the given path, then loops: the VideoCallback
 * draws on a locked canvas, the frame is posted to the encoder, and at most one encoded buffer is
 * moved into the muxer. The muxer track is added when the encoder first reports its output format,
 * and samples get timestamps spaced one frame apart. Progress, completion and errors return
 * through the callback on the calling thread, which blocks until the run ends.
 */
package com.obtetro.coloringbynumber.video;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

public class VideoEncoder {

    private VideoCallback callback;

    private static final String MIME_TYPE = "video/avc";
    private int frameRate = 30;

    private int bitRate = 2500000;


    private int iFrameInterval = 1;
    /**
     * Microseconds per frame by integer division: 1000000 / 30 = 33333, the step added to the
     * timestamp for each written sample.
     */
    private int frameDurationUs;
    private MediaMuxer muxer;
    private MediaCodec encoder;
    private int frameCount = 0;
    private boolean trackAdded;
    private boolean encoderStarted;
    private boolean encodingFinished;
    private long timestampUs;
    /**
     * Only mode 2 ends the loop once enough samples are written and stops and releases the encoder
     * and muxer afterwards.
     */
    private int mode;

    public VideoEncoder(VideoCallback callback,int mode) {
        this.callback = callback;
        this.frameCount = 0;
        this.frameDurationUs = 1000000 / this.frameRate;
        this.mode = mode;
    }

    /**
     * Call before saveVideo, since the sample target, KEY_FRAME_RATE and the timestamp step all
     * derive from it; a rate of 0 throws ArithmeticException in the division.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        this.frameDurationUs = 1000000 / frameRate;
    }

    /** seconds */
    public void saveVideo(final float duration, final int width, final int height, final String savedPath) {
        // Each check rejects only negative values, so a duration, width or height of 0 passes; a
        // null or empty path is refused. Each failure reports through onError and returns before
        // any encoder is created.
        if(duration < 0) {
            callback.onError("Invalid video duration,should greater than 0");
            return;
        }

        if(width < 0) {
            callback.onError("Invalid video width,should greater than 0");
            return;
        }

        if(height < 0) {
            callback.onError("Invalid video height,should greater than 0");
            return;
        }

        if(savedPath == null || savedPath.equals("")) {
            callback.onError("Invalid video saved path,should not be null");
            return;
        }

        // total number of frames in the video
        int maxCount = (int)(frameRate * duration);

        // maxCount above is the sample target, e.g. 30 fps × 2.5 s = 75. The per-run state is
        // reset here so the same object can run saveVideo again.
        muxer = null;
        encoder = null;
        this.trackAdded = false;
        this.encoderStarted = false;
        this.encodingFinished = false;
        this.frameCount = 0;
        this.timestampUs = 0;
        Surface surface = null;
        try {
            MediaFormat videoFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

            muxer = new MediaMuxer(savedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);

            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitRate);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
            // COLOR_FormatSurface makes the encoder take frames from the Surface returned by
            // createInputSurface, which MediaCodec allows only after configure and before start.
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.iFrameInterval);

            try {
                encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                Log.e("save_video", e.getMessage());
            }

            surface = encoder.createInputSurface();
            encoder.start();
            this.encoderStarted = true;

            // This output buffer array is indexed by the non-negative index dequeueOutputBuffer
            // returns, and is refetched when the encoder reports INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            int index = -1;

            while (!encodingFinished) {
                // get the capture canvas
                Canvas captureCanvas = surface.lockCanvas(new Rect(0, 0, width, height));
                // draw something on the canvas
                callback.onDrawFrame(captureCanvas);

                // Progress counts written samples, not drawn frames, so it can lag the drawing;
                // e.g. 15 written of 75 reports 20.
                callback.onProgress((int)((frameCount / (float)maxCount) * 100));

                //repaint
                surface.unlockCanvasAndPost(captureCanvas);

                // Waits up to 20 ms for output. At most one output buffer is drained per drawn
                // frame.
                int encoderStatus = encoder.dequeueOutputBuffer(info, 20000L);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.d("save_video", "no output from encoder available");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    Log.d("save_video", "encoder output buffers changed");
                } else {
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The muxer takes its track once and must be started before any
                        // writeSampleData, so a second format change aborts the run.
                        if (this.trackAdded) {
                            throwError("format changed twice");
                        }

                        MediaFormat newFormat = encoder.getOutputFormat();
                        index = muxer.addTrack(newFormat);
                        muxer.start();
                        this.trackAdded = true;
                    } else {
                        if (encoderStatus < 0) {
                            throwError("unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                            continue;
                        }

                        ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
                        if (encoderOutputBuffer == null) {
                            throwError("encoderOutputBuffer " + encoderStatus + " was null");
                        }

                        // Codec-config buffers carry setup data the muxer already got through the
                        // output format, so their size is zeroed to skip writing them while the
                        // buffer is still released below.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            Log.d("save_video", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                            info.size = 0;
                        }

                        if (info.size != 0) {
                            if (!this.trackAdded) {
                                throwError("media muxer hasn't started");
                            }

                            // advance the presentation time by one frame
                            this.timestampUs += this.frameDurationUs;
                            // The encoder's own timestamp is replaced: the nth written sample gets
                            // n × frameDurationUs, e.g. the third at 99999 µs at 30 fps.
                            info.presentationTimeUs = this.timestampUs;

                            if (index == -1) {
                                throwError("media video track not set yet");
                            }

                            muxer.writeSampleData(index, encoderOutputBuffer, info);
                            this.frameCount++;
                            // In mode 2 the loop ends once frameCount reaches maxCount; the sample
                            // that hits the target is still written first.
                            if(mode == 2){
                                if (this.frameCount >= maxCount) {
                                    Log.v("testing","nu "+maxCount);
                                    encodingFinished = true;
                                }
                            }
                        }

                        // Each dequeued buffer index goes back to the codec, written or not, so
                        // the encoder keeps free output buffers.
                        encoder.releaseOutputBuffer(encoderStatus, false);
                    }
                }
            }


            surface.release();

            // muxer.stop finishes the MP4 file; each stop is guarded by the flag recording whether
            // that object was started.
            if (mode == 2){
                if (encoder != null) {
                    if (encoderStarted) {
                        encoder.stop();
                    }
                    encoder.release();
                }

                if (muxer != null) {
                    if (trackAdded) {
                        muxer.stop();
                    }
                    muxer.release();
                }
            }

            callback.onComplete();
        } catch (Exception e) {
            if (surface != null) {
                surface.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            Log.e("save_video", "Encoding exception: " + e.toString());
            Log.e("save_video",""+frameCount);
            Log.e("save_video",""+maxCount);
            Log.e("save_video",""+timestampUs);
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Wraps the message in a RuntimeException, which the catch in saveVideo turns into an onError
     * call after releasing the surface, encoder and muxer.
     */
    private static void throwError(String errMsg) {
        throw new RuntimeException(errMsg);
    }

}
