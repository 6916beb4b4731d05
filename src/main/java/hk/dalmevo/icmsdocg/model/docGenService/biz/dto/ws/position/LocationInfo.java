package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position;

/**
 * PDF page which also specify its corresponding location info.
 *
 */
public class LocationInfo implements java.io.Serializable {


    private Integer pageNo;
    private PositionInfo positionInfo;

    /**
     * pageNo is boxed from an int, so an instance built here always has a page number and is never
     * empty.
     */
    public LocationInfo(int pageNo, PositionInfo positionInfo) {
        this.pageNo = pageNo;
        this.positionInfo = positionInfo;
    }

    public LocationInfo() {
    }

    /**
     * Clones the position so the copy and the source never share one PositionInfo. The argument
     * must not be null.
     */
    public LocationInfo(LocationInfo locationInfo) {
        this.pageNo = locationInfo.pageNo;
        this.positionInfo = (locationInfo.positionInfo != null) ? locationInfo.positionInfo.clone() : null;
    }

    @Override
    public LocationInfo clone() {
        return new LocationInfo(this);
    }

    /**
     * A null obj is ignored. A page number in obj replaces this one only when it is non-null.
     */
    public void merge(LocationInfo obj) {
        if (obj != null) {
            this.pageNo = (obj.pageNo != null) ? obj.pageNo : this.pageNo;
            // A coordinate position in obj is merged axis by axis into this coordinate position (a
            // coordinate that obj leaves null keeps its value). A corner position in obj replaces
            // the whole position.
            if (obj.positionInfo instanceof CoordinatePositionInfo) {
                CoordinatePositionInfo coor = this.positionInfo instanceof CoordinatePositionInfo ? (CoordinatePositionInfo) this.positionInfo.clone() : new CoordinatePositionInfo();
                coor.merge((CoordinatePositionInfo) obj.positionInfo);
                this.positionInfo = coor;
            } else if (obj.positionInfo instanceof CornerPositionInfo) {
                this.positionInfo = obj.positionInfo.clone();
            }
        }
    }


    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    /**
     * A page number alone makes it non-empty. A position that is itself empty counts as no
     * position.
     */
    public boolean isEmpty() {
        if (pageNo != null) {
            return false;
        }
        if (positionInfo != null && !positionInfo.isEmpty()) {
            return false;
        }
        return true;
    }
}
