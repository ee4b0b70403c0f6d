// Stand-in for BadgeView (q.rorbin.badgeview).
package q.rorbin.badgeview;

import android.view.View;

/**
 * A badge drawn over a target view. The setters return the badge, so calls chain.
 */
public interface Badge {

    Badge bindTarget(View targetView);

    /** A positive number shows it, a negative one shows a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgeTextColor(int color);

    /** Moves the badge in from the target's edges that its gravity names. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
