/*
 * Holds a width and a height as nullable Floats, so either one can be left unset. The copy
 * constructor and clone copy both values into a new instance.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

public class SizeInfo implements java.io.Serializable {

	private Float width;
	private Float height;

	public SizeInfo(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public SizeInfo() {
	}

	public SizeInfo(SizeInfo sizeInfo) {
		this.width = sizeInfo.width;
		this.height = sizeInfo.height;
	}

	@Override
	public SizeInfo clone() {
		return new SizeInfo(this);
	}

	/**
	 * @return the width
	 */
	public Float getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(Float width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public Float getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(Float height) {
		this.height = height;
	}

	/**
	 * Returns false as soon as either dimension is set, so the float constructor never produces an
	 * empty instance.
	 */
	public boolean isEmpty() {
		if (width != null) {			
			return false;
		}
		if (height != null) {			
			return false;
		}

		return true;
	}

}
