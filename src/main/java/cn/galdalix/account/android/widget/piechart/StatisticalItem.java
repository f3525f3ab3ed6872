/*
 * Holds one ring segment's data as plain fields with getters and setters; CircleStatisticalView
 * reads every field while drawing.
 */
package cn.galdalix.account.android.widget.piechart;

/**
 * 环形统计图的一段: 占比、颜色, 以及引线两侧的文字
 */
public class StatisticalItem {

    /**
     * 占比 (0~1); 各段之和不为 1 时按和折算
     */
    private float percent;
    /**
     * Fills the segment's arc and colours its leader line.
     */
    private int color;
    /**
     * Colour of both label texts.
     */
    private int markTextColor;
    /**
     * 引线上方的文字
     */
    private String topMarkText;
    /**
     * 引线下方的文字
     */
    private String bottomMarkText;

    public float getPercent() {
        return percent;
    }

    /**
     * Read at draw time, so a change made through this setter shows only after the chart is
     * redrawn.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMarkTextColor() {
        return markTextColor;
    }

    public void setMarkTextColor(int markTextColor) {
        this.markTextColor = markTextColor;
    }

    public String getTopMarkText() {
        return topMarkText;
    }

    public void setTopMarkText(String topMarkText) {
        this.topMarkText = topMarkText;
    }

    public String getBottomMarkText() {
        return bottomMarkText;
    }

    public void setBottomMarkText(String bottomMarkText) {
        this.bottomMarkText = bottomMarkText;
    }
}
