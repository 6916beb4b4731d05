/*
 * Holds a position given as one of four corners plus X and Y margins from it; each field may be
 * null to mean unset. The one-argument constructor fills both margins with the default, merge
 * takes each non-null field from another instance, clone copies the three fields into a new
 * instance, and isEmpty is true only when all three are null.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position;

/**
 * PositionInfo with Corner specified.
 *
 */
public class CornerPositionInfo extends PositionInfo {

    /**
     * Used for both axes by the one-argument constructor and returned by getDefaultMarginPt.
     */
    private static final float DEFAULT_MARGIN_PT = 10f;

    public enum Corner {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    private Corner corner;
    private Float xMarginPt;
    private Float yMarginPt;


    public CornerPositionInfo(Corner corner) {
        // Both margins become DEFAULT_MARGIN_PT; e.g. RIGHT_TOP gets margins 10 and 10.
        this(corner, DEFAULT_MARGIN_PT, DEFAULT_MARGIN_PT);
    }

    public CornerPositionInfo(Corner corner, float xMarginPt, float yMarginPt) {
        this.corner = corner;
        this.xMarginPt = xMarginPt;
        this.yMarginPt = yMarginPt;
    }

    /**
     * Field by field, obj's non-null values replace this object's; e.g. (LEFT_TOP,10,10) merged
     * with (null,null,25) becomes (LEFT_TOP,10,25). obj must not be null.
     */
    public void merge(CornerPositionInfo obj) {
        this.corner = (obj.corner != null) ? obj.corner : this.corner;
        this.xMarginPt = (obj.xMarginPt != null) ? obj.xMarginPt : this.xMarginPt;
        this.yMarginPt = (obj.yMarginPt != null) ? obj.yMarginPt : this.yMarginPt;
    }

    /**
     * Leaves all fields null, so the instance is empty until fields are set.
     */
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

    public CornerPositionInfo clone(){
        CornerPositionInfo p = new CornerPositionInfo();
        p.corner = this.corner;
        p.xMarginPt = this.xMarginPt;
        p.yMarginPt = this.yMarginPt;
        return p;
    }

    public boolean isEmpty(){
        if(this.corner!=null){return false;}
        if(this.xMarginPt!=null){return false;}
        if(this.yMarginPt!=null){return false;}
        return true;
    };
}
