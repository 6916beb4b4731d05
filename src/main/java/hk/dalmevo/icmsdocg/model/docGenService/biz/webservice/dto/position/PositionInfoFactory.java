/*
 * Static helpers that build either position kind and return it typed as the PositionInfo base
 * class.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position;

/**
 * The class supports the creation of the PositionInfo-derived class instances.
 */
public class PositionInfoFactory {
    public static PositionInfo getByCoordinate(float lowerLeftXPt, float lowerLeftYPt) {
        return new CoordinatePositionInfo(lowerLeftXPt, lowerLeftYPt);
    }
    
    public static PositionInfo getCorner(CornerPositionInfo.Corner corner, float xMarginPt, float yMarginPt) {
        return new CornerPositionInfo(corner, xMarginPt, yMarginPt);
    }
    
    /**
     * The margins are taken from the constructor's 10pt default.
     */
    public static PositionInfo getCorner(CornerPositionInfo.Corner corner) {
        return new CornerPositionInfo(corner);
    }
}
