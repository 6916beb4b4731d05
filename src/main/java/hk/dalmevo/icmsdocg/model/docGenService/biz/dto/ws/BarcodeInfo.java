/*
 * Holds a barcode's contents and layout: a map from code to value, font size, text alignment, a
 * position and an automatic-generation flag. The defaults are 11 pt, left alignment and the
 * factory's right-top corner. createBarocde and setCodeValue fill the map, clone copies
 * everything, and isEmpty weighs the map and the flag together.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import hk.dalmevo.fmk.common.util.CommonUtil;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.CornerPositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfo;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position.PositionInfoFactory;

import java.util.HashMap;
import java.util.Map;

public class BarcodeInfo implements java.io.Serializable {
	/* Text alignment start*/
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	/* Text alignment end*/
	
	//<code,value/>
	protected HashMap<String, String> codeKeyValueMap;
	// default value
	protected Float fontSizePt = 11F;
	protected Integer textAlignment = ALIGN_LEFT;
	protected PositionInfo positionInfo = PositionInfoFactory.getCorner(CornerPositionInfo.Corner.RIGHT_TOP);
	protected Boolean autoGenDrn = false;
	
	/**
	 * Copies the given map, so later changes to the caller's map do not reach the barcode; a null
	 * map throws NullPointerException from the HashMap copy constructor.
	 */
	public static BarcodeInfo createBarocde(Map<String, String> codeKeyValueMap) {
		BarcodeInfo b = new BarcodeInfo();
		b.codeKeyValueMap = new HashMap<String, String>(codeKeyValueMap);
		return b;
	}

	/**
	 * Builds a new instance instead of calling Object.clone: the map is copied into a new HashMap
	 * and the position is cloned, while the immutable boxed values are shared.
	 */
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
	 * True only when CommonUtil.isNullOrEmpty accepts the map and autoGenDrn is null or false; a
	 * flag of true alone makes the barcode non-empty.
	 */
	public boolean isEmpty(){
		if (CommonUtil.isNullOrEmpty(codeKeyValueMap)) {
			return this.autoGenDrn == null || this.autoGenDrn == false;
		}
		return false;
	}

	public HashMap<String, String> getCodeKeyValueMap() {
		return codeKeyValueMap;
	}

	public void setCodeKeyValueMap(HashMap<String, String> codeKeyValueMap) {
		this.codeKeyValueMap = codeKeyValueMap;
	}

	public void setCodeValue(String code,String value) {
		if (codeKeyValueMap==null) {
			codeKeyValueMap = new HashMap<String, String>();
		}
		codeKeyValueMap.put(code, value);
	}
	public String getValue(String code) {
		if (codeKeyValueMap == null) {
			return null;
		}
		return codeKeyValueMap.get(code);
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
