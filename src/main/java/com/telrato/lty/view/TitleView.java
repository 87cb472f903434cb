/*
 * Builds a 48 dp top bar entirely in code in the constructor: a back text on the left, a centered
 * title, an optional square icon on the right, and a hidden divider just under the bar. Children
 * are added in a fixed order, so index 0 is the back text, 1 the title and 2 the right icon, which
 * the activity tests rely on. Screens set the title, icon, divider and listeners afterwards
 * through the setters.
 */
package com.telrato.lty.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 顶部标题栏：左边返回，中间标题，右边图标按钮（布局中 android:src 给出时显示），底部分割线
 */
public class TitleView extends RelativeLayout {
    private TextView  mLeftTv;
    private TextView  mTitleTv;
    private ImageView mRightIv;
    private View      mBottomLine;

    public TitleView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Converts 48 dp to pixels; at density 2.0 the bar is 96 px high and the back text gets 24
        // px of side padding.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        mLeftTv = new TextView(context);
        mLeftTv.setText("返回");
        mLeftTv.setGravity(Gravity.CENTER);
        mLeftTv.setPadding(height / 4, 0, height / 4, 0);
        addView(mLeftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(18);
        mTitleTv.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        mTitleTv.setGravity(Gravity.CENTER);
        addView(mTitleTv, titleParams);
        mRightIv = new ImageView(context);
        mRightIv.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(height, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightIv, rightParams);
        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(Color.LTGRAY);
        mBottomLine.setVisibility(GONE);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        // Placed by a top margin just under the bar row, 2 px thick.
        lineParams.topMargin = height;
        addView(mBottomLine, lineParams);
        // Reads android:src from the layout attributes; 0 means no icon was given, and the right
        // button then stays gone.
        int rightIcon = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (rightIcon != 0) {
            setmRighttIv(rightIcon);
        }
    }

    public void setTitle(String title) {

        mTitleTv.setText(title);
    }

    public void setmRighttIv(int resId) {

        mRightIv.setImageResource(resId);
        // Setting an image also shows the button, and nothing in this class hides it again.
        mRightIv.setVisibility(VISIBLE);
    }

    public void setmBottomTvStatus(boolean show) {

        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnClickLeftListener(final LeftClickListener listener) {

        mLeftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick();
            }
        });
    }

    public void setOnClickRightListener(final RightClickListener listener) {

        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick();
            }
        });
    }

    public interface LeftClickListener {

        void onClick();
    }

    public interface RightClickListener {

        void onClick();
    }
}
