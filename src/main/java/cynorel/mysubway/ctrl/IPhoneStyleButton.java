/*
 * Draws a two-state slider switch whose knob, half the view wide, can be tapped, dragged or left
 * to settle on either side. knobX, the knob's center, is the shared state: onDraw lays out the
 * tracks and knob from it, touch handling moves it, and a Timer thread steps it toward a resting
 * side after release. The Timer and onTouchEvent lock the same view, and redraws go through
 * redrawHandler so invalidate runs on the thread that built the view. setICheck reports changes to
 * the listener, while setCheck changes state silently.
 */
package cynorel.mysubway.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class IPhoneStyleButton extends View {

	/**
	 * Knob center in pixels; -1 until the first onDraw places it, since the width is unknown at
	 * construction.
	 */
	private int knobX = -1;
	private RectF leftTrack = new RectF();
	private RectF rightTrack = new RectF();
	private RectF leftTrackInset = new RectF();
	private RectF rightTrackInset = new RectF();
	private RectF knob = new RectF();
	private RectF knobInset = new RectF();
	private Paint leftTrackPaint = null;
	private Paint rightTrackPaint = null;
	private Paint leftInsetPaint = null;
	private Paint rightInsetPaint = null;
	private Paint knobPaint = null;
	private Paint knobInsetPaint = null;
	/**
	 * True while a drag that began on the knob is under way; it also selects the darker knob
	 * shading.
	 */
	private boolean pressed = false;
	/**
	 * Direction of the settle animation: true moves toward the left rest, false toward the right.
	 */
	private boolean settleLeft = true;
	private boolean checked = false;
	/**
	 * Latest settle animation, kept so that a new touch can cancel it.
	 */
	private Timer settleTimer = null;

	private CheckChangeListener listener = null;

	public IPhoneStyleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		leftTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rightTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		leftInsetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rightInsetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobInsetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		redrawHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				invalidate();
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * The listener is told only when the value really changes, and before the field is set, so
	 * getCheck inside the callback still returns the old value.
	 */
	private void setICheck(boolean chk){
		if(checked != chk)
			if(listener != null)
			{
				listener.onCheckChanged(chk);
			}
		
		this.checked = chk;
	}
	public boolean getCheck()
	{
		return this.checked;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Rest positions put the knob's center a quarter width plus one pixel in from an end; for
		// width 200, unchecked gives 51 and checked gives 151.
		if (knobX == -1) {
			if (checked)
				knobX = getWidth() / 4 + 1 + getWidth() / 2;
			else
				knobX = getWidth() / 4 + 1;
		}
		canvas.drawColor(0);

		// Track rectangles
		leftTrack.left = 0;
		leftTrack.top = 0;
		leftTrack.bottom = getHeight();
		// The left track ends at the knob's center, so its colored part grows as the knob moves
		// right.
		leftTrack.right = knobX;

		rightTrack.left = knobX;
		rightTrack.top = 0;
		rightTrack.bottom = getHeight();
		rightTrack.right = getWidth();

		// Knob rectangle
		knob.left = (knobX - getWidth() / 4);
		knob.top = 0;
		knob.bottom = getHeight();
		knob.right = knob.left + getWidth() / 2;

		// Inset rectangles
		leftTrackInset.left = leftTrack.left + 1;
		leftTrackInset.top = leftTrack.top + 1;
		leftTrackInset.bottom = leftTrack.bottom - 1;
		leftTrackInset.right = leftTrack.right - 1;

		rightTrackInset.left = rightTrack.left - 1;
		rightTrackInset.top = rightTrack.top + 1;
		rightTrackInset.bottom = rightTrack.bottom - 1;
		rightTrackInset.right = rightTrack.right - 1;

		knobInset.left = knob.left - 1;
		knobInset.top = knob.top + 1;
		knobInset.bottom = knob.bottom - 1;
		knobInset.right = knob.right - 1;

		// Gradients depend on the height, so they are rebuilt on each draw.
		leftTrackPaint
				.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.rgb(
						9, 56, 137), Color.rgb(83, 138, 216),
						Shader.TileMode.CLAMP));
		rightTrackPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
				Color.rgb(125, 125, 125), Color.rgb(192, 192, 192),
				Shader.TileMode.CLAMP));
		knobPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.rgb(
				126, 126, 126), Color.rgb(134, 134, 134), Shader.TileMode.CLAMP));
		leftInsetPaint.setShader(new LinearGradient(0, 1, 0, getHeight() - 2,
				Color.rgb(41, 90, 178), Color.rgb(118, 173, 252),
				Shader.TileMode.CLAMP));
		rightInsetPaint.setShader(new LinearGradient(0, 1, 0, getHeight() - 2,
				Color.rgb(207, 207, 207), Color.rgb(254, 254, 254),
				Shader.TileMode.CLAMP));

		if (pressed)
			knobInsetPaint
					.setShader(new LinearGradient(0, 1, 0, getHeight() - 2,
							Color.rgb(138, 138, 138), Color.rgb(192, 192, 192),
							Shader.TileMode.CLAMP));
		else
			knobInsetPaint
					.setShader(new LinearGradient(0, 1, 0, getHeight() - 2,
							Color.rgb(168, 168, 168), Color.rgb(222, 222, 222),
							Shader.TileMode.CLAMP));
		canvas.drawRoundRect(leftTrack, 5, 5, leftTrackPaint);
		canvas.drawRoundRect(leftTrackInset, 5, 5, leftInsetPaint);

		canvas.drawRoundRect(rightTrack, 5, 5, rightTrackPaint);
		canvas.drawRoundRect(rightTrackInset, 5, 5, rightInsetPaint);

		// The knob is drawn last so it covers the seam where the two tracks meet.
		canvas.drawRoundRect(knob, 5, 5, knobPaint);
		canvas.drawRoundRect(knobInset, 5, 5, knobInsetPaint);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			// Any new touch stops a running settle animation so the finger takes over the knob.
			if (settleTimer != null)
				settleTimer.cancel();
			// A press within a quarter width of knobX grabs the knob; returning true keeps the
			// following move and up events coming here.
			if (x >= knobX - getWidth() / 4 && x <= knobX + getWidth() / 4) {
				pressed = true;
				return true;
			} else {
				// A press anywhere else snaps the knob to the touched side and updates the state
				// at once.
				if (getWidth() / 2 < x) {
					knobX = getWidth() / 4 + 1 + getWidth() / 2;
					setICheck(true);
				} else {
					knobX = getWidth() / 4 + 1;
					setICheck(false);
				}
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (pressed) {
				// The knob follows the finger, clamped to the view; with width 200 the range is 51
				// to 150.
				knobX = x;
				if (knobX < getWidth() / 4 + 1)
					knobX = getWidth() / 4 + 1;
				if (knobX > (getWidth() - getWidth() / 4))
					knobX = getWidth() - getWidth() / 4;
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			pressed = false;
			invalidate();
			// The side comes from which half holds the knob's center, so releasing at 120 of 200
			// checks the switch.
			if (knobX < getWidth() / 2) {
				settleLeft = true;
				setICheck(false);
			} else {
				settleLeft = false;
				setICheck(true);
			}
			if (knobX == getWidth() / 4 + 1
					|| knobX == getWidth() - getWidth() / 4) {

			} else {
				// animate the knob to its resting side
				final Timer timer = new Timer();
				settleTimer = timer;
				// Moves 10 pixels per tick and stops at the edge: from 120 at width 200 it goes
				// 130, 140, 150, then 160 is clamped to 150 and the timer is cancelled. The period
				// is a quarter width in milliseconds, 50 for width 200.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// Locks the view as onTouchEvent does, so a touch cannot change knobX in
						// the middle of a step.
						synchronized (IPhoneStyleButton.this) {
							if (settleLeft) {
								knobX = knobX - 10;
								if (knobX < getWidth() / 4 + 1) {
									knobX = getWidth() / 4 + 1;
									timer.cancel();
								}
							} else {
								knobX = knobX + 10;
								if (knobX > (getWidth() - getWidth() / 4)) {
									knobX = getWidth() - getWidth() / 4;
									timer.cancel();
								}
							}

							// This runs on the Timer's thread, so the redraw is posted to the
							// handler.
							Message msg = redrawHandler.obtainMessage();
							redrawHandler.sendMessage(msg);
						}
					}
				}, 0, getWidth() / 4);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the state without telling the listener; if the knob is not yet placed, onDraw places it
	 * from checked.
	 */
	public void setCheck(boolean check)
	{
		this.checked = check;
		if (knobX != -1) {
			if (checked)
				knobX = getWidth() / 4 + 1 + getWidth() / 2;
			else
				knobX = getWidth() / 4 + 1;
		}
		invalidate();
	}

	public void setIOnClickListener(CheckChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Built in the constructor, so its messages run on the thread that created the view.
	 */
	Handler redrawHandler = null;
}
