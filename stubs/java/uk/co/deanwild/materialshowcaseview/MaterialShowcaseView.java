/*
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView from the
 * MaterialShowcaseView library, which Maven Central does not serve. Only the Builder chain the
 * app calls is here (setTarget, setDismissText, setContentText, show): show() lays a dark overlay
 * over the activity with a round hole around the target view, the content text next to it and a
 * dismiss text that removes the overlay. The app calls no singleUse(id), so nothing is remembered:
 * the callers decide themselves when to show it.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private final TextView contentText;
    private final TextView dismissText;
    private final LinearLayout content;
    private View target;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        overlay.setColor(0xDD000000);
        int pad = dp(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(18);
        content.addView(contentText);
        dismissText = new TextView(context);
        dismissText.setTextColor(Color.WHITE);
        dismissText.setTextSize(16);
        dismissText.setTypeface(Typeface.DEFAULT_BOLD);
        dismissText.setPadding(0, pad, 0, 0);
        dismissText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
            }
        });
        content.addView(dismissText);
        addView(content);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(hole, overlay);
    }

    private void showOn(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float cx = at[0] + target.getWidth() / 2f;
        float cy = at[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(8);
        hole.reset();
        hole.addCircle(cx, cy, radius, Path.Direction.CW);
        hole.setFillType(Path.FillType.INVERSE_WINDING);
        // the text goes below the hole when the target is in the upper half, above it otherwise
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (cy < decor.getHeight() / 2f) {
            params.gravity = Gravity.TOP;
            params.topMargin = (int) (cy + radius);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) (decor.getHeight() - cy + radius);
        }
        content.setLayoutParams(params);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText.setText(text);
            return this;
        }

        public MaterialShowcaseView show() {
            view.showOn(activity);
            return view;
        }
    }
}
