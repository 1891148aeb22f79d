// Stand-in for the support library's android.support.v7.graphics.drawable.DrawerArrowDrawable: three
// bars that turn into a back arrow as the progress goes from 0 to 1, in the theme's text colour.
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public DrawerArrowDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        paint.setColor(a.getColor(0, 0xFFFFFFFF));
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        size = Math.round(24 * density);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float w = r.width() * 0.75F, cx = r.exactCenterX(), cy = r.exactCenterY(), gap = r.height() / 4F;
        float left = cx - w / 2, right = cx + w / 2;
        // The outer bars move their left ends onto the middle bar's left end and their right ends
        // halfway in, which makes the arrow head.
        float startGap = gap * (1 - progress), endX = right - progress * w / 2;
        canvas.drawLine(left, cy, right, cy, paint);
        canvas.drawLine(left, cy - startGap, endX, cy - gap, paint);
        canvas.drawLine(left, cy + startGap, endX, cy + gap, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
