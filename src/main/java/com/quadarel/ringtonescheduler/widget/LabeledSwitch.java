/*
 * A custom-drawn toggle whose state lives in the field on. setOn changes that state and redraws. A
 * tap goes through performClick, which flips the state, calls the listener, then runs the usual
 * click handling. onDraw paints a pill in the on or off colour with a border, a knob at one end
 * and the label at the other, all sized from the view's height.
 */
package com.quadarel.ringtonescheduler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch that shows its state as a label ("ON" / "OFF") and a knob, in the colours set
 * for on, off and the border. A tap flips it and tells the listener; setOn does not.
 */
public class LabeledSwitch extends View {

    public interface OnToggledListener {
        void onSwitched(LabeledSwitch labeledSwitch, boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorOn, colorOff, colorBorder;
    private boolean on;
    private OnToggledListener listener;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches performClick even without an OnClickListener.
        setClickable(true);
    }

    public void setColorOn(int color) {
        colorOn = color;
        invalidate();
    }

    public void setColorOff(int color) {
        colorOff = color;
        invalidate();
    }

    public void setColorBorder(int color) {
        colorBorder = color;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener and super.performClick run, so both see the new
        // state; turning the switch on passes isOn true.
        setOn(!on);
        if (listener != null) {
            listener.onSwitched(this, on);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so both ends of the pill are full semicircles.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? colorOn : colorOff);
        // Inset by 1 pixel so that the 2-pixel border stroke, centred on the edge, is not clipped.
        canvas.drawRoundRect(1, 1, w - 1, h - 1, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(colorBorder);
        canvas.drawRoundRect(1, 1, w - 1, h - 1, r, r, paint);
        // The knob sits at the right when on, at the left when off; the label takes the other side.
        paint.setStyle(Paint.Style.FILL);
        // The knob contrasts with the fill: off colour on the on fill, border colour on the off
        // fill. Its radius r - 4 leaves a 4-pixel gap to the edge.
        paint.setColor(on ? colorOff : colorBorder);
        canvas.drawCircle(on ? w - r : r, r, r - 4, paint);
        paint.setTextSize(h / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is centred in the space beside the knob: for w 120 and h 40, ON sits at x 40
        // and OFF at x 80. Subtracting half of descent plus ascent centres the text vertically on
        // r.
        canvas.drawText(on ? "ON" : "OFF", on ? (w - h) / 2 : (w + h) / 2, r - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
