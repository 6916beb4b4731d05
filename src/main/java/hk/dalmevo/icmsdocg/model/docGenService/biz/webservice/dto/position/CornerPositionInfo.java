/*
 * Holds a placement anchored to one of four page corners, with optional horizontal and vertical
 * margins in points, where a null field means unset. merge copies over only the non-null fields of
 * another instance, clone copies all three fields, and isEmpty is true only when all three are
 * null. The one-argument constructor fills both margins with the 10pt default.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position;

/**
 * The class stores the special position specified by a corner. The corner is specified by the corner category. Margin
 * could be used optionally to tune the position so that the object to be placed can be placed safely within the page.
 */
public class CornerPositionInfo extends PositionInfo {
    public enum Corner {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }
    private static final float DEFAULT_MARGIN_PT = 10f;
    private Corner corner;
    private Float xMarginPt;
    private Float yMarginPt;

    public CornerPositionInfo(Corner corner) {
        // Both margins start at DEFAULT_MARGIN_PT, so new CornerPositionInfo(RIGHT_TOP) holds
        // margins of 10 and 10.
        this(corner, DEFAULT_MARGIN_PT, DEFAULT_MARGIN_PT);
    }

    public CornerPositionInfo(Corner corner, float xMarginPt, float yMarginPt) {
        this.corner = corner;
        this.xMarginPt = xMarginPt;
        this.yMarginPt = yMarginPt;
    }

    /**
     * Fields that are null in obj keep their current value: merging {null, 5, null} into
     * {LEFT_TOP, 10, 10} gives {LEFT_TOP, 5, 10}. obj itself must not be null.
     */
    public void merge(CornerPositionInfo obj) {
        this.corner = obj.corner != null ? obj.corner : this.corner;
        this.xMarginPt = obj.xMarginPt != null ? obj.xMarginPt : this.xMarginPt;
        this.yMarginPt = obj.yMarginPt != null ? obj.yMarginPt : this.yMarginPt;
    }

    public CornerPositionInfo() {
    }

    public Corner getCorner() {
        return corner;
    }

    public void setCorner(Corner corner) {
        this.corner = corner;
    }

    public Float getXMarginPt() {
        return xMarginPt;
    }

    public void setXMarginPt(Float xMarginPt) {
        this.xMarginPt = xMarginPt;
    }

    public Float getYMarginPt() {
        return yMarginPt;
    }

    public void setYMarginPt(Float yMarginPt) {
        this.yMarginPt = yMarginPt;
    }

    public static float getDefaultMarginPt() {
        return DEFAULT_MARGIN_PT;
    }

    @Override
    public CornerPositionInfo clone() {
        // The corner is an enum and the margins are immutable Float values, so a field copy yields
        // an independent object.
        CornerPositionInfo p = new CornerPositionInfo();
        p.corner = this.corner;
        p.xMarginPt = this.xMarginPt;
        p.yMarginPt = this.yMarginPt;
        return p;
    }

    @Override
    public boolean isEmpty() {
        if (this.corner != null) {
            return false;
        }
        if (this.xMarginPt != null) {
            return false;
        }
        if (this.yMarginPt != null) {
            return false;
        }
        return true;
    }

}
