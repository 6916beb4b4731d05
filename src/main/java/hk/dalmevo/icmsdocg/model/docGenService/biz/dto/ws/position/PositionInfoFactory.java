/*
 * Static helpers that build a coordinate or corner position and return it as the base type; the
 * corner call without margins uses the default margin.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position;

public class PositionInfoFactory {


    public static PositionInfo getByCoordinate(float lowerLeftXPt, float lowerLeftYPt) {
        return new CoordinatePositionInfo(lowerLeftXPt, lowerLeftYPt);
    }

    public static PositionInfo getCorner(CornerPositionInfo.Corner corner, float xMarginPt, float yMarginPt) {
        return new CornerPositionInfo(corner, xMarginPt, yMarginPt);
    }

    public static PositionInfo getCorner(CornerPositionInfo.Corner corner) {
        return new CornerPositionInfo(corner);
    }
}
