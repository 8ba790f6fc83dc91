/*
 * Stand-in for IndexFastScrollRecyclerView of in.myinnos' alphabetsindexfastscrollrecycler, which no
 * registry here serves. A RecyclerView that draws its adapter's sections (a SectionIndexer) as an
 * index bar at its right edge; touching a letter scrolls to that section's first row and shows the
 * letter large in a preview box. It holds only the setters the app calls. Sizes given as int are dp
 * (text sizes sp), sizes given as float are pixels.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private Object[] sections = new Object[0];
    private int touchedSection = -1;

    private float indexTextSize = sp(12), indexbarWidth = dp(20), indexbarMargin = dp(5), cornerRadius = dp(5);
    private float previewTextSize = sp(50), previewPadding = dp(5), strokeWidth = dp(2);
    private int indexBarColor = Color.BLACK, indexBarTextColor = Color.WHITE, highLightTextColor = Color.BLACK;
    private int previewColor = Color.BLACK, previewTextColor = Color.WHITE, strokeColor = Color.BLACK;
    private float indexBarAlpha = 0.6f, previewAlpha = 0.4f;
    private boolean indexBarVisible = true, strokeVisible = true, highLightTextVisible;

    private final AdapterDataObserver sectionsObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            readSections();
        }
    };

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(sectionsObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(sectionsObserver);
        readSections();
    }

    private void readSections() {
        sections = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : new Object[0];
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!indexBarVisible || sections.length == 0) return;
        placeBar();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(indexBarColor, indexBarAlpha));
        canvas.drawRoundRect(bar, cornerRadius, cornerRadius, paint);
        if (strokeVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setTextSize(indexTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float rowHeight = bar.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(highLightTextVisible && i == touchedSection ? highLightTextColor : indexBarTextColor);
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + rowHeight * i + (rowHeight + indexTextSize) / 2 - paint.descent() / 2, paint);
        }
        if (touchedSection < 0) return;
        String letter = String.valueOf(sections[touchedSection]);
        paint.setTextSize(previewTextSize);
        float side = previewTextSize + 2 * previewPadding;
        RectF box = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        paint.setColor(withAlpha(previewColor, previewAlpha));
        canvas.drawRoundRect(box, dp(5), dp(5), paint);
        paint.setColor(previewTextColor);
        canvas.drawText(letter, box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return inBar(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchedSection < 0 && !(event.getAction() == MotionEvent.ACTION_DOWN && inBar(event))) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedSection = -1;
        } else {
            touchedSection = Math.max(0, Math.min(sections.length - 1, (int) ((event.getY() - bar.top) / bar.height() * sections.length)));
            if (getAdapter().getItemCount() > 0) scrollToSection(((SectionIndexer) getAdapter()).getPositionForSection(touchedSection));
        }
        invalidate();
        return true;
    }

    private void placeBar() {
        bar.set(getWidth() - indexbarMargin - indexbarWidth, indexbarMargin, getWidth() - indexbarMargin, getHeight() - indexbarMargin);
    }

    private boolean inBar(MotionEvent event) {
        placeBar();
        return indexBarVisible && sections.length > 0 && event.getAction() == MotionEvent.ACTION_DOWN && bar.contains(event.getX(), event.getY());
    }

    private void scrollToSection(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    private static int withAlpha(int color, float alpha) {
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setIndexTextSize(int size) {
        indexTextSize = sp(size);
    }

    public void setIndexbarWidth(float width) {
        indexbarWidth = width;
    }

    public void setIndexbarMargin(float margin) {
        indexbarMargin = margin;
    }

    public void setPreviewPadding(int padding) {
        previewPadding = dp(padding);
    }

    public void setIndexBarCornerRadius(int radius) {
        cornerRadius = dp(radius);
    }

    public void setIndexBarTransparentValue(float value) {
        indexBarAlpha = value;
    }

    public void setIndexBarColor(String color) {
        indexBarColor = Color.parseColor(color);
    }

    public void setIndexBarTextColor(String color) {
        indexBarTextColor = Color.parseColor(color);
    }

    public void setPreviewTextSize(int size) {
        previewTextSize = sp(size);
    }

    public void setPreviewColor(String color) {
        previewColor = Color.parseColor(color);
    }

    public void setPreviewTextColor(String color) {
        previewTextColor = Color.parseColor(color);
    }

    public void setPreviewTransparentValue(float value) {
        previewAlpha = value;
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
    }

    public void setIndexBarStrokeWidth(int width) {
        strokeWidth = dp(width);
    }

    public void setIndexBarStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
    }

    public void setIndexbarHighLightTextColor(String color) {
        highLightTextColor = Color.parseColor(color);
    }

    public void setIndexBarHighLightTextVisibility(boolean visible) {
        highLightTextVisible = visible;
    }
}
