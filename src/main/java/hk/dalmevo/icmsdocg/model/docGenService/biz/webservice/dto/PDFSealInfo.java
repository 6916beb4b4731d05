/*
 * Identifies a seal to place on a PDF, either by court code and seal type or by seal id, together
 * with the image placement to use.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

public class PDFSealInfo {

	private String compsCourtCd;
	private String sealTypeCode;
	private Integer sealId;
	private ImageInfo imageInfo;

	public final static Integer DUMMY_SEAL_ID = -1;

	/**
	 * The courtPrefixCode argument is stored as compsCourtCd, and sealId stays null.
	 */
	public PDFSealInfo(String courtPrefixCode, String sealTypeCode, ImageInfo imageInfo) {
		this.compsCourtCd = courtPrefixCode;
		this.sealTypeCode = sealTypeCode;
		this.imageInfo = imageInfo;
	}

	/**
	 * Identifies the seal by id alone, leaving court code and seal type null.
	 */
	public PDFSealInfo(Integer sealId, ImageInfo imageInfo) {
		this.sealId = sealId;
		this.imageInfo = imageInfo;
	}

	public PDFSealInfo() {

	}

	public String getCompsCourtCd() {
		return this.compsCourtCd;
	}

	public void setCompsCourtCd(String compsCourtCd) {
		this.compsCourtCd = compsCourtCd;
	}

	public String getSealTypeCode() {
		return this.sealTypeCode;
	}

	public void setSealTypeCode(String sealTypeCode) {
		this.sealTypeCode = sealTypeCode;
	}

	public Integer getSealId() {
		return this.sealId;
	}

	public void setSealId(Integer sealId) {
		this.sealId = sealId;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}
	
	/**
	 * Any one part that is set makes the info non-empty; for example, DUMMY_SEAL_ID on its own is
	 * non-null, so it makes the info non-empty.
	 */
	public boolean isEmpty() {
		if (this.compsCourtCd != null && !this.compsCourtCd.isEmpty())
			return false;
		if (this.sealTypeCode != null && !this.sealTypeCode.isEmpty())
			return false;
		if (this.sealId != null)
			return false;
		if (this.imageInfo != null && !this.imageInfo.isEmpty())
			return false;
		return true;
	}
}
