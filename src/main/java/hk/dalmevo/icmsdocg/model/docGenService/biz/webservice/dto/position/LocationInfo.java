package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position;

/**
 * The class stores the information regarding the location (i.e. page no and location coordinate)
 */
public class LocationInfo {
    private Integer pageNo;
    private PositionInfo positionInfo;

    /**
     * The given position is stored as is, not cloned, so the caller shares that instance.
     */
    public LocationInfo(int pageNo, PositionInfo positionInfo) {
        this.pageNo = pageNo;
        this.positionInfo = positionInfo;
    }

    public LocationInfo() {
    }

    /**
     * Clones the position so that changes to the copy do not reach the source.
     */
    public LocationInfo(LocationInfo locationInfo) {
        this.pageNo = locationInfo.pageNo;
        this.positionInfo = locationInfo.positionInfo != null ? locationInfo.positionInfo.clone() : null;
    }

    @Override
    public LocationInfo clone() {
        return new LocationInfo(this);
    }

    /**
     * A null obj changes nothing. A coordinate position is merged axis by axis into a copy of the
     * coordinate position held here (a corner position held here is dropped). A corner position
     * replaces the current position outright.
     */
    public void merge(LocationInfo obj) {
        if (obj != null) {
            this.pageNo = obj.pageNo != null ? obj.pageNo : this.pageNo;
            if (obj.positionInfo != null) {
                if (obj.positionInfo instanceof CoordinatePositionInfo) {
                    CoordinatePositionInfo coor = this.positionInfo instanceof CoordinatePositionInfo ? (CoordinatePositionInfo) this.positionInfo.clone() : new CoordinatePositionInfo();
                    coor.merge((CoordinatePositionInfo) obj.positionInfo);
                    this.positionInfo = coor;
                } else if (obj.positionInfo instanceof CornerPositionInfo) {
                    this.positionInfo = obj.positionInfo.clone();
                }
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
     * Non-empty when a page number is set or when a position holds any value. An empty position
     * counts as absent.
     */
    public boolean isEmpty() {
        if (this.pageNo != null) {
            return false;
        }
        if (this.positionInfo != null) {
            if (positionInfo.isEmpty() == false) {
                return false;
            }
        }
        return true;
    }

}
