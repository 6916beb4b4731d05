/*
 * Describes where and how large an image is placed, either by an explicit location and size or by
 * a position tag key. Copies and merges clone the nested location and size objects, so an instance
 * keeps its own copies apart from the source.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.LocationInfo;

public class ImageInfo implements java.io.Serializable {
    protected LocationInfo locationInfo;
    protected SizeInfo sizeInfo;
    protected String positionTagKey;
    
    public ImageInfo(LocationInfo locationInfo, SizeInfo sizeInfo) {
        this.locationInfo = locationInfo;
        this.sizeInfo = sizeInfo;
        this.positionTagKey = null;
    }

    public ImageInfo(String positionTagKey) {
        this.locationInfo = null;
        this.sizeInfo = null;
        this.positionTagKey = positionTagKey;
    }

    public ImageInfo(){
    }

    public ImageInfo(ImageInfo obj) {
        if (obj!=null) {
            this.locationInfo = obj.locationInfo != null? obj.locationInfo.clone() : null;
            this.sizeInfo = obj.sizeInfo != null? obj.sizeInfo.clone() : null;
            this.positionTagKey = obj.positionTagKey;
        }
    }

    /**
     * Overlays obj onto this: its non-null tag key and size win, and its location is merged into
     * an existing one or cloned when this has none; a null obj changes nothing.
     */
    public void merge(ImageInfo obj) {
        if (obj!=null) {
            this.positionTagKey = obj.positionTagKey != null? obj.positionTagKey : this.positionTagKey;
            this.sizeInfo = obj.sizeInfo != null? obj.sizeInfo.clone() : this.sizeInfo;
            if (this.locationInfo == null) {
                this.locationInfo = obj.locationInfo != null? obj.locationInfo.clone() : null;
            } else {
                this.locationInfo.merge(obj.locationInfo);
            }
        }
    }

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	/**
	 * Stores a copy made by the LocationInfo copy constructor rather than the caller's object;
	 * setSizeInfo does the same with SizeInfo.
	 */
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = new LocationInfo(locationInfo);
	}

	public SizeInfo getSizeInfo() {
		return sizeInfo;
	}

	public void setSizeInfo(SizeInfo sizeInfo) {
		this.sizeInfo = new SizeInfo(sizeInfo);
	}

	public String getPositionTagKey() {
		return positionTagKey;
	}

	public void setPositionTagKey(String positionTagKey) {
		this.positionTagKey = positionTagKey;
	}

	/**
	 * Empty when none of the three fields carries content; an empty tag key string counts as
	 * absent.
	 */
	public boolean isEmpty(){
			if (this.locationInfo!=null&&!this.locationInfo.isEmpty()) {
				return false;
			}
			if (this.sizeInfo!=null&&!this.sizeInfo.isEmpty()) {
				return false;
			}
			if (this.positionTagKey!=null&&!this.positionTagKey.isEmpty()) {
				return false;
			}
			return true;
	}

}
