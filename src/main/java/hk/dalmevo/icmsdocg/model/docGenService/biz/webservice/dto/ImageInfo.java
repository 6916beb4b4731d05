/*
 * Describes where an image goes on a page, either by an explicit location and size or by a
 * position tag key. The copy constructor and merge clone the incoming location and size objects,
 * so an ImageInfo does not share them with its source.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.SizeInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position.LocationInfo;

public class ImageInfo {

	protected LocationInfo locationInfo;
	protected SizeInfo sizeInfo;
	protected String positionTagKey;

	/**
	 * Sets explicit placement and leaves no tag key.
	 */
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

	public ImageInfo() {

	}

	/**
	 * A null source leaves every field null.
	 */
	public ImageInfo(ImageInfo obj) {
		if (obj != null) {
			this.locationInfo = obj.locationInfo != null ? obj.locationInfo.clone() : null;
			this.sizeInfo = obj.sizeInfo != null ? obj.sizeInfo.clone() : null;
			this.positionTagKey = obj.positionTagKey;
		}
	}

	/**
	 * Overlays obj on this object: a non-null tag key or size from obj replaces the current one.
	 * Location is merged field by field when this object already has one, and is otherwise cloned
	 * from obj. For example, merging an obj that has only a tag key keeps this object's size and
	 * location.
	 */
	public void merge(ImageInfo obj) {
		if (obj != null) {
			this.positionTagKey = obj.positionTagKey != null ? obj.positionTagKey : this.positionTagKey;
			this.sizeInfo = obj.sizeInfo != null ? obj.sizeInfo.clone() : this.sizeInfo;
			if (this.locationInfo != null)
				this.locationInfo.merge(obj.locationInfo);
			else
				this.locationInfo = obj.locationInfo != null ? obj.locationInfo.clone() : null;
		}
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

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
	 * Empty only when every part is null or itself empty; a zero-length tag key counts as absent.
	 */
	public boolean isEmpty() {
		if (this.locationInfo != null && !this.locationInfo.isEmpty())
			return false;
		if (this.sizeInfo != null && !this.sizeInfo.isEmpty())
			return false;
		if (this.positionTagKey != null && !this.positionTagKey.isEmpty())
			return false;
		return true;
	}
}
