/*
 * Identifies a seal image for a PDF, either by court code and seal type or by a numeric seal id,
 * together with where the image goes. isEmpty reports whether any of these was given.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

public class PDFSealInfo implements java.io.Serializable {
	private String compsCourtCd;
	private String sealTypeCode;
	private Integer sealId;
	
	private ImageInfo imageInfo;
	
	public final static Integer DUMMY_SEAL_ID = -1;
	
	/**
	 * The courtPrefixCode argument is stored as compsCourtCd.
	 */
	public PDFSealInfo(String courtPrefixCode, String sealTypeCode, ImageInfo imageInfo) {
		this.compsCourtCd = courtPrefixCode;
		this.sealTypeCode = sealTypeCode;
		this.imageInfo = imageInfo;
	}
	public PDFSealInfo(Integer sealId,  ImageInfo imageInfo) {
		this.sealId = sealId;
		this.imageInfo = imageInfo;
	}
	
	public PDFSealInfo() {
		super();
	}
	public String getCompsCourtCd() {
		return compsCourtCd;
	}
	public void setCompsCourtCd(String compsCourtCd) {
		this.compsCourtCd = compsCourtCd;
	}
	public String getSealTypeCode() {
		return sealTypeCode;
	}
	public void setSealTypeCode(String sealTypeCode) {
		this.sealTypeCode = sealTypeCode;
	}
	public Integer getSealId() {
		return sealId;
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
	 * Any non-null sealId, including DUMMY_SEAL_ID, makes the info non-empty, as does a non-empty
	 * code string or non-empty image info.
	 */
	public boolean isEmpty(){
		if (this.compsCourtCd!=null&&!this.compsCourtCd.isEmpty()) {
			return false;
		}
		if (this.sealTypeCode!=null&&!this.sealTypeCode.isEmpty()) {
			return false;
		}
		if (this.sealId!=null) {
			return false;
		}
		if (this.imageInfo!=null&&!this.imageInfo.isEmpty()) {
			return false;
		}
		return true;
	}	
	
}
