package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position;

/**
 * The class stores the special position specified by a coordinate. It assumes that the coordinate origin is at the
 * lower left corner, and the first component (X) is the horizontal (increasing from the left to the right) and the
 * second component (Y) is the vertical position (increasing from the bottom to top).
 */
public class CoordinatePositionInfo extends PositionInfo {
    private Float lowerLeftXPt;
    private Float lowerLeftYPt;

    /**
     * Both values autobox; fields stay Float so that null can mean "not set" for merge and
     * isEmpty.
     */
    public CoordinatePositionInfo(float lowerLeftXPt, float lowerLeftYPt) {
        this.lowerLeftXPt = lowerLeftXPt;
        this.lowerLeftYPt = lowerLeftYPt;
    }

    /**
     * Leaves both coordinates null, so a new instance reports isEmpty() as true.
     */
    public CoordinatePositionInfo() {
    }

    /**
     * obj must not be null. Only the non-null coordinates of obj overwrite this one, so a partial
     * update keeps the other axis.
     */
    public void merge(CoordinatePositionInfo obj) {
        this.lowerLeftXPt = obj.lowerLeftXPt != null ? obj.lowerLeftXPt : this.lowerLeftXPt;
        this.lowerLeftYPt = obj.lowerLeftYPt != null ? obj.lowerLeftYPt : this.lowerLeftYPt;
    }

    public Float getLowerLeftXPt() {
        return lowerLeftXPt;
    }

    public void setLowerLeftXPt(Float lowerLeftXPt) {
        this.lowerLeftXPt = lowerLeftXPt;
    }

    public Float getLowerLeftYPt() {
        return lowerLeftYPt;
    }

    public void setLowerLeftYPt(Float lowerLeftYPt) {
        this.lowerLeftYPt = lowerLeftYPt;
    }

    @Override
    public CoordinatePositionInfo clone() {
        // Float is immutable, so copying the references gives an independent copy.
        CoordinatePositionInfo c = new CoordinatePositionInfo();
        c.lowerLeftXPt = this.lowerLeftXPt;
        c.lowerLeftYPt = this.lowerLeftYPt;
        return c;
    }

    @Override
    public boolean isEmpty() {
        if (this.lowerLeftXPt != null) {
            return false;
        }
        if (this.lowerLeftYPt != null) {
            return false;
        }
        return true;
    }
}
