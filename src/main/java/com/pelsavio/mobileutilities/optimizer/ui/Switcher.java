/*
 * Draws a two-state slide switch by cutting a frame-sized window out of a wider slider bitmap, at
 * a horizontal offset held in position, then drawing the frame bitmap over it. setImages must run
 * first: it loads the frame and fixes the view's size and travel range, which onMeasure, onDraw
 * and onTouch all read. Touches on the knob either toggle the switch or drag the window, then snap
 * it to the nearer end. Checked state changes from toggle or snapping are reported to the
 * ToggleCallback; applyState and its setSwitch wrappers change state silently.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.R;

/**
 * The switch shows the graph like:
 *
 * |--------|--------------|
 * |<------>|--------------|
 *
 * and uses the frame image to cut the off area to show
 */
public class Switcher extends View implements View.OnTouchListener {

    /**
     * Pairs of {minimum frame height, extra travel}, ordered from tallest down so the first row
     * whose height fits wins.
     */
    private static float[][] thresholds = {{56f, 6f}, {48f, 5f}, {28f, 3f}, {21f, 1f}};
    private Bitmap normalImage;
    private Bitmap pressedImage;
    private Bitmap partlyImage;
    private Bitmap partlyPressedImage;
    private Bitmap frameImage;
    private int frameResId;
    private int normalResId;
    private int pressedResId;
    private Paint paint;
    private float halfHeight;
    
    private float width;
    private float height;

    // distance from the left most side to hide the slide to the right checked side
    private float travelRange;

    /**
     * -1 means no touch is in progress; it is reset on every up or other event.
     */
    private float lastTouchX = -1;
    private boolean pressed = false;

    /**
     * Left edge of the window cut from the slider bitmap: 0 when checked, travelRange when
     * unchecked, anything between while dragging.
     */
    private float position = 0;

    private boolean checked = true;
    private boolean partly = false;

    private ToggleCallback listener;
    private Rect srcRect;
    private RectF dstRect;

    private float dragStartPosition;
    /**
     * True from a knob press until the first move that changes X; if still true on release, the
     * touch counts as a tap.
     */
    private boolean moved = false;
    private boolean touchable = true;

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        paint = new Paint();

