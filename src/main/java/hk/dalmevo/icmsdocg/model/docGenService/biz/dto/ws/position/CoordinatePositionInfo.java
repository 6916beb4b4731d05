/*
 * Holds a position given as lower-left X and Y values, either of which may be null to mean unset.
 * merge takes only the non-null values of another instance, clone copies both fields into a new
 * instance, and isEmpty reports whether both are unset.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position;

/**
 * PositionInfo with coordinate specified.
 *
 */
public class CoordinatePositionInfo extends PositionInfo {

    public CoordinatePositionInfo(float lowerLeftXPt, float lowerLeftYPt) {
        this.lowerLeftXPt = lowerLeftXPt;
        this.lowerLeftYPt = lowerLeftYPt;
    }

    public CoordinatePositionInfo() {
    }

    /**
     * Values set in obj win, and a null in obj keeps this object's value; e.g. (5,7) merged with
     * (null,3) becomes (5,3). obj must not be null.
     */
    public void merge(CoordinatePositionInfo obj) {
        this.lowerLeftXPt = (obj.lowerLeftXPt != null) ? obj.lowerLeftXPt : this.lowerLeftXPt;
        this.lowerLeftYPt = (obj.lowerLeftYPt != null) ? obj.lowerLeftYPt : this.lowerLeftYPt;
    }

    private Float lowerLeftXPt;
    private Float lowerLeftYPt;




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

    public CoordinatePositionInfo clone(){
        CoordinatePositionInfo c = new CoordinatePositionInfo();
        c.lowerLeftXPt = this.lowerLeftXPt;
        c.lowerLeftYPt = this.lowerLeftYPt;

        return c;
    }

    /**
     * True only when both values are null; the two-argument constructor always sets both.
     */
    public boolean isEmpty(){
        if(this.lowerLeftXPt!=null){return false;}
        if(this.lowerLeftYPt!=null){return false;}
        return true;
    };
}
