// Stand-in for BadgeView (q.rorbin.badgeview): a small round badge drawn over a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * bindTarget puts the badge in the overlay of the target's parent, at the target's corner that
 * the badge gravity names (moved in by the gravity offset), and keeps it there when the target
 * is laid out again; hide takes it away.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private ViewGroup host;
    private int badgeNumber;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    private final OnLayoutChangeListener targetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            place();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? value * density : value;
    }

    @Override
    public Badge bindTarget(View targetView) {
        target = targetView;
        // Unlike the library, which swaps the target in its parent for a container holding both,
        // the view tree is left as it is and the badge is drawn in the parent's overlay, so the
        // target needs a ViewGroup parent already and place() lays out in that parent's
        // coordinates.
        host = (ViewGroup) targetView.getParent();
        host.getOverlay().add(this);
        targetView.addOnLayoutChangeListener(targetLayoutListener);
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(px(size, isDpValue));
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        place();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(px(width, isDpValue));
        invalidate();
        return this;
    }

    /** The stand-in draws no shadow. */
    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge goes at once, where the library can play a
        // vanishing animation when it is true.
        if (target != null) {
            target.removeOnLayoutChangeListener(targetLayoutListener);
            host.getOverlay().remove(this);
            target = null;
        }
    }

    private String text() {
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    /** Sizes the badge to its text and lays it out at the target's corner. */
    private void place() {
        if (target == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float pad = textPaint.getTextSize() * 0.4f;
        int height = (int) (metrics.descent - metrics.ascent + 2 * pad);
        int width = badgeNumber > 0 ? Math.max(height, (int) (textPaint.measureText(text()) + 2 * pad)) : height;
        int absolute = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        int left;
        if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            left = (int) (target.getLeft() + offsetX);
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            left = (int) (target.getRight() - offsetX - width);
        } else {
            left = (target.getLeft() + target.getRight() - width) / 2;
        }
        int top;
        if ((absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            top = (int) (target.getTop() + offsetY);
        } else if ((absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            top = (int) (target.getBottom() - offsetY - height);
        } else {
            top = (target.getTop() + target.getBottom() - height) / 2;
        }
        layout(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        float inset = strokePaint.getStrokeWidth() / 2;
        RectF shape = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = shape.height() / 2;
        canvas.drawRoundRect(shape, radius, radius, backgroundPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(shape, radius, radius, strokePaint);
        }
        if (badgeNumber > 0) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text(), getWidth() / 2f,
                    getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