        srcRect = new Rect();
        dstRect = new RectF();
    }

    /**
     * Returns the extra travel for the first row the height reaches, e.g. height 50 gives 5 (50 >=
     * 48) and height 20 gives 0, since it is below every row.
     */
    private float lookupOffset(float height) {
        for (float[] threshold : thresholds) {
            if (height >= threshold[0]) {
                return threshold[1];
            }
        }
        return 0;
    }

    /**
     * Decodes only on the first call; later calls return the cached bitmap even if a different
     * resId is passed.
     */
    private Bitmap loadNormalImage(int resId) {
        if (normalImage == null) {
            normalImage = BitmapFactory.decodeResource(getResources(), resId);
        }
        return normalImage;
    }

    private Bitmap loadPressedImage(int resId) {
        if (pressedImage == null) {
            pressedImage = BitmapFactory.decodeResource(getResources(), resId);
        }
        return pressedImage;
    }

    /**
     * For a 100 x 50 frame: halfHeight 25, travelRange 50 + 5 = 55.
     */
    private void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        halfHeight = height / 2;
        travelRange = width / 2 + lookupOffset(height);

    }

    /**
     * Flips the checked state, which moves the window to the matching end and clears partly, then
     * notifies the listener.
     */
    public void toggle() {
        applyState(!checked, false);

        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    /**
     * Must be called before the view is measured or drawn, since the frame bitmap and the size
     * come only from here.
     */
    public void setImages(int frameResId, int normalResId, int pressedResId) {
        this.frameResId = frameResId;
        this.normalResId = normalResId;
        this.pressedResId = pressedResId;

        frameImage = BitmapFactory.decodeResource(getResources(), this.frameResId);
        setSize(frameImage.getWidth(), frameImage.getHeight());
    }

    /**
     * The partly bitmaps come from fixed drawables and ignore the resource id passed in.
     */
    private Bitmap chooseNormalImage(int resId) {
        return partly ? getSwitchImagePartly() : loadNormalImage(resId);
    }

    private Bitmap choosePressedImage(int resId) {
        return partly ? getSwitchImagePartlyPressed() : loadPressedImage(resId);
    }
    
    private Bitmap getSwitchImagePartly() {
        if (partlyImage == null) {
            partlyImage = BitmapFactory.decodeResource(getResources(), 
            		R.drawable.optimizer_switcher_partly);
        }
        return partlyImage;
    }
    
    private Bitmap getSwitchImagePartlyPressed() {
        if (partlyPressedImage == null) {
            partlyPressedImage = BitmapFactory.decodeResource(getResources(), 
            		R.drawable.optimizer_switcher_partly_pressed);
        }
        return partlyPressedImage;
    }

    /**
     * Does nothing if both flags already match; it never calls the listener.
     */
    public void applyState(boolean checked, boolean partly) {
        if (this.checked != checked
                || this.partly != partly) {
            this.checked = checked;
            if (this.checked) {
                position = 0;
            } else {
                position = travelRange;
            }
            this.partly = partly;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The source window runs from position to position + width on the slider bitmap and is
        // drawn at frame size at the origin.
        Bitmap image = pressed ? choosePressedImage(pressedResId) : chooseNormalImage(normalResId);
        srcRect.left = (int) (position);
        srcRect.top = 0;
        srcRect.right = (int) (srcRect.left + width);
        srcRect.bottom = (int) (srcRect.top + height);
        dstRect.set(0, 0, width, height);
        canvas.drawBitmap(image, srcRect, dstRect, paint);

        // Draw the frame
        canvas.drawBitmap(frameImage, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the frame's size, so it is 0 x 0
        // until setImages runs.
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        if (!touchable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// The knob spans from travelRange - position to height + that + 10. With
            	// travelRange 55: checked (position 0) accepts X 55..115, unchecked (position 55)
            	// accepts X 0..60.
            	float rightX = travelRange-position;
            	float leftY = halfHeight*2+rightX+10;
            	
            	// touches outside the knob are not handled
            	if(event.getX()> leftY ||event.getX()<rightX){
            		return false;
            	}
                lastTouchX = event.getX();
                dragStartPosition = position;
                moved = true;
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            default:
                // Any action besides down and move, including cancel, ends the touch here.
                lastTouchX = -1;
                pressed = false;

                if (moved) {
                    // one touch without move, toggle the switch
                    moved = false;

                    toggle();
                } else {
                    snapToNearestState();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores move events that have not changed X since the press.
                if (moved && event.getX() == lastTouchX) {
                    break;
                }

                // Dragging right lowers position, toward checked: start 55, press at X 20, move to
                // X 50 gives 25. No update happens while lastTouchX is not above 0.
                if (lastTouchX > 0) {
                    position = dragStartPosition - (event.getX() - lastTouchX);
                }

                // Clamp to the travel range so the window never leaves the slider bitmap.
                position = Math.max(0, position);
                position = Math.min(travelRange, position);

                // Once the knob has really moved, release snaps instead of toggling.
                moved = false;
                invalidate();

                break;
        }
        // consume the events handled above
        return true;
    }

    public void setSwitch(boolean on) {
        applyState(on, false);
    }

    public void setSwitchOn(boolean partly) {
        applyState(true, partly);
    }

    public void setSwitchListener(ToggleCallback listener) {
        this.listener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Picks unchecked past the midpoint, e.g. with travelRange 55, position 30 > 27.5 gives
     * unchecked and also clears partly. The listener is called only if the state changed, and
     * position always lands on an end.
     */
    private void snapToNearestState() {
        // check which state the switch picture is staying on
        // just very simple way
        boolean newCheckedValue = true;
        if (position > travelRange / 2) {
            newCheckedValue = false;
            partly = false;
        }

        if (checked != newCheckedValue) {
            checked = newCheckedValue;
            if (listener != null) {
                listener.onCheckedChanged(checked);
            }
        }

        position = checked ? 0 : travelRange;
    }
}
