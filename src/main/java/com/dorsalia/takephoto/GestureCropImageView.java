package com.dorsalia.takephoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ui.listeners.CropBoundsChangeListener;
import app.ui.listeners.TransformImageListener;

/**
 * The crop image of a UCropView: shows the picture of an input Uri through a matrix, lets the user
 * move, pinch and (when enabled) rotate it, keeps it covering the crop rectangle that the overlay
 * gives, and cuts that rectangle out into the output Uri.
 */
public class GestureCropImageView extends ImageView {

    private static final int DEFAULT_MAX_BITMAP_SIZE = 2048;

    private final Matrix mCurrentImageMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Bitmap mBitmap;
    private Uri mInputUri;
    private Uri mOutputUri;
    private boolean mBitmapLaidOut;

    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10.0F;
    private float mMinScale;
    private float mMaxScale;
    private long mWrapAnimDuration = 500;
    private int mMaxBitmapSize;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mRotateEnabled = true;
    private boolean mScaleEnabled = true;

    private TransformImageListener mTransformImageListener;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private ValueAnimator mWrapAnimator;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mLastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        }, null, true);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void processStyledAttributes(@NonNull TypedArray a) {
        float x = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_x, 0);
        float y = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_y, 0);
        mTargetAspectRatio = (x == 0 || y == 0) ? 0 : x / y;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public Matrix getCurrentImageMatrix() {
        return mCurrentImageMatrix;
    }

    /** A ratio of 0 takes the ratio of the loaded image. The overlay is told of the new ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        if (targetAspectRatio == 0 && mBitmap != null) {
            mTargetAspectRatio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        } else {
            mTargetAspectRatio = targetAspectRatio;
        }
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
    }

    /** The crop rectangle in this view's coordinates, as the overlay lays it out. */
    public void setCropRect(RectF cropRect) {
        mTargetAspectRatio = cropRect.width() / cropRect.height();
        mCropRect.set(cropRect);
        calculateImageScaleBounds();
        setImageToWrapCropBounds(false);
    }

    /**
     * Decodes the input (sampled down to the maximum bitmap size) on a background thread and shows
     * it; the output Uri is where cropAndSaveImage writes. The listener hears onLoadComplete or
     * onLoadFailure on the main thread, and onCropFinished once the image is laid out within the
     * crop bounds.
     */
    public void setImageUri(@NonNull final Uri inputUri, Uri outputUri) throws Exception {
        mInputUri = inputUri;
        mOutputUri = outputUri;
        final int maxSize = maxBitmapSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(inputUri, options);
                    options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
                    options.inJustDecodeBounds = false;
                    final Bitmap bitmap = decode(inputUri, options);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: " + inputUri);
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoadedBitmap(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTransformImageListener != null) {
                                mTransformImageListener.onLoadFailure(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void setLoadedBitmap(Bitmap bitmap) {
        cancelAnimations();
        mBitmap = bitmap;
        mBitmapLaidOut = false;
        super.setImageBitmap(bitmap);
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
        if (getWidth() > 0 && getHeight() > 0) {
            onImageLaidOut();
        } else {
            requestLayout();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = openInput(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }

    private int maxBitmapSize() {
        if (mMaxBitmapSize > 0) {
            return mMaxBitmapSize;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int size = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        return size > 0 ? Math.min(size, DEFAULT_MAX_BITMAP_SIZE) : DEFAULT_MAX_BITMAP_SIZE;
    }

    static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        while (width / sample > maxSize || height / sample > maxSize) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((changed || !mBitmapLaidOut) && mBitmap != null) {
            onImageLaidOut();
        }
    }

    /** Places a newly set image: it covers the crop rectangle at the least scale, centred on it. */
    private void onImageLaidOut() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mTargetAspectRatio == 0) {
            mTargetAspectRatio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        }
        mCropRect.setEmpty();
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(mTargetAspectRatio);
        }
        if (mCropRect.isEmpty()) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float cropWidth = width;
            float cropHeight = cropWidth / mTargetAspectRatio;
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = cropHeight * mTargetAspectRatio;
            }
            float l = getPaddingLeft() + (width - cropWidth) / 2;
            float t = getPaddingTop() + (height - cropHeight) / 2;
            mCropRect.set(l, t, l + cropWidth, t + cropHeight);
            calculateImageScaleBounds();
        }
        float scale = mMinScale;
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(mCurrentImageMatrix);
        mBitmapLaidOut = true;
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
            mTransformImageListener.onRotate(getCurrentAngle());
            mTransformImageListener.onCropFinished();
        }
    }

    private void calculateImageScaleBounds() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        mMinScale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        mMaxScale = mMinScale * mMaxScaleMultiplier;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        mCurrentImageMatrix.set(matrix);
        invalidate();
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) -(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    private void postTranslate(float dx, float dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        mCurrentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentImageMatrix);
    }

    private void postScale(float factor, float px, float py) {
        float scale = getCurrentScale();
        if (factor > 1 && scale * factor > mMaxScale || factor < 1 && scale * factor < mMinScale) {
            return;
        }
        mCurrentImageMatrix.postScale(factor, factor, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
        }
    }

    private void postRotate(float degrees, float px, float py) {
        mCurrentImageMatrix.postRotate(degrees, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onRotate(getCurrentAngle());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !mBitmapLaidOut) {
            return false;
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            cancelAnimations();
        }
        if (event.getPointerCount() > 1) {
            float px = (event.getX(0) + event.getX(1)) / 2;
            float py = (event.getY(0) + event.getY(1)) / 2;
            if (mScaleEnabled) {
                mScaleDetector.onTouchEvent(event);
            }
            if (mRotateEnabled) {
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    postRotate(angle - mLastAngle, px, py);
                }
                mLastAngle = angle;
            }
        } else {
            mLastAngle = Float.NaN;
        }
        mGestureDetector.onTouchEvent(event);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /** Moves and scales the image (animated) so that it covers the crop rectangle again. */
    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    public void setImageToWrapCropBounds(boolean animate) {
        if (mBitmap == null || !mBitmapLaidOut || mCropRect.isEmpty()) {
            return;
        }
        cancelAnimations();
        final Matrix target = wrappedMatrix();
        if (!animate || mWrapAnimDuration <= 0) {
            setImageMatrix(target);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        mCurrentImageMatrix.getValues(from);
        target.getValues(to);
        mWrapAnimator = ValueAnimator.ofFloat(0, 1);
        mWrapAnimator.setDuration(mWrapAnimDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * f;
                }
                Matrix m = new Matrix();
                m.setValues(now);
                setImageMatrix(m);
            }
        });
        mWrapAnimator.start();
    }

    /** The current matrix, scaled up and moved the least so that the image covers the crop rectangle. */
    private Matrix wrappedMatrix() {
        Matrix matrix = new Matrix(mCurrentImageMatrix);
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();
        float[] crop = cropCornersInImage(matrix);
        RectF bounds = boundsOf(crop);
        float factor = Math.max(1, Math.max(bounds.width() / width, bounds.height() / height));
        if (factor > 1) {
            matrix.postScale(factor, factor, mCropRect.centerX(), mCropRect.centerY());
            crop = cropCornersInImage(matrix);
            bounds = boundsOf(crop);
        }
        float dx = 0;
        float dy = 0;
        if (bounds.left < 0) {
            dx = bounds.left;
        } else if (bounds.right > width) {
            dx = bounds.right - width;
        }
        if (bounds.top < 0) {
            dy = bounds.top;
        } else if (bounds.bottom > height) {
            dy = bounds.bottom - height;
        }
        float[] shift = {dx, dy};
        matrix.mapVectors(shift);
        matrix.postTranslate(shift[0], shift[1]);
        return matrix;
    }

    private float[] cropCornersInImage(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] corners = {mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top,
                mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(corners);
        return corners;
    }

    private static RectF boundsOf(float[] points) {
        RectF r = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            r.union(points[i], points[i + 1]);
        }
        return r;
    }

    /** Ends a crop step: any wrap animation stops and the image is set within the crop bounds at once. */
    public void finishCrop() {
        setImageToWrapCropBounds(false);
    }

    public void cancelAnimations() {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
            mWrapAnimator = null;
        }
    }

    /**
     * Cuts the crop rectangle out of the image (at the image's pixel size, at most the maximum
     * result size) and writes it to the output Uri in the given format on a background thread; the
     * callback hears the outcome on the main thread with the crop's offset in the image.
     */
    public void cropAndSaveImage(@NonNull final Bitmap.CompressFormat format, final int quality,
                                 final BitmapCropCallback callback) {
        finishCrop();
        if (mBitmap == null || mCropRect.isEmpty() || mOutputUri == null) {
            callback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        final Bitmap source = mBitmap;
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final RectF cropRect = new RectF(mCropRect);
        final Uri output = mOutputUri;
        final float scale = getCurrentScale();
        float[] corners = cropCornersInImage(matrix);
        final int offsetX = Math.round(boundsOf(corners).left);
        final int offsetY = Math.round(boundsOf(corners).top);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int outWidth = Math.max(1, Math.round(cropRect.width() / scale));
                    int outHeight = Math.max(1, Math.round(cropRect.height() / scale));
                    if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                            && (outWidth > mMaxResultImageSizeX || outHeight > mMaxResultImageSizeY)) {
                        float fit = Math.min((float) mMaxResultImageSizeX / outWidth, (float) mMaxResultImageSizeY / outHeight);
                        outWidth = Math.max(1, Math.round(outWidth * fit));
                        outHeight = Math.max(1, Math.round(outHeight * fit));
                    }
                    Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    Matrix draw = new Matrix(matrix);
                    draw.postTranslate(-cropRect.left, -cropRect.top);
                    draw.postScale(outWidth / cropRect.width(), outHeight / cropRect.height());
                    new Canvas(result).drawBitmap(source, draw, new Paint(Paint.FILTER_BITMAP_FLAG));
                    OutputStream out = openOutput(output);
                    try {
                        if (!result.compress(format, quality, out)) {
                            throw new IOException("Bitmap could not be written to the Uri: " + output);
                        }
                    } finally {
                        out.close();
                        result.recycle();
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapCropped(output, offsetX, offsetY);
                        }
                    });
                } catch (final Throwable t) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(t);
                        }
                    });
                }
            }
        }).start();
    }
}
