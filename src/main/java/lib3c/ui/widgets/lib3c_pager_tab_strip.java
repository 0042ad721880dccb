/*
 * Shows a pager's page titles as a horizontally scrolling row of text tabs, with a coloured
 * indicator bar under the current one. setViewPager registers the strip as the pager's page
 * listener and fills tabContainer with one text view per page. Tab clicks move the pager, and the
 * pager's scroll callbacks update selectedPosition and positionOffset, recolour the tabs, scroll
 * the strip and redraw the bar in onDraw. After each populateTabs, onGlobalLayout runs twice: the
 * first pass resets tab widths to wrap content, and the second stretches them to fill the strip or
 * scrolls the current tab into view.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.TextUtils2;

/**
 * The view implements the listener interfaces itself, so one instance handles layout, pager, click
 * and long-click callbacks. Its only direct child is tabContainer.
 */
public class lib3c_pager_tab_strip extends HorizontalScrollView implements ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener, View.OnLongClickListener, View.OnClickListener
{
    public final LinearLayout tabContainer;
    /**
     * Must be set through setViewPager before any pager or click callback runs, since those read
     * it without a null check.
     */
    public lib3c_view_pager viewPager;
    /**
     * Receives each pager event after the strip's own handling, because the strip takes the
     * pager's listener slot for itself.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View.OnLongClickListener longClickListener;

    /**
     * Index of the tab under the indicator. It must name an existing child of tabContainer, since
     * getIndicatorPosition and the recolouring code read that child directly.
     */
    public int selectedPosition = 0;
    /**
     * Fraction of the way from selectedPosition toward the next page, as reported by
     * onPageScrolled. It is zero when the pager is settled.
     */
    public float positionOffset = 0;

    /**
     * Given in dp and converted to pixels in the constructor. For example, 3 at density 2 becomes
     * 6 px.
     */
    public int indicatorHeight = 3;
    public int indicatorColor;
    /**
     * Takes indicatorColor once in the constructor, so a later change to indicatorColor does not
     * recolour the bar.
     */
    public final Paint indicatorPaint;

    /**
     * Template for tab parameters. populateTabs gives each tab its own copy, so the width changes
     * made in onGlobalLayout never alter this template.
     */
    public final LinearLayout.LayoutParams tabLayoutParams;

    /**
     * Stays 0 until an adapter is seen. While it is 0, onDraw and scrollToIndicator do nothing.
     */
    public int tabCount;

    public int tabPadding = 5;

    public float textSize = 12;

