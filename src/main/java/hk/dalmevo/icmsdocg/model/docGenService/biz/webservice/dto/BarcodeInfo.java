package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

import hk.dalmevo.fmk.common.util.CommonUtil;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position.CornerPositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position.PositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position.PositionInfoFactory;

import java.util.HashMap;
import java.util.Map;

public class BarcodeInfo implements java.io.Serializable {

	/**
	 * These are the alignment codes stored in textAlignment; because that field is a plain
	 * Integer, nothing here rejects values outside 0 to 2.
	 */
	public final static int ALIGN_LEFT = 0;
	public final static int ALIGN_CENTER = 1;
	public final static int ALIGN_RIGHT = 2;

	// Key: barcode code, Value: actual value for that code

	protected HashMap<String, String> codeKeyValueMap;

	/**
	 * Defaults to 8 points until a caller sets otherwise.
	 */
	protected Float fontSizePt = 8f;

	protected Integer textAlignment = ALIGN_LEFT;

	/**
	 * Each new instance starts at the right-top corner, which is obtained from the factory when
	 * the instance is constructed.
	 */
	protected PositionInfo positionInfo = PositionInfoFactory.getCorner(CornerPositionInfo.Corner.RIGHT_TOP);

	protected Boolean autoGenDrn = false;

	public BarcodeInfo() {

	}

	/**
	 * Copies the given map, so later changes to the caller's map do not reach the barcode; a null
	 * map makes the HashMap copy constructor throw NullPointerException.
	 */
	public static BarcodeInfo createBarocde(Map<String, String> codeKeyValueMap) {
		BarcodeInfo b = new BarcodeInfo();
		b.codeKeyValueMap = new HashMap<String, String>(codeKeyValueMap);

		return b;
	}

	@Override
	public BarcodeInfo clone() {
		BarcodeInfo b = new BarcodeInfo();
		b.codeKeyValueMap = this.codeKeyValueMap != null ? new HashMap<String, String>(this.codeKeyValueMap) : null;
		b.fontSizePt = this.fontSizePt;
		b.textAlignment = this.textAlignment;
		b.positionInfo = this.positionInfo != null ? this.positionInfo.clone() : null;
		b.autoGenDrn = this.autoGenDrn;

		return b;
	}

	/**
	 * Empty means there are no code values and autoGenDrn is not true; for example, an empty map
	 * with autoGenDrn null or false is empty, while the same map with autoGenDrn true is not.
	 */
	public boolean isEmpty() {
		if (!CommonUtil.isNullOrEmpty(this.codeKeyValueMap))
			return false;
		if (this.autoGenDrn != null && this.autoGenDrn)
			return false;
		return true;
	}

	public HashMap<String, String> getCodeKeyValueMap() {
		return codeKeyValueMap;
	}

	public void setCodeKeyValueMap(HashMap<String, String> codeKeyValueMap) {
		this.codeKeyValueMap = codeKeyValueMap;
	}

	/**
	 * Creates the map on first use; putting a code that is already present replaces its earlier
	 * value.
	 */
	public void setCodeValue(String code, String value) {
		if (this.codeKeyValueMap == null)
			this.codeKeyValueMap = new HashMap<String, String>();
		this.codeKeyValueMap.put(code, value);
	}

	public String getValue(String code) {
		if (this.codeKeyValueMap == null)
			return null;
		return this.codeKeyValueMap.get(code);
	}

	public Float getFontSizePt() {
		return fontSizePt;
	}

	public void setFontSizePt(Float fontSizePt) {
		this.fontSizePt = fontSizePt;
	}

	public Integer getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(Integer textAlignment) {
		this.textAlignment = textAlignment;
	}

	public PositionInfo getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;
	}

	public Boolean getAutoGenDrn() {
		return autoGenDrn;
	}

	public void setAutoGenDrn(Boolean autoGenDrn) {
		this.autoGenDrn = autoGenDrn;
	}

}
