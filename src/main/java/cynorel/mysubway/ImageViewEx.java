/*
 * Shows an image the user can drag, pinch-zoom and fling, and reports taps as image coordinates to
 * a listener. onTouch edits imageMatrix relative to savedMatrix. On release, a Timer task keeps
 * moving the image every 100 ms and posts to matrixHandler, which fits and applies the matrix on
 * the thread that built the view. fitImageToView rubber-bands the edges, caps the scale and
 * centres small images before the matrix is shown, and stores its result in baseMatrix.
 * imageMatrix and the fling velocities are shared by the touch thread and the timer thread, so
 * they are changed under the instance lock.
 */
package cynorel.mysubway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class ImageViewEx extends ImageView implements View.OnTouchListener{

	/**
	 * Transform the view displays; touch, zoom, handler and fling code all change it while holding
	 * the instance lock.
	 */
	public Matrix imageMatrix = new Matrix();
	/**
	 * Copy of imageMatrix taken when a drag or pinch starts; each move is applied relative to it.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix produced by fitImageToView, restored when the zoom passes 10x.
	 */
	private Matrix baseMatrix = new Matrix();

	/**
	 * 0 idle, 1 dragging, 2 pinching.
	 */
	private int touchMode = 0;
	private PointF startPoint = new PointF();
	/**
	 * Pinch centre, also the pivot for zoomIn and zoomOut.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; divisor for the pinch scale.
	 */
	private float oldSpacing = 1f;
	private final boolean initialized = true;
	/**
	 * False until a layout has fitted the current image; each image setter resets it.
	 */
	private boolean fitPending = false;
	private SubwayDataStore distanceHelper = new SubwayDataStore();
	private LocationRequestListener notifyCallback = null;

	/**
	 * Pixels a release may stray from the start and still count as a tap; scaled by density in the
	 * constructor.
	 */
	private int touchSlop = 15;

	/**
	 * Fling speed in pixels per 100 ms tick, written by the release code, the fling task and
	 * fitImageToView.
	 */
	private float flingVelX = 0.0f;
	private float flingVelY = 0.0f;

	/**
	 * Times and positions of the last three drag moves, oldest at index 0.
	 */
	private long[] eventTimes = new long[3];
	private int[] xHistory = new int[3];
	private int[] yHistory = new int[3];

	private Timer flingTimer = new Timer();
	/**
	 * Set on every touch and read by the handler and fling tasks, which only run after a touch.
	 */
	ImageView currentView;

	/**
	 * -1 means initDensity has not computed it yet.
	 */
	float density = -1;
	private ProcessingMode processingMode = ProcessingMode.PROCESSING_NONE;

	public enum ProcessingMode {
		PROCESSING_NONE,
		PROCESSING_REFLRECT,
		PROCESSING_EMBOSSING
	};

	public Handler matrixHandler;

	public ImageViewEx(Context context) {
		this(context, null);
	}

	public ImageViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Registers itself as its own touch listener and uses matrix scaling so that imageMatrix
	 * controls placement.
	 */
	public ImageViewEx(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);

		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);

		// The Handler binds to the constructing thread's looper, so fling ticks from the Timer
		// thread are fitted and applied there. The fit may also set a ±70 push-back velocity,
		// which the next tick uses.
		matrixHandler = new Handler() {
			@Override
			public void handleMessage(Message inputMessage) {
				synchronized (ImageViewEx.this) {
					fitImageToView(imageMatrix, currentView);
					currentView.setImageMatrix(imageMatrix);
				}

				super.handleMessage(inputMessage);
			}
		};

		// touchSlop grows with screen size: a 720-pixel-wide portrait display gives density 1.5,
		// so 15 becomes 22. If the density lookup throws, the exception is swallowed and touchSlop
		// stays 15.
		try {
			initDensity(context);

			// Raising density to at least 1 keeps the slop from dropping below 15 pixels.
			if (density < 1f) {
				density = 1f;
			}
			touchSlop = (int) (touchSlop * density);
		} catch (Exception e) {
		}

	}

	/**
	 * Distance between the first two pointers; getX(1) needs a second pointer, so callers use this
	 * only while two are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Corrects the matrix in place. It applies soft and hard edge limits, resets a zoom past 10x,
	 * enforces a minimum or fit-to-view scale, and centres any axis narrower than the view. Values
	 * 0 and 4 are the scales, 2 and 5 the translations. With no drawable, nothing changes and
	 * baseMatrix keeps its value.
	 */
	private void fitImageToView(Matrix matrix, ImageView imageView) {
		float[] values = new float[9];
		matrix.getValues(values);
		float[] baseValues = new float[9];
		baseMatrix.getValues(baseValues);
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			// xf and yf are the image's displayed width and height at the current scale.
			int xf = (int) (drawableWidth * values[0]);
			int yf = (int) (drawableHeight * values[4]);
			// Rubber band: when the right edge is left of the view's right edge, only 1/1.8 of the
			// overshoot is kept. With view 1000, image 1200 and translation -290, the limit is
			// -200, so the 90-pixel overshoot becomes 50 and the translation -250.
			if (values[2] < (viewWidth - xf)) {
				values[2] = (viewWidth - xf) - (((viewWidth - xf) - values[2]) / 1.8f);
			}
			// A gap on the left edge is halved instead.
			if (values[2] > 0) {
				values[2] = values[2] / 2.0f;
			}
			if (values[5] < (viewHeight - yf)) {
				values[5] = (viewHeight - yf) - (((viewHeight - yf) - values[5]) / 1.8f);
			}
			if (values[5] > 0) {
				values[5] = values[5] / 2.0f;
			}
			// Hard limits keep the image's right edge at or past the view's centre and its left
			// edge at or before it, using integer halves. Hitting a limit sets a 70
			// pixels-per-tick velocity pointing back, which a running fling task picks up.
			if (values[2] < viewWidth - ((viewWidth / 2) + xf)) {
				values[2] = viewWidth - ((viewWidth / 2) + xf);
				flingVelX = 70.0f;
			}
			if (values[5] < viewHeight - ((viewHeight / 2) + yf)) {
				values[5] = viewHeight - ((viewHeight / 2) + yf);
				flingVelY = 70.0f;
			}
			if (values[2] > (viewWidth / 2)) {
				values[2] = viewWidth / 2;
				flingVelX = -70.0f;
			}
			if (values[5] > (viewHeight / 2)) {
				values[5] = viewHeight / 2;
				flingVelY = -70.0f;
			}
			// Beyond 10x on either axis, scale and translation return to the last fitted matrix.
			if (values[0] > 10.0f || values[4] > 10.0f) {
				values[0] = baseValues[0];
				values[4] = baseValues[4];
				values[2] = baseValues[2];
				values[5] = baseValues[5];
			}
			// An image that fits at natural size may not shrink below 1x.
			if (drawableWidth <= viewWidth && drawableHeight <= viewHeight) {
				if (values[0] < 1.0f) {
					values[0] = 1.0f;
				}
				if (values[4] < 1.0f) {
					values[4] = 1.0f;
				}
			} else if (xf < viewWidth && yf < viewHeight) {
				// A larger image zoomed out below the view on both axes snaps to fit. It fits by
				// width if wide or square, by height if tall, then by the other axis if that
				// overflows. For 2000x1000 in a 1000x800 view, 1000/2000 gives 0.5 and a 1000x500
				// image.
				int previousMode = 0;
				if (drawableWidth < drawableHeight) {
					previousMode = 1;
				} else {
					previousMode = 0;
				}
				if (previousMode == 0) {
					values[0] = values[4] = (1.0f * viewWidth) / drawableWidth;
				}
				if (previousMode == 1) {
					values[0] = values[4] = (1.0f * viewHeight) / drawableHeight;
				}
				int widthView = (int) (drawableWidth * values[0]);
				int heightView = (int) (drawableHeight * values[4]);
				if (widthView > viewWidth) {
					values[0] = values[4] = (1.0f * viewWidth) / drawableWidth;
				}
				if (heightView > viewHeight) {
					values[0] = values[4] = (1.0f * viewHeight) / drawableHeight;
				}
			}
			// Centres any axis on which the displayed image is smaller than the view, overriding
			// the limits above.
			int viewPosX = (int) (drawableWidth * values[0]);
			int viewPosY = (int) (drawableHeight * values[4]);
			if (viewPosX < viewWidth) {
				values[2] = (viewWidth / 2.0f - viewPosX / 2.0f);
			}
			if (viewPosY < viewHeight) {
				values[5] = (viewHeight / 2.0f - viewPosY / 2.0f);
			}
			matrix.setValues(values);
			// The accepted result becomes the reset target for the 10x rule.
			baseMatrix.set(matrix);
		}
	}

	/**
	 * Returns a row-major array of packed ARGB ints the size of the bitmap. Only the first and
	 * last kernel entries are non-zero, so each processed value is the pixel width+3 places ahead,
	 * minus the pixel itself, plus the mean. Reads start at index i and writes go only to i, so
	 * every read sees an original value. Indices from (height-3)*(width-3) onward keep their
	 * input.
	 */
	private int[] embossPixels(Bitmap bitmap) {
		int i, j;
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int wxh = 0;
		int[] inputPixels = new int[width * height];
		int[] matrix = {-1, 0, 0, 0, 0, 0, 0, 0, 1};
		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {
				inputPixels[i * width + j] = bitmap.getPixel(j, i);
			}
		}
		for (i = 0; i < height * width; i++) {
			wxh += inputPixels[i];
		}
		// An empty bitmap makes this an integer division by zero, which throws
		// ArithmeticException.
		wxh = wxh / (height * width);
		// Applies the 3x3 emboss kernel in place, offset by the average pixel value
		for (i = 0; i < (height - 3) * (width - 3); i++) {
			int sum = inputPixels[i] * matrix[0]
					+ inputPixels[i + 1] * matrix[1]
					+ inputPixels[i + 2] * matrix[2]
					+ inputPixels[width + i] * matrix[3]
					+ inputPixels[width + i + 1] * matrix[4]
					+ inputPixels[width + i + 2] * matrix[5]
					+ inputPixels[width + 1 + i] * matrix[6]
					+ inputPixels[width + 1 + i + 1] * matrix[7]
					+ inputPixels[width + 1 + i + 2] * matrix[8]
					+ wxh;
			inputPixels[i] = sum;
		}
		return inputPixels;
	}

	/**
	 * Reads the default display's dots per inch into a fresh DisplayMetrics.
	 */
	public int getDensityDpi(Context context) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.densityDpi;
	}

	/**
	 * Fits this view rather than currentView, so it works before any touch; used by onLayout and
	 * the image setters.
	 */
	protected synchronized void refreshMatrix() {
		fitImageToView(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Sets density only while it is still -1. With the display rotated 90 or 270 degrees it uses
	 * the height, otherwise the width. Density is that size divided by 480, or 1 at or below 480.
	 * It always returns 1f, so the constructor reads the field instead.
	 */
	public float initDensity(Context context) {
		if (density == -1) {
			int DensityDpi = getDensityDpi(context);
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			if (display.getOrientation() == 1 || display.getOrientation() == 3) {
				if (display.getHeight() > 480) {
					density = (float) (display.getHeight() * 1.0 / 480);
				} else {
					density = 1;
				}
			} else {
				if (display.getWidth() > 480) {
					density = (float) (display.getWidth() * 1.0 / 480);
				} else {
					density = 1;
				}
			}
		}
		return 1f;
	}

	/**
	 * Scales by 10% around midPoint, which is the last pinch centre or (0,0) before any pinch,
	 * then fits.
	 */
	public synchronized void zoomIn() {
		imageMatrix.postScale(1.1f, 1.1f, midPoint.x, midPoint.y);
		fitImageToView(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Inverse step of zoomIn; one of each gives 1.1 × 0.9 = 0.99 before fitting, not exactly 1.
	 */
	public synchronized void zoomOut() {
		imageMatrix.postScale(0.9f, 0.9f, midPoint.x, midPoint.y);
		fitImageToView(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Averages the first two pointers into the caller's point object.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("jsptest1234", "11");
	}

	/**
	 * Fits only on the first layout after an image is set; fitPending then stays true, so later
	 * layouts keep the user's pan and zoom.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int right, int top, int bottom) {
		super.onLayout(changed, left, right, top, bottom);
		if (!fitPending) {
			refreshMatrix();
			fitPending = true;
		}
	}

	/**
	 * Records the view for the handler and fling tasks, updates imageMatrix for the gesture phase,
	 * then fits and applies it. Returning true consumes every event, which keeps the following
	 * MOVE and UP events coming here.
	 */
	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {
		currentView = (ImageView) view;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running fling. A cancelled Timer cannot schedule again, so
				// each release creates a new one.
				flingTimer.cancel();
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				flingTimer.cancel();
				oldSpacing = spacing(event);
				// A pinch starts only when the fingers are over 10 pixels apart, which keeps the
				// oldSpacing divisor away from zero.
				if (oldSpacing > 10f) {
					savedMatrix.set(imageMatrix);
					computeMidPoint(midPoint, event);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					// Each move rebuilds from savedMatrix with the total offset since ACTION_DOWN,
					// so rounding does not build up across moves.
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
							- startPoint.y);
					// Shifts the move samples along; the release velocity uses only the two
					// newest.
					eventTimes[0] = eventTimes[1];
					eventTimes[1] = eventTimes[2];
					eventTimes[2] = event.getEventTime();
					xHistory[0] = xHistory[1];
					xHistory[1] = xHistory[2];
					xHistory[2] = (int) event.getX();
					yHistory[0] = yHistory[1];
					yHistory[1] = yHistory[2];
					yHistory[2] = (int) event.getY();
				} else {
					if (touchMode == 2) {
						float spacingValue = spacing(event);
						if (spacingValue > 10f) {
							imageMatrix.set(savedMatrix);
							// Scale is relative to the pinch start: spacing 100 at the start and
							// 150 now gives 1.5 around midPoint.
							float resultSpacing = spacingValue / oldSpacing;
							imageMatrix.postScale(resultSpacing, resultSpacing, midPoint.x,
									midPoint.y);
						}
					}
				}
				break;
			// Handled like ACTION_UP below: a drag past touchSlop starts a fling, and a release
			// within touchSlop is reported as a tap.
			case MotionEvent.ACTION_POINTER_UP:
				if (touchMode == 1
						&& ((distanceHelper.maxFloat(startPoint.x, event.getX())
								- distanceHelper.minFloat(startPoint.x, event.getX()) > touchSlop) || (distanceHelper
								.maxFloat(startPoint.y, event.getY())
								- distanceHelper.minFloat(startPoint.y, event.getY()) > touchSlop))) {
					// Velocity is the last move step over its duration: |x2 - x1| pixels divided
					// by the milliseconds between the samples, with the sign restored, then
					// multiplied by 65. A 20-pixel step in 10 ms gives 2 px/ms, or 130 pixels per
					// tick.
					flingVelX = (xHistory[2] >= xHistory[1] ? 1.0f
							* xHistory[2] : 1.0f * xHistory[1])
							- (xHistory[2] <= xHistory[1] ? 1.0f * xHistory[2]
							: 1.0f * xHistory[1]);
					flingVelX = flingVelX / (eventTimes[2] - eventTimes[1]);
					if (xHistory[2] < xHistory[1]) {
						flingVelX = -1.0f * flingVelX;
					}
					flingVelY = (yHistory[2] >= yHistory[1] ? 1.0f
							* yHistory[2] : 1.0f * yHistory[1])
							- (yHistory[2] <= yHistory[1] ? 1.0f * yHistory[2]
							: 1.0f * yHistory[1]);
					flingVelY = flingVelY / (eventTimes[2] - eventTimes[1]);
					if (yHistory[2] < yHistory[1]) {
						flingVelY = -1.0f * flingVelY;
					}
					flingVelX *= 65.0f;
					flingVelY *= 65.0f;
					if ((flingVelX > 3 || flingVelX < 3)
							&& (flingVelY > 3 || flingVelY < 3)) {
						// The task runs at once and then every 100 ms on the Timer's own thread
						// until it cancels itself.
						flingTimer = new Timer();
						// Decelerates the fling and pulls the image back inside the view bounds
						flingTimer.scheduleAtFixedRate(new TimerTask() {
							public void run() {
								synchronized (ImageViewEx.this) {
									float[] values = new float[9];
									// Bounds are judged on the values read before this tick's
									// translation.
									imageMatrix.getValues(values);
									int viewWidth = currentView.getWidth();
									int viewHeight = currentView.getHeight();
									Drawable drawable = currentView.getDrawable();
									if (drawable != null) {
										int drawableWidth = drawable.getIntrinsicWidth();
										int drawableHeight = drawable.getIntrinsicHeight();
										int leftMargin = (int) (drawableWidth * values[0]);
										int topMargin = (int) (drawableHeight * values[4]);
										imageMatrix.postTranslate(flingVelX, flingVelY);
										// Velocity decays by 0.9 per tick, but by 0.3 when the
										// image is already past an edge and still moving outwards.
										if (values[2] < viewWidth - leftMargin
												|| values[2] > 0) {
											if (values[2] < viewWidth - leftMargin
													&& flingVelX > 0) {
												flingVelX = flingVelX * 0.9f;
											} else if (values[2] > 0 && flingVelX < 0) {
												flingVelX = flingVelX * 0.9f;
											} else {
												flingVelX = flingVelX * 0.3f;
											}
										} else {
											flingVelX = flingVelX * 0.9f;
										}
										if (values[5] < viewHeight - topMargin
												|| values[5] > 0) {
											if (values[5] < viewHeight - topMargin
													&& flingVelY > 0) {
												flingVelY = flingVelY * 0.9f;
											} else if (values[5] > 0 && flingVelY < 0) {
												flingVelY = flingVelY * 0.9f;
											} else {
												flingVelY = flingVelY * 0.3f;
											}
										} else {
											flingVelY = flingVelY * 0.9f;
										}
										// Fitting and display happen on the handler's thread; the
										// message carries no data.
										Message messageObject = matrixHandler.obtainMessage();
										matrixHandler.sendMessage(messageObject);
										// Once the fling slows below 3 while past an edge, a
										// return speed proportional to the overshoot is set. With
										// view 1000, image 1200 wide and translation -300,
										// (1000-1200+300)/500*50 gives 10 pixels per tick.
										if (values[2] < viewWidth - leftMargin
												&& (flingVelX < 3 && flingVelX > -3)) {
											flingVelX = ((viewWidth - leftMargin - values[2]) / (viewWidth / 2)) * 50f;
										} else {
											if (values[2] > 0 && (flingVelX < 3 && flingVelX > -3)) {
												flingVelX = (values[2] / (viewWidth / 2)) * -50f;
											}
										}
										if (values[5] < viewHeight - topMargin
												&& (flingVelY < 3 && flingVelY > -3)) {
											flingVelY = ((viewHeight - topMargin - values[5]) / (viewHeight / 2)) * 50f;
										} else {
											if (values[5] > 0 && (flingVelY < 3 && flingVelY > -3)) {
												flingVelY = (values[5] / (viewHeight / 2)) * -50f;
											}
										}
										// Stops the timer when both velocities, including any
										// return speed just set, are within ±3.
										if ((flingVelX < 3 && flingVelX > -3)
												&& (flingVelY < 3 && flingVelY > -3)) {
											flingTimer.cancel();
										}
									}
								}
							}
						}, 0, 100);
					}
				}
				// Tap check: the release must lie strictly within touchSlop of the start on both
				// axes.
				touchMode = 0;
				if (startPoint.x - touchSlop < event.getX()
						&& startPoint.x + touchSlop > event.getX()
						&& startPoint.y - touchSlop < event.getY()
						&& startPoint.y + touchSlop > event.getY()) {
					float[] values = new float[9];
					imageMatrix.getValues(values);
					// Converts the touch to drawable pixels by removing translation and scale,
					// then doubles the result. x 300, translation 100 and scale 0.5 give 400,
					// reported as 800. It uses the matrix as it stands before this event's fit.
					int longitude = (int) ((event.getX() - values[2]) * 2.0f / values[0]);
					int latitude = (int) (((event.getY() - values[5]) * 2.0f) / values[4]);
					if (notifyCallback != null) {
						notifyCallback.requestUpdates(longitude, latitude);
					}
				}
				break;
			// For the last finger up, this repeats the ACTION_POINTER_UP fling and tap handling.
			case MotionEvent.ACTION_UP:
				if (touchMode == 1
						&& ((distanceHelper.maxFloat(startPoint.x, event.getX())
								- distanceHelper.minFloat(startPoint.x, event.getX()) > touchSlop) || (distanceHelper
								.maxFloat(startPoint.y, event.getY())
								- distanceHelper.minFloat(startPoint.y, event.getY()) > touchSlop))) {
					flingVelX = (xHistory[2] >= xHistory[1] ? (float) xHistory[2]
							: (float) xHistory[1])
							- (xHistory[2] <= xHistory[1] ? (float) xHistory[2]
							: (float) xHistory[1]);
					flingVelX = flingVelX / (eventTimes[2] - eventTimes[1]);
					if (xHistory[2] < xHistory[1]) {
						flingVelX = -1.0f * flingVelX;
					}
					flingVelY = (yHistory[2] >= yHistory[1] ? (float) yHistory[2]
							: (float) yHistory[1])
							- (yHistory[2] <= yHistory[1] ? (float) yHistory[2]
							: (float) yHistory[1]);
					flingVelY = flingVelY / (eventTimes[2] - eventTimes[1]);
					if (yHistory[2] < yHistory[1]) {
						flingVelY = -1.0f * flingVelY;
					}
					flingVelX *= 65.0f;
					flingVelY *= 65.0f;
					if ((flingVelX > 3 || flingVelX < 3)
							&& (flingVelY > 3 || flingVelY < 3)) {
						flingTimer = new Timer();
						// Same decay, edge-return and stop rules as the task started on
						// ACTION_POINTER_UP.
						flingTimer.scheduleAtFixedRate(new TimerTask() {
							public void run() {
								synchronized (ImageViewEx.this) {
									float[] values = new float[9];
									imageMatrix.getValues(values);
									int viewWidth = currentView.getWidth();
									int viewHeight = currentView.getHeight();
									Drawable drawable = currentView.getDrawable();
									if (drawable != null) {
										int drawableWidth = drawable.getIntrinsicWidth();
										int drawableHeight = drawable.getIntrinsicHeight();
										int leftMargin = (int) (drawableWidth * values[0]);
										int topMargin = (int) (drawableHeight * values[4]);
										imageMatrix.postTranslate(flingVelX, flingVelY);
										if (values[2] < viewWidth - leftMargin
												|| values[2] > 0) {
											if (values[2] < viewWidth - leftMargin
													&& flingVelX > 0) {
												flingVelX = flingVelX * 0.9f;
											} else if (values[2] > 0 && flingVelX < 0) {
												flingVelX = flingVelX * 0.9f;
											} else {
												flingVelX = flingVelX * 0.3f;
											}
										} else {
											flingVelX = flingVelX * 0.9f;
										}
										if (values[5] < viewHeight - topMargin
												|| values[5] > 0) {
											if (values[5] < viewHeight - topMargin
													&& flingVelY > 0) {
												flingVelY = flingVelY * 0.9f;
											} else if (values[5] > 0 && flingVelY < 0) {
												flingVelY = flingVelY * 0.9f;
											} else {
												flingVelY = flingVelY * 0.3f;
											}
										} else {
											flingVelY = flingVelY * 0.9f;
										}
										Message messageObject = matrixHandler.obtainMessage();
										matrixHandler.sendMessage(messageObject);
										if (values[2] < viewWidth - leftMargin
												&& (flingVelX < 3 && flingVelX > -3)) {
											flingVelX = ((viewWidth - leftMargin - values[2]) / (viewWidth / 2)) * 50f;
										} else {
											if (values[2] > 0 && (flingVelX < 3 && flingVelX > -3)) {
												flingVelX = (values[2] / (viewWidth / 2)) * -50f;
											}
										}
										if (values[5] < viewHeight - topMargin
												&& (flingVelY < 3 && flingVelY > -3)) {
											flingVelY = ((viewHeight - topMargin - values[5]) / (viewHeight / 2)) * 50;
										} else {
											if (values[5] > 0 && (flingVelY < 3 && flingVelY > -3)) {
												flingVelY = (values[5] / (viewHeight / 2)) * -50f;
											}
										}
										if ((flingVelX < 3 && flingVelX > -3)
												&& (flingVelY < 3 && flingVelY > -3)) {
											flingTimer.cancel();
										}
									}
								}
							}
						}, 0, 100);
					}
				}
				touchMode = 0;
				if (startPoint.x - touchSlop < event.getX()
						&& startPoint.x + touchSlop > event.getX()
						&& startPoint.y - touchSlop < event.getY()
						&& startPoint.y + touchSlop > event.getY()) {
					float[] values = new float[9];
					imageMatrix.getValues(values);
					int longitude = (int) ((event.getX() - values[2]) * 2.0f / values[0]);
					int latitude = (int) (((event.getY() - values[5]) * 2.0f) / values[4]);
					if (notifyCallback != null) {
						notifyCallback.requestUpdates(longitude, latitude);
					}
				}
				break;
		}
		// Every event, including actions not handled above, ends by fitting and applying the
		// matrix to the touched view.
		fitImageToView(imageMatrix, currentView);
		currentView.setImageMatrix(imageMatrix);
		return true;
	}

	/**
	 * In embossing mode the pixels become embossPixels output, wrapped as a new ARGB_8888 bitmap
	 * of the same size. Each mode ends by clearing fitPending and fitting at once, so the next
	 * layout fits again with the real view size.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageBitmap(bitmap);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {

		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			super.setImageBitmap(Bitmap.createBitmap(embossPixels(bitmap), bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888));
		}
		fitPending = false;
		refreshMatrix();
	}

	public void setImageDrawable(Drawable drawable) {
		// ImageView's constructor passes a layout's android:src here before this class's fields
		// exist. The image is set as it is and fitted on the first layout.
		if (imageMatrix == null) {
			super.setImageDrawable(drawable);
			return;
		}
		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageDrawable(drawable);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
			// Builds a bitmap twice the source height: the source on top and a vertically flipped,
			// fading copy below.
			Matrix matrix = new Matrix();
			Paint paint = new Paint();
			PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			Canvas canvas = new Canvas();
			Drawable previousDrawable = getDrawable();
			// The bitmap of the drawable being replaced is recycled, so it must not be used
			// anywhere else after this call.
			if (previousDrawable != null) {
				if (previousDrawable instanceof BitmapDrawable) {
					((BitmapDrawable) previousDrawable).getBitmap().recycle();
				}
			}
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Bitmap reflectedBitmap = Bitmap.createBitmap(width, height * 2, bitmap.getConfig());
				canvas.setBitmap(reflectedBitmap);
				matrix.reset();
				canvas.drawBitmap(bitmap, matrix, null);
				// Scaling y by -1 and shifting by 2h maps source row 0 to 2h and row h to h, which
				// places the mirror image in the lower half.
				matrix.postScale(1f, -1f);
				matrix.postTranslate(0, height * 2);
				canvas.drawBitmap(bitmap, matrix, null);
				// DST_IN multiplies the drawn pixels by the gradient's alpha: 0x70 (about 44%) at
				// the seam, falling to 0 at 1.5 times the height. CLAMP keeps the bottom quarter
				// fully transparent.
				LinearGradient linearGradient = new LinearGradient(0, height,
						0, height / 2 + height, 0x70ffffff, 0x00ffffff,
						Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
				paint.setXfermode(porterDuffXfermode);
				canvas.drawRect(0, height, width, height * 2, paint);
				super.setImageDrawable(new BitmapDrawable(getContext().getResources(), reflectedBitmap));
			} else {
				// Non-bitmap drawables are shown unchanged.
				super.setImageDrawable(drawable);
			}
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {

		}
		fitPending = false;
		refreshMatrix();
	}

	/**
	 * In reflection mode, bitmap resources go through setImageDrawable, which refits as well. In
	 * embossing mode, the drawable is first drawn at its intrinsic size into an ARGB_8888 bitmap.
	 */
	public void setImageResource(int resId) {
		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageResource(resId);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
			Drawable drawable = getContext().getResources().getDrawable(resId);
			if (drawable instanceof BitmapDrawable) {
				setImageDrawable(drawable);
			} else {
				super.setImageResource(resId);
			}
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			Drawable drawable = getResources().getDrawable(resId);
			// Drawables without an intrinsic size report -1, which createBitmap rejects with an
			// exception.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			super.setImageBitmap(Bitmap.createBitmap(embossPixels(bitmap), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
		}
		fitPending = false;
		refreshMatrix();
	}

	/**
	 * A null listener turns off tap reporting.
	 */
	public void setNotifyCallback(LocationRequestListener notifyCallback) {
		this.notifyCallback = notifyCallback;
	}

}