    /**
     * Rebuilds every tab from the pager's adapter and then arms the two-pass width fix in
     * onGlobalLayout. It must run after viewPager is set.
     */
    public final void populateTabs()
    {
        LinearLayout tabContainer = this.tabContainer;
        tabContainer.removeAllViews();

        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null)
        {
            // A null title gives a hidden tab, so that the colour, click and indicator code keep
            // one child per page.
            this.tabCount = adapter.getCount();

            for (int i = 0; i < this.tabCount; i++)
            {
                CharSequence pageTitle = adapter.getPageTitle(i);
                if (pageTitle != null)
                {
                    String title = pageTitle.toString();

                    lib3c_focusable_text_view tabView = new lib3c_focusable_text_view(this.getContext());
                    tabView.setGravity(Gravity.CENTER);
                    tabView.setSingleLine();
                    tabView.setTextSizeInternal(this.textSize);
                    tabView.setText(title);
                    tabView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    tabView.setFocusable(true);
                    tabView.setOnClickListener(this);
                    tabView.setOnLongClickListener(this);

                    // Vertical padding equals the indicator height, leaving room for the bar above
                    // or below the text.
                    tabView.setPadding(this.tabPadding, this.indicatorHeight, this.tabPadding, this.indicatorHeight);
                    final LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(this.tabLayoutParams);
                    tabContainer.addView(tabView, i, tabParams);

                    // Because children 0..i-1 already exist, this index is i. Only the selected
                    // tab gets the primary text colour, and all other tabs get the secondary
                    // colour.
                    int index = tabContainer.indexOfChild(tabView);
                    boolean light = AppUtils.isLightTheme();
                    if (index == this.selectedPosition)
                    {
                        tabView.setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
                    }
                    else
                    {
                        tabView.setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));
                    }
                }
                else
                {
                    lib3c_focusable_text_view hiddenView = new lib3c_focusable_text_view(this.getContext());
                    hiddenView.setVisibility(View.GONE);
                    tabContainer.addView(hiddenView, i);
                }
            }
        }

        // Makes the next global layout pass reset widths first, so that stretching starts from
        // natural tab widths and not from widths scaled earlier.
        this.pendingWidthReset = true;
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Returns the indicator's left edge in x and its right edge in y, in tabContainer coordinates.
     */
    private PointF getIndicatorPosition()
    {
        final ViewGroup tabContainer = this.tabContainer;
        if (tabContainer == null)
        {
            return new PointF(0, 0); // tab container is not initialized yet
        }
        View selectedTitle = tabContainer.getChildAt(this.selectedPosition);
        float leftX = selectedTitle.getLeft();
        float rightX = selectedTitle.getRight();

        // Only while dragging toward an existing next tab, the next tab's edges are blended in,
        // weighted by positionOffset through TextUtils2.scaleOffset. This moves the bar between
        // tabs during a swipe.
        if (this.positionOffset > 0 && this.selectedPosition < this.tabCount - 1)
        {
            View nextTitle = tabContainer.getChildAt(this.selectedPosition + 1);
            float nextTitleLeft = nextTitle.getLeft();
            float nextTitleRight = nextTitle.getRight();
            leftX = TextUtils2.scaleOffset(1f, this.positionOffset, leftX, nextTitleLeft * this.positionOffset);
            rightX = TextUtils2.scaleOffset(1f, this.positionOffset, rightX, nextTitleRight * this.positionOffset);
        }

        return new PointF(leftX, rightX);
    }

    /**
     * Scrolls the strip just far enough that the whole indicator is visible, and does nothing when
     * it already is.
     */
    public final void scrollToIndicator()
    {
        if (this.tabCount == 0)
        {
            return;
        }

        final PointF position = this.getIndicatorPosition();
        float leftX = position.x;
        float rightX = position.y;

        if (leftX < this.getScrollX() || rightX > this.getScrollX() + this.getWidth())
        {
            // indicator is not fully visible, scroll it into view
            if (leftX >= this.getScrollX())
            { // indicator sticks out on the right of the screen
                // Aligns the indicator's right edge with the strip's right edge. For example,
                // rightX=520 with width=400 scrolls to x=120.
                if (rightX > this.getScrollX() + this.getWidth())
                {
                    final int dx = (int) (rightX - this.getWidth());
                    this.scrollTo(dx, 0);
                }
            }
            else
            { // indicator sticks out on the left of the screen
                // Aligns the indicator's left edge with the strip's left edge. An indicator wider
                // than the strip takes this branch, so its left side is the part kept visible.
                final int dx = (int) leftX;
                this.scrollTo(dx, 0);
            }
        }
    }

    /**
     * Custom onDraw
     *
     * @param canvas
     *         the canvas on which to draw
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (isInEditMode() || this.tabCount == 0)
        {
            return;
        }

        // Height is read on each draw, so the bar follows size changes without cached state.
        final int height = this.getHeight();

        final PointF position = this.getIndicatorPosition();
        final float leftX = position.x;
        final float rightX = position.y;

        if (this.bottomStrip)
        {
            // draw indicator on top
            canvas.drawRect(leftX, 0, rightX, this.indicatorHeight, this.indicatorPaint);
        }
        else
        {
            // draw indicator on bottom
            canvas.drawRect(leftX, height - this.indicatorHeight, rightX, height, this.indicatorPaint);
        }
    }

    /**
     * Look up the index of a tab in the tab container
     *
     * @param child
     *         the child to look for
     *
     * @return the index of the child
     */
    @Override
    public final int indexOfChild(View child)
    {
        // Indexes within tabContainer instead of the scroll view's own single child, so a position
        // matches a page number.
        return this.tabContainer.indexOfChild(child);
    }

    /**
     * Redirect long click events to target listener
     *
     * @param listener
     *         the listener to redirect to
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
        // Stores the listener without registering it on the strip. Tabs call onLongClick, which
        // forwards to it.
        this.longClickListener = listener;
    }

    /**
     * Custom constructor
     *
     * @param context
     *         a context
     */
    public lib3c_pager_tab_strip(Context context)
    {
        this(context, null);
    }

    /**
     * Complex constructor
     *
     * @param context
     *         a context
     * @param attrs
     *         attributes
     */
    public lib3c_pager_tab_strip(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Lets tabContainer stretch to the strip's width when the tabs are narrower than the
        // strip.
        this.setFillViewport(true);

        // Container for tabs
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams tabContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(this.tabContainer, tabContainerLayoutParams);
        this.setHorizontalScrollBarEnabled(false);

        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        final float density = dm.density;
        // Turns the dp defaults into pixels before anything measures or draws with them.
        this.indicatorHeight = (int) (this.indicatorHeight * density);
        this.tabPadding = (int) (this.tabPadding * density);

        // In edit mode the preference lookup is skipped, so textSize stays 12 and indicatorColor
        // stays 0.
        if (!isInEditMode())
        {
            this.indicatorColor = AppUtils.getAccentColor();
            String fontSize = AppUtils.getPrefs().getString(context.getString(ccc71.kt.R.string.PREFSKEY_TAB_FONT_SIZE), context.getString(ccc71.kt.R.string.prefs_font_size_default), false);
            // A stored value that is not an integer makes parseInt throw here.
            int size = Integer.parseInt(fontSize);
            // Maps the preference level to a text size. Level 2 and any unlisted level use 14.4.
            switch (size)
            {
                case 1:
                    this.textSize = 11.7F;
                    break;
                case 0:
                    this.textSize = 9.0F;
                    break;
                case 3:
                    this.textSize = 18.0F;
                    break;
                case 4:
                    this.textSize = 22.5F;
                    break;
                default:
                    this.textSize = 14.4F;
                    break;
            }
        }

        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        this.indicatorPaint.setColor(indicatorColor);

        // setup tabs
        final int padding = context.getResources().getDimensionPixelSize(ccc71.kt.R.dimen.screen_margin);
        // Width MATCH_PARENT with weight 1 shares the container's width among the tabs until
        // onGlobalLayout sets explicit widths.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        tabLayoutParams.setMargins(padding, padding, padding, padding);
    }

    /**
     * Set the actual viewpager
     *
     * @param viewPager
     *         the viewpager to plug in
     */
    public void setViewPager(lib3c_view_pager viewPager)
    {
        // The strip becomes the pager's page listener, so the pager feeds the strip's own
        // callbacks. populateTabs then needs this field set.
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
        this.populateTabs();
    }

    /**
     * Click handler that forwards to viewpager
     *
     * @param v
     *         the clicked button
     */
    @Override
    public final void onClick(View v)
    {
        try
        {
            // The clicked tab's index is its page number. The pager's callbacks then move the
            // indicator, and any exception is dropped.
            this.viewPager.setCurrentItem(this.tabContainer.indexOfChild(v));
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Bottom or top strip
     */
    public boolean bottomStrip = false;

    /**
     * Set indicator on top or not
     *
     * @param top
     *         the status
     */
    public void setBottomStrip(boolean top)
    {
        // Redraws only when the flag actually changes.
        if (this.bottomStrip == top)
        {
            return;
        }

        this.bottomStrip = top;
        this.invalidate();
    }

    /**
     * Flag for pending width reset
     */
    public boolean pendingWidthReset;

    /**
     * Runs as a one-shot listener and re-registers itself only between its two passes.
     */
    @Override
    public final void onGlobalLayout()
    {
        if (this.viewPager == null)
        {
            return;
        }

        // Removed at once so that the layouts requested below do not trigger this method again,
        // except for the deliberate re-registration in the first pass.
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        LinearLayout tabContainer = this.tabContainer;
        if (this.pendingWidthReset)
        {
            int count = tabContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = tabContainer.getChildAt(i);
                // Hidden placeholder tabs and not-yet-measured tabs are left alone, since a zero
                // width would give a wrong scale.
                if (!view.isShown() || view.getWidth() <= 0)
                {
                    continue;
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
            tabContainer.requestLayout();
            this.pendingWidthReset = false;
            // Waits for the relayout with natural widths, then runs the stretch-or-scroll pass.
            tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
            return;
        }

        int width = this.getWidth();
        int tabsWidth = tabContainer.getWidth();

        if (width > tabsWidth)
        {
            // Stretches the tabs in proportion to fill a view that is wider than their total. For
            // example, width=1000 and tabsWidth=800 gives scale 1.25, so a 200 px tab becomes
            // 251 px; the +1 absorbs truncation.
            float scale = (float) width / (float) tabsWidth;
            int count = tabContainer.getChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = tabContainer.getChildAt(i);
                if (!view.isShown() || view.getWidth() <= 0)
                {
                    continue;
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = (int) (view.getWidth() * scale + 1.0f);
                view.setLayoutParams(lp);
            }
            tabContainer.requestLayout();
        }
        else
        {
            // When the tabs overflow, this brings the current tab's right edge into view. For
            // example, right=700 with width=480 scrolls by 220.
            int current = this.viewPager.getCurrentItem();
            View view = tabContainer.getChildAt(current);
            final int dx = view != null ? view.getRight() - this.getWidth() : 0;
            if (dx > 0)
            {
                this.scrollBy(dx, 0);
            }

        }
        // Snaps the indicator to the settled page, because widths have changed since any earlier
        // offset was stored.
        this.selectedPosition = this.viewPager.getCurrentItem();
        this.positionOffset = 0;
        this.scrollToIndicator();
        this.invalidate();
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPx)
    {
        // When the reported page changes, the old tab takes the secondary colour and the new tab
        // takes the primary one.
        if (this.selectedPosition != position && this.tabContainer != null)
        {
            boolean light = AppUtils.isLightTheme();
            TextView oldView = (TextView) this.tabContainer.getChildAt(this.selectedPosition);
            oldView.setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));
            TextView newView = (TextView) this.tabContainer.getChildAt(position);
            newView.setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
        }
        // The pager reports the left-most visible page with an offset from 0 up to 1.
        // getIndicatorPosition uses the offset to slide the bar.
        this.selectedPosition = position;
        this.positionOffset = offset;
        this.scrollToIndicator();
        this.invalidate();

        if (this.pageChangeListener != null)
        {
            this.pageChangeListener.onPageScrolled(position, offset, offsetPx);
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Only forwards the event. Selection state is updated by onPageScrolled and
        // onPageScrollStateChanged.
        if (this.pageChangeListener != null)
        {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // When scrolling stops, the strip re-reads the pager's current item, recolours the tabs if
        // needed and clears the offset, so the bar rests exactly on one tab.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            final int position = this.viewPager.getCurrentItem();
            if (this.selectedPosition != position)
            {
                boolean light = AppUtils.isLightTheme();
                final View oldView = this.tabContainer.getChildAt(this.selectedPosition);
                ((TextView) oldView).setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));
                final View newView = this.tabContainer.getChildAt(position);
                ((TextView) newView).setTextColor(AppPreferences.getColor(this.getContext(), light ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
            }
            this.selectedPosition = position;
            this.positionOffset = 0;
            this.scrollToIndicator();
        }

        if (this.pageChangeListener != null)
        {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Set the change listener to connect with viewpager
     *
     * @param listener
     *         the actual listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        // The strip forwards each scroll, selection and state event here.
        this.pageChangeListener = listener;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        // Returns false when no listener is set, so the long press is not consumed.
        return this.longClickListener != null && this.longClickListener.onLongClick(v);
    }
}
