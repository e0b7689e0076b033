/*
 * Custom view for entering a gesture over a 3×3 grid of dots. Touch events drive the state: DOWN
 * resets and starts a stroke, MOVE adds any unselected dot under the finger, UP reports the
 * finished sequence and CANCEL clears it, each followed by a redraw. addCell and resetPattern keep
 * the pattern list and the selected grid in step, and onDraw reads both along with the last touch
 * position. Grid geometry is recomputed from the current size and padding on every call, so it
 * follows layout changes without any caching.
 */
package com.belvalin.mobileaudit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码视图：3×3 的圆点，手指依次划过的点连成手势，抬起时交给 PatternListener。
 * 点的编号为 行×3+列（0~8），手势按经过的顺序保存为数字串
 */
public class LockPatternView extends View {

    private static final int COLOR_NORMAL = 0xFFC4C4C4;
    private static final int COLOR_CORRECT = 0xFF3C8CF0;
    private static final int COLOR_WRONG = 0xFFF0503C;
    // 圆环半径（也是触点的命中范围），按格子边长的比例
    private static final float CIRCLE_RADIUS = 0.3f;

    /**
     * 显示方式：Correct 正常绘制，Wrong 以错误的颜色显示当前手势
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    private final List<PatternCell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern for constant-time lookups, so each dot can join a gesture at most once.
     */
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True between DOWN and UP; MOVE events are ignored while it is false, and onDraw uses it to
     * extend the line to the finger.
     */
    private boolean patternInProgress;
    private float touchX;
    private float touchY;
    private PatternListener listener;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        // Only redraws; the next DOWN puts the mode back to Correct through resetPattern.
        invalidate();
    }

    /**
     * 清空手势并恢复正常显示，通知 PatternListener.onPatternCleared
     */
    public void clearPattern() {
        resetPattern();
        patternInProgress = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /**
     * 允许输入手势（禁止输入用 View 的 setEnabled(false)）
     */
    public void enableInput() {
        setEnabled(true);
    }

    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            // The index is row×3+column, so row 2, column 1 becomes 7, and top-left, centre,
            // bottom-right reads "048".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> result = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            // Each character is taken as a digit; '7' gives row 2, column 1. There is no range
            // check, so '9' would give row 3.
            int index = string.charAt(i) - '0';
            result.add(new PatternCell(index / 3, index % 3));
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stored for every action, including those the switch ignores.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 新的一笔从空手势开始
                resetPattern();
                patternInProgress = true;
                detectAndAddHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (patternInProgress) {
                    detectAndAddHit(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                patternInProgress = false;
                // A tap that hits no dot gives no callback, and the listener receives a copy that
                // later touches cannot change.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                // Unhandled actions are not consumed and do not trigger a redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        // Because the mode is reset here, a Wrong display lasts only until the next stroke begins.
        displayMode = DisplayMode.Correct;
    }

    /**
     * 触点落在某个未选的点的圆内时选中它
     */
    private void detectAndAddHit(float x, float y) {
        float radius = getCellSize() * CIRCLE_RADIUS;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (selected[row][column]) {
                    continue;
                }
                float dx = x - getCenterX(column);
                float dy = y - getCenterY(row);
                // Comparing squared distances avoids a square root; with 300 px cells the hit
                // radius is 90 px, so a touch at dx=60, dy=60 (7200 ≤ 8100) counts.
                if (dx * dx + dy * dy <= radius * radius) {
                    addCell(row, column);
                    // At most one dot is added per event; hit circles span 0.6 of a cell and
                    // cannot overlap, so the scan order does not matter.
                    return;
                }
            }
        }
    }

    private void addCell(int row, int column) {
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        if (listener != null) {
            // onPatternStart fires once per stroke, before the first onPatternCellAdded.
            if (pattern.size() == 1) {
                listener.onPatternStart(new ArrayList<>(pattern));
            }
            listener.onPatternCellAdded();
        }
    }

    private float getCellSize() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Cells are square and sized from the smaller inner dimension; a 900×1200 inner area gives
        // 300 px cells.
        return Math.min(width, height) / 3f;
    }

    private float getCenterX(int column) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellSize = getCellSize();
        // Centres the three-cell block in any spare width: an inner width of 900 with 300 px cells
        // leaves no offset, so column 1 sits at padding+450.
        return getPaddingLeft() + (width - cellSize * 3) / 2 + cellSize * (column + 0.5f);
    }

    private float getCenterY(int row) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cellSize = getCellSize();
        // The same rule applies vertically: an inner height of 1200 leaves 300 spare, an offset of
        // 150, so row 0 sits at padding+300.
        return getPaddingTop() + (height - cellSize * 3) / 2 + cellSize * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = getCellSize();
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        // 连线：依次连接选中的点，绘制中再连到手指位置
        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float x = getCenterX(cell.column);
                float y = getCenterY(cell.row);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (patternInProgress) {
                // While a stroke is active the line runs on to the finger, even between dots.
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(activeColor);
            // The line width is 5% of a cell, for example 15 px with 300 px cells.
            pathPaint.setStrokeWidth(cellSize * 0.05f);
            canvas.drawPath(path, pathPaint);
        }

        // 圆点：未选中画灰色圆环，选中画彩色圆环和实心圆心
        circlePaint.setStrokeWidth(Math.max(2f, cellSize * 0.02f));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float x = getCenterX(column);
                float y = getCenterY(row);
                if (selected[row][column]) {
                    circlePaint.setColor(activeColor);
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(x, y, cellSize * 0.12f, dotPaint);
                } else {
                    circlePaint.setColor(COLOR_NORMAL);
                }
                canvas.drawCircle(x, y, cellSize * CIRCLE_RADIUS, circlePaint);
            }
        }
    }

    /**
     * 手势中的一个点，按行列比较相等
     */
    public static class PatternCell {
        /**
         * These fields have no getters, so outside code compares cells with equals or converts
         * them with patternToString.
         */
        private final int row;
        private final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PatternCell)) return false;
            PatternCell other = (PatternCell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            // Uses the same index as patternToString, which is unique for every cell in the grid.
            return row * 3 + column;
        }
    }

    public interface PatternListener {
        /**
         * 选中第一个点时
         */
        void onPatternStart(List<PatternCell> pattern);

        void onPatternCellAdded();

        /**
         * 手指抬起，手势完成
         */
        void onPatternDetected(List<PatternCell> pattern);

        /**
         * 手势被清空时（clearPattern）
         */
        void onPatternCleared();
    }
}
